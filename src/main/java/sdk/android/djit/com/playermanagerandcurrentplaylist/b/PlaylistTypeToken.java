package sdk.android.djit.com.playermanagerandcurrentplaylist.b;

import com.belberio.android.sdk.library.data.model.TrackReference;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps List<TrackReference> available at runtime for Gson.
 */
final class PlaylistTypeToken extends TypeToken<List<TrackReference>> {

}

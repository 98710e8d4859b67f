package sdk.android.djit.com.playermanagerandcurrentplaylist.b;

import com.belberio.android.sdk.media.model.NamedValue;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps List<NamedValue> available at runtime for Gson.
 */
final class PlaylistTypeToken extends TypeToken<List<NamedValue>> {

}

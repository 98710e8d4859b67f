package sdk.android.djit.com.playermanagerandcurrentplaylist;

/**
 * Interface used to catch track list events
 */
public interface TrackListListener {

    /**
     * event is one of the TrackList.Events.* strings passed by TrackList.
     */
    void onEvent(String event);

}

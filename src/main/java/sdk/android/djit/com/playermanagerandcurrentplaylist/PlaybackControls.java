package sdk.android.djit.com.playermanagerandcurrentplaylist;

/**
 * Interface used to control media playback
 */
public interface PlaybackControls {

    void stop();

    void skipToNext();

    void skipToPrevious();

}

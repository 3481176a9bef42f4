package com.lorradex.video;

/**
 * Controller of an ad's video playback. So far it carries only its playback callback.
 */
public class VideoController {

    /** Receives the playback state changes and the progress (current and total, in ms). */
    public interface PlaybackCallback {
        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onProgress(long current, long total);
    }
}

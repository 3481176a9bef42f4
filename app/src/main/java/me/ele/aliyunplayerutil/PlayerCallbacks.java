package me.ele.aliyunplayerutil;

/**
 * Container for the player listener interfaces.
 */
public interface PlayerCallbacks {

    /**
     * Receives player events: an event code, a message and extra information.
     */
    public interface EventListener2 {
        /**
         * what carries the event code.
         */
        void onEvent(int what, String msg, String extra);
    }

    /**
     * Receives playback progress.
     */
    public interface ProgressListener {
        void onProgress(int percent);
    }
}

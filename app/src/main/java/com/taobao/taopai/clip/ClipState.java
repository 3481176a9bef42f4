package com.taobao.taopai.clip;

/**
 * The state of a recorded clip on the recorder's timeline.
 */
public enum ClipState {
    /**
     * Being recorded now.
     */
    CAPTURING,
    READY,
    /**
     * Picked by the user, for example to be deleted.
     */
    SELECTED
}

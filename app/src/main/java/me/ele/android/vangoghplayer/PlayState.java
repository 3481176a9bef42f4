package me.ele.android.vangoghplayer;

/** The states of a video view's player, from IDLE to DESTROY. */
public enum PlayState {
    IDLE,
    PREPARED,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    DESTROY
}

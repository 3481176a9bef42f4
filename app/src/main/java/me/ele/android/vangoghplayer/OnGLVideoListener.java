package me.ele.android.vangoghplayer;

/** Told of a video view's progress, completion, errors and state changes. */
public interface OnGLVideoListener {

    void onCompletion();

    void onError(int what, int extra);

    void onProgressChanged(int currentTime, int percent, int totalTime);

    void onPlayStateChanged(PlayState playState);
}

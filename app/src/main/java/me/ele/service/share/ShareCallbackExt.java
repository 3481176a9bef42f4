package me.ele.service.share;

/** A share callback that also learns whether the share went through. */
public interface ShareCallbackExt extends ShareCallback {

    void onShareResult(boolean success);
}

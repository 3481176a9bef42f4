/*
 * Callback for video requests: untyped success data, or a failure code and two strings.
 */
package me.ele.warlock.o2olifecircle.video.response;

public interface onVideoResListener {
    void onSuccess(Object data);

    void onFail(int code, String msg, String str);
}

package me.ele.im.location;

/**
 * Result of LocationUtils.saveScreenshot: the saved file's path, or a failure code and message.
 */
public interface SnapshotCallback<T> {

    void onSuccess(T result);

    void onFailure(String code, String msg);
}

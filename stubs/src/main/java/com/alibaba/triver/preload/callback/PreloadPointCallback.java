// Stand-in for the mini-app kernel's API (com.alibaba.triver.preload.callback): the kernel is not had here.
package com.alibaba.triver.preload.callback;

/** Told how a preload job ended, with the time it took. */
public interface PreloadPointCallback {

    void onSuccess(long costTime, String sessionId);

    void onFailed(long costTime, int errorCode, String sessionId);
}

/*
 * Single shared object that takes download progress and init-failure callbacks, both through
 * CoreDownLoadBack and as an Android ValueCallback, and passes them to the listeners registered at
 * that moment. Each listener sits in a volatile field, so a listener set on one thread is seen by
 * callbacks running on another. While a listener is null, its callbacks only log.
 */
package com.alibaba.lriver.uc;

import android.webkit.ValueCallback;

import me.ele.log.LogUtil2;

public class UCProgressCallback implements CoreDownLoadBack, ValueCallback<Integer> {
    private static UCProgressCallback instance;
    private volatile UCProgressListener ucProgressListener;

    /**
     * Only one progress listener is kept: a new one replaces the old, and null stops forwarding.
     */
    public void setUcProgressListener(UCProgressListener ucProgressListener) {
        this.ucProgressListener = ucProgressListener;
    }

    private UCProgressCallback(){}

    public static UCProgressCallback getInstance(){
        if(instance == null){
            synchronized (UCProgressCallback.class){
                if(instance == null){
                    instance = new UCProgressCallback();
                }
            }
        }
        return instance;
    }

    private volatile UCDownloadFailListener ucDownloadFailListener;

    public void setUcDownloadFailListener(UCDownloadFailListener ucDownloadFailListener) {
        this.ucDownloadFailListener = ucDownloadFailListener;
    }

    @Override
    public void onReceiveValue(Integer progress) {
        LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "onReceiveValue uc download ,progress:" + progress);
        if (ucProgressListener != null) {
            ucProgressListener.onProgress(progress);
        }
    }

    /**
     * Does the same forwarding as onReceiveValue, but for the int-based CoreDownLoadBack callback.
     */
    @Override
    public void progress(int i) {
        LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "progress uc download ,progress:" + i);
        if (ucProgressListener != null) {
            ucProgressListener.onProgress(i);
        }
    }

    /**
     * Unlike the progress callbacks, this writes no log line.
     */
    @Override
    public void initError() {
        if (ucDownloadFailListener != null) {
            ucDownloadFailListener.onFail();
        }
    }

    public interface UCDownloadFailListener {
        void onFail();
    }

    public interface UCProgressListener {
        void onProgress(int progress);
    }
}

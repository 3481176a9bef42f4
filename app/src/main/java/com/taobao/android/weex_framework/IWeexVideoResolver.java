package com.taobao.android.weex_framework;

import android.app.Activity;

/**
 * Hands the video that plays on a page over to the next page and back: beginVideoTransition takes
 * the player out of the playing video element, endVideoTransition puts it back.
 */
public interface IWeexVideoResolver {

    /**
     * Holds the player that is handed over.
     */
    interface VideoInstanceProxy {
        Object getVideoInstance();

        void setVideoInstance(Object videoInstance);
    }

    class VideoInstanceImpl implements VideoInstanceProxy {
        private Object mVideoInstance;

        @Override
        public Object getVideoInstance() {
            return mVideoInstance;
        }

        @Override
        public void setVideoInstance(Object videoInstance) {
            mVideoInstance = videoInstance;
        }
    }

    /**
     * What a page does to save media work while it is covered.
     */
    interface IWeexMediaOptimizeDelegate {
    }

    /**
     * The player that was taken, or why none was.
     */
    abstract class Result {
        protected boolean mSuccess;
        protected String mErrorMsg;
        protected VideoInstanceProxy mVideoInstance;

        public boolean isSuccess() {
            return mSuccess;
        }

        public VideoInstanceProxy getVideoInstance() {
            return mVideoInstance;
        }
    }

    Result beginVideoTransition();

    void endVideoTransition(Result result);

    void removeMediaOptimizeDelegate(Activity activity);

    void setMediaOptimizeDelegate(IWeexMediaOptimizeDelegate delegate, Activity activity);
}

/*
 * Holds the two handlers that PhaCoreAlscPHASDK hands out: one returns the bundle for loading the
 * JS engine's native libraries, and one reads boolean AB config. The nested Builder fills them,
 * and each getter returns null if its handler was never set.
 */
package com.taobao.pha.core.alsc.adapter;

import com.taobao.pha.core.alsc.ab.IAlscABHandler;
import com.taobao.pha.core.alsc.jsi.IAlscJSIEngineHandler;

/**
 * alsc调用PHAAdapter拆分出来的能力
 */
public class PhaCoreAlscPHAAdapter {
    private IAlscJSIEngineHandler mJSIEngineHandler;
    private IAlscABHandler mABHandler;

    public IAlscJSIEngineHandler getAlscJSIEngineHandler() {
        return mJSIEngineHandler;
    }

    public IAlscABHandler getAlscABHandler() {
        return mABHandler;
    }

    public static class Builder {

        /**
         * Created once per Builder; build returns this same object, so setters called after build
         * still change it.
         */
        private final PhaCoreAlscPHAAdapter mAdapter;

        public Builder() {
            mAdapter = new PhaCoreAlscPHAAdapter();
        }

        public Builder setAlscJSIEngineHandler(IAlscJSIEngineHandler handler) {
            mAdapter.mJSIEngineHandler = handler;
            return this;
        }

        public Builder setAlscABHandler(IAlscABHandler handler) {
            mAdapter.mABHandler = handler;
            return this;
        }

        public PhaCoreAlscPHAAdapter build() {
            return mAdapter;
        }
    }
}

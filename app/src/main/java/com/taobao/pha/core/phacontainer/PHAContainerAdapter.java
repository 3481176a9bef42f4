/*
 * Bundles the pluggable title bar, JS API, bridge handler, web view factory and user tracking
 * implementations, which a container reads back through the getters. The constructor is private,
 * so instances come only from Builder, and any part left unset reads as null.
 */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.IPHAJSBridgeHandler;

/**
 * PHA container adapter.
 */
public class PHAContainerAdapter {
    private IJSApi mApi;
    private IPHAJSBridgeHandler mJSBridgeHandler;
    private ITitleBar mTitleBar;
    private IUserTrack mUserTrack;
    private IWebViewFactory mWebViewFactory;

    private PHAContainerAdapter() {

    }

    public ITitleBar getTitleBar() {
        return mTitleBar;
    }

    public IJSApi getApi() {
        return mApi;
    }

    public IPHAJSBridgeHandler getJSBridgeHandler() {
        return mJSBridgeHandler;
    }

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    public static class Builder {
        /**
         * Created once per Builder; each setter writes straight into it and build returns this
         * same object, so later setter calls change an adapter already handed out.
         */
        private PHAContainerAdapter mAdapter = new PHAContainerAdapter();

        public Builder setTitleBar(ITitleBar bar) {
            mAdapter.mTitleBar = bar;
            return this;
        }

        public Builder setApi(IJSApi api) {
            mAdapter.mApi = api;
            return this;
        }

        public Builder setJSBridgeHandler(IPHAJSBridgeHandler handler) {
            mAdapter.mJSBridgeHandler = handler;
            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory factory) {
            mAdapter.mWebViewFactory = factory;
            return this;
        }

        public Builder setUserTrackHandler(IUserTrack track) {
            mAdapter.mUserTrack = track;
            return this;
        }

        public PHAContainerAdapter build() {
            return mAdapter;
        }
    }
}

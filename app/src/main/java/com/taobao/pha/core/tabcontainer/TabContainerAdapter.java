/*
 * Wraps an ITabContainerConfig, which can only be set through Builder because the constructor is
 * private. Each Builder holds one adapter, so calling build again returns the same instance, and a
 * later setConfig changes it.
 */
package com.taobao.pha.core.tabcontainer;

public class TabContainerAdapter {
    private ITabContainerConfig mConfig;


    private TabContainerAdapter() {}

    public ITabContainerConfig getConfig() {
        return mConfig;
    }

    public static class Builder {
        private TabContainerAdapter mAdapter = new TabContainerAdapter();

        public Builder setConfig(ITabContainerConfig config) {
            mAdapter.mConfig = config;
            return this;
        }

        public TabContainerAdapter build() {
            return mAdapter;
        }
    }
}

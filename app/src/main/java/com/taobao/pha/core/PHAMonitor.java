/*
 * Holds one tab container monitor handler, which can only be set through Builder; the builder
 * fills a single instance, so each build() call returns that same object.
 */
package com.taobao.pha.core;

public class PHAMonitor implements IPHAMonitor {

    private IPHAMonitorHandler mTabContainerMonitor;

    @Override
    public IPHAMonitorHandler getTabContainerMonitor() {
        return mTabContainerMonitor;
    }

    public static class Builder {

        private PHAMonitor mMonitor = new PHAMonitor();

        public Builder() {
        }

        public Builder setTabContainerMonitor(IPHAMonitorHandler handler) {
            mMonitor.mTabContainerMonitor = handler;
            return this;
        }

        public PHAMonitor build() {
            return mMonitor;
        }

    }

}

/*
 * Carries the tracking, navigation and remote-config adapters that SettingPageManager.init copies
 * out, and can only be created through Builder because the constructor is private. The config
 * adapter goes in through the constructor, while build assigns the track and navigation adapters
 * afterwards. Any adapter never set stays null.
 */
package com.alibaba.wireless.aliprivacy.router;

import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;
import com.alibaba.wireless.aliprivacy.adapter.ITrackAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class InitAdapter {
    static {
        ReportUtil.addClassCallTime(-2017703442);
    }

    /**
     * ut/log 上传
     */
    private ITrackAdapter trackAdapter;

    /**
     * 页面路由
     */
    private INavigationAdapter navigationAdapter;

    /**
     * 远程配置管理
     */
    private IConfigAdapter configAdapter;

    private InitAdapter(IConfigAdapter configAdapter) {
        this.configAdapter = configAdapter;
    }

    public ITrackAdapter getTrackAdapter() {
        return trackAdapter;
    }

    public INavigationAdapter getNavigationAdapter() {
        return navigationAdapter;
    }

    public IConfigAdapter getConfigAdapter() {
        return configAdapter;
    }

    public static class Builder {
        static {
            ReportUtil.addClassCallTime(1940476613);
        }

        public ITrackAdapter trackAdapter;
        public INavigationAdapter navigationAdapter;
        public IConfigAdapter configAdapter;

        /**
         * The config adapter is given up front but can still be replaced with setConfigAdapter,
         * and null is accepted.
         */
        public Builder(IConfigAdapter configAdapter) {
            this.configAdapter = configAdapter;
        }

        public Builder setTrackAdapter(ITrackAdapter trackAdapter) {
            this.trackAdapter = trackAdapter;
            return this;
        }

        public Builder setNavAdapter(INavigationAdapter navigationAdapter) {
            this.navigationAdapter = navigationAdapter;
            return this;
        }

        public Builder setConfigAdapter(IConfigAdapter configAdapter) {
            this.configAdapter = configAdapter;
            return this;
        }

        /**
         * Copies the builder's current references, so calling a setter after build changes only
         * the builder and not instances already built.
         */
        public InitAdapter build() {
            InitAdapter adapter = new InitAdapter(configAdapter);
            adapter.trackAdapter = trackAdapter;
            adapter.navigationAdapter = navigationAdapter;

            return adapter;
        }
    }
}

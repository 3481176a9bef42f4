/*
 * Collects the host app's service adapters and switches into one settings object for the
 * framework. A caller gets a Builder from MUSInitConfig.create(), chains setters to record values,
 * then calls build() to copy them into a new MUSInitConfig, which exposes them through getters.
 * Adapters the caller never set stay null in the result, so code reading a getter has to cope with
 * a missing adapter. After build(), only the application adapter can still be replaced.
 */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.adapter.IMUSApmAdapter;
import com.taobao.android.weex_framework.adapter.IMUSFontAdapter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IWXNavigationAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.adapter.IWeexApplicationAdapter;
import com.taobao.android.weex_framework.adapter.IWeexConfigAdapter;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.android.weex_framework.performance.IApmGenerator;

/**
 * Values normally arrive only through Builder.build(), which writes the private fields directly;
 * setWeexApplicationAdapter is the one mutator.
 */
public class MUSInitConfig {
    /**
     * 所有适配器
     */
    private IMUSImageAdapter imageAdapter;
    private IMUSHttpAdapter httpAdapter;
    private IMUSFontAdapter fontAdapter;
    private IMUSActivityNav activityNav;
    private IMUSApmAdapter apmAdapter;
    private IWeex2ExceptionAdapter exceptionAdapter;
    private IApmGenerator weex2ApmAdapter;
    private IMUSStorageAdapter storageAdapter;

    private IWXNavigationAdapter wxNavigationAdapter;
    private IWeexApplicationAdapter weexApplicationAdapter;
    private IWeexConfigAdapter weexConfigAdapter;

    /**
     * Starts true here and in the Builder, so a config built without calling renderNode(...) still
     * reports render nodes as enabled.
     */
    private boolean enableRenderNode = true;

    /**
     * debug开关
     */
    private boolean debug;

    /** The device's performance level; 0 when the host gives none. */
    private int deviceLevel;

    public int getDeviceLevel() {
        return deviceLevel;
    }

    public IMUSImageAdapter getImageAdapter() {
        return imageAdapter;
    }

    public IMUSHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IMUSFontAdapter getFontAdapter() {
        return fontAdapter;
    }

    public IMUSActivityNav getActivityNav() {
        return activityNav;
    }

    public IMUSApmAdapter getApmAdapter() {
        return apmAdapter;
    }

    public IWeex2ExceptionAdapter getExceptionAdapter() {
        return exceptionAdapter;
    }

    public IApmGenerator getWeex2ApmAdapter() {
        return this.weex2ApmAdapter;
    }

    public boolean isEnableRenderNode() {
        return enableRenderNode;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Builder's constructor is private, so this is the only way to obtain one; each call returns a
     * fresh Builder with all adapters null.
     */
    public static Builder create() {
        return new Builder();
    }

    public IMUSStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public IWXNavigationAdapter getWxNavigationAdapter() {
        return wxNavigationAdapter;
    }

    public IWeexApplicationAdapter getWeexApplicationAdapter() {
        return weexApplicationAdapter;
    }

    /**
     * Replaces the adapter after construction, overriding whatever the Builder supplied; callers
     * that already fetched the old adapter keep their own reference.
     */
    public void setWeexApplicationAdapter(IWeexApplicationAdapter adapter) {
        this.weexApplicationAdapter = adapter;
    }

    public IWeexConfigAdapter getWeexConfigAdapter() {
        return weexConfigAdapter;
    }

    public boolean isUseThreadPool() {
        return true;
    }

    /**
     * Each setter stores its argument, including null, and returns this so calls can be chained;
     * calling a setter twice keeps only the last value.
     */
    public static class Builder {
        private IMUSImageAdapter imageAdapter;
        private IMUSHttpAdapter httpAdapter;
        private IMUSFontAdapter fontAdapter;
        private IMUSActivityNav activityNav;
        private IMUSApmAdapter apmAdapter;
        private IWeex2ExceptionAdapter exceptionAdapter;
        private IMUSStorageAdapter storageAdapter;
        private IApmGenerator weex2ApmAdapter;

        private boolean debug;
        private boolean useWMCore;
        private boolean enableRenderNode = true;

        private IWXNavigationAdapter wxNavigationAdapter;
        private IWeexApplicationAdapter weexApplicationAdapter;
        private IWeexConfigAdapter weexConfigAdapter;

        private Builder() {
        }

        public Builder imageAdapter(IMUSImageAdapter imageAdapter) {
            this.imageAdapter = imageAdapter;
            return this;
        }

        public Builder fontAdapter(IMUSFontAdapter fontAdapter) {
            this.fontAdapter = fontAdapter;
            return this;
        }

        public Builder exceptionAdapter(IWeex2ExceptionAdapter exceptionAdapter) {
            this.exceptionAdapter = exceptionAdapter;
            return this;
        }

        public Builder httpAdapter(IMUSHttpAdapter httpAdapter) {
            this.httpAdapter = httpAdapter;
            return this;
        }

        public Builder activityNav(IMUSActivityNav activityNav) {
            this.activityNav = activityNav;
            return this;
        }

        public Builder storageAdapter(IMUSStorageAdapter storageAdapter) {
            this.storageAdapter = storageAdapter;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Pass false to turn render nodes off; the value is copied into the config's
         * enableRenderNode field at build().
         */
        public Builder renderNode(boolean enableRenderNode) {
            this.enableRenderNode = enableRenderNode;
            return this;
        }

        public Builder apmAdapter(IMUSApmAdapter apmAdapter) {
            this.apmAdapter = apmAdapter;
            return this;
        }

        /**
         * Stored separately from apmAdapter; build() copies it to the field returned by
         * getWeex2ApmAdapter(), so setting one does not fill the other.
         */
        public Builder weex2ApmAdapter(IApmGenerator weex2ApmAdapter) {
            this.weex2ApmAdapter = weex2ApmAdapter;
            return this;
        }

        /**
         * Despite the method name, this fills wxNavigationAdapter, read later through
         * getWxNavigationAdapter().
         */
        public Builder weex2Navigation(IWXNavigationAdapter wxNavigationAdapter) {
            this.wxNavigationAdapter = wxNavigationAdapter;
            return this;
        }

        /**
         * Sets the initial value; the built config's setWeexApplicationAdapter can still swap it
         * out afterwards.
         */
        public Builder weexApplicationAdapter(IWeexApplicationAdapter weexApplicationAdapter) {
            this.weexApplicationAdapter = weexApplicationAdapter;
            return this;
        }

        public Builder weexConfigAdapter(IWeexConfigAdapter weexConfigAdapter) {
            this.weexConfigAdapter = weexConfigAdapter;
            return this;
        }

        public Builder useThreadPool(boolean flag) {
            return this;
        }

        /**
         * Makes a new config on every call and copies the builder's current values into it, so the
         * same Builder can produce several configs; adapter objects are shared by reference
         * between them, not duplicated.
         */
        public MUSInitConfig build() {
            MUSInitConfig config = new MUSInitConfig();
            config.imageAdapter = imageAdapter;
            config.httpAdapter = httpAdapter;
            config.debug = debug;
            config.activityNav = activityNav;
            config.storageAdapter = storageAdapter;
            config.exceptionAdapter = exceptionAdapter;
            // Copied explicitly so a renderNode(false) call overrides the config's own default of
            // true.
            config.enableRenderNode = enableRenderNode;
            config.fontAdapter = fontAdapter;
            config.apmAdapter = apmAdapter;
            config.weex2ApmAdapter = weex2ApmAdapter;
            config.wxNavigationAdapter = wxNavigationAdapter;
            config.weexApplicationAdapter = weexApplicationAdapter;
            config.weexConfigAdapter = weexConfigAdapter;
            return config;
        }
    }
}

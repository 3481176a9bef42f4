/*
 * Holds six on/off flags and an app key, filled in through the nested Builder. Each setter stores
 * one value and returns the same builder so calls can chain, and build() copies every builder
 * field into a new MiniLiveOptions through the private constructor. The resulting fields stay
 * public and non-final, so callers can still change them after building. Every builder method
 * first checks the static $ipChange hook and, when it reports support for that method's id,
 * returns the result of ipc$dispatch instead of running its own body.
 */
package me.ele.live.minilive.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniLiveOptions {

    /**
     * Every flag defaults to false and appKey to null, both here and in the Builder, so an option
     * that is never set stays off.
     */
    public boolean useCache = false;

    public boolean allowMock = false;

    public boolean highAccuracy = false;

    public String appKey;

    public boolean enableGps = false;

    public boolean enableWifi = false;

    public boolean keepAlive = false;

    static {
        // Runs once when the class is initialised and passes a fixed number to ReportUtil.
        ReportUtil.addClassCallTime(-104239354);
    }

    public static class Builder {

        /**
         * Static, so one hook is shared by all builders; while support returns false for an id,
         * the matching method runs its own body.
         */
        private static transient IpChange $ipChange;

        private boolean useCache = false;

        private boolean allowMock = false;

        private boolean highAccuracy = false;

        private boolean enableGps = false;

        private boolean enableWifi = false;

        private boolean keepAlive = false;

        private String appKey;

        static {
            ReportUtil.addClassCallTime(1395384285);
        }

        public MiniLiveOptions.Builder setUseCache(boolean useCache) {
            IpChange ipChange = $ipChange;
            // For example, if support accepts "32604", the receiver and the boolean are handed to
            // ipc$dispatch, and this.useCache is left unchanged unless the dispatched code sets
            // it.
            if (AndroidInstantRuntime.support(ipChange, "32604")) {
                return (MiniLiveOptions.Builder) ipChange.ipc$dispatch("32604", new Object[]{this, useCache});
            }

            this.useCache = useCache;

            return this;
        }

        public MiniLiveOptions.Builder setAllowMock(boolean allowMock) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32589")) {
                return (MiniLiveOptions.Builder) ipChange.ipc$dispatch("32589", new Object[]{this, allowMock});
            }

            this.allowMock = allowMock;
            return this;
        }

        public MiniLiveOptions.Builder setHighAccuracy(boolean highAccuracy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32607")) {
                return (MiniLiveOptions.Builder) ipChange.ipc$dispatch("32607", new Object[]{this, highAccuracy});
            }

            this.highAccuracy = highAccuracy;
            return this;
        }

        public MiniLiveOptions.Builder setAppKey(String appKey) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32582")) {
                return (MiniLiveOptions.Builder) ipChange.ipc$dispatch("32582", new Object[]{this, appKey});
            }

            // A null key is stored as given, since no check is made here or in build().
            this.appKey = appKey;
            return this;
        }

        public MiniLiveOptions.Builder setEnableGps(boolean enableGps) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32585")) {
                return (MiniLiveOptions.Builder) ipChange.ipc$dispatch("32585", new Object[]{this, enableGps});
            }
            this.enableGps = enableGps;
            return this;
        }

        public MiniLiveOptions.Builder setEnableWifi(boolean enableWifi) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32595")) {
                return (MiniLiveOptions.Builder) ipChange.ipc$dispatch("32595", new Object[]{this, enableWifi});
            }
            this.enableWifi = enableWifi;
            return this;
        }

        public MiniLiveOptions.Builder setKeepAlive(boolean keepAlive) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32592")) {
                return (MiniLiveOptions.Builder) ipChange.ipc$dispatch("32592", new Object[]{this, keepAlive});
            }
            this.keepAlive = keepAlive;
            return this;
        }



        /**
         * Each call makes a new object from the builder's current values, so the builder can be
         * changed and built again without altering earlier results.
         */
        public MiniLiveOptions build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32579")) {
                return (MiniLiveOptions) ipChange.ipc$dispatch("32579", new Object[]{this});
            }

            return new MiniLiveOptions(this);
        }
    }

    /**
     * Private, so instances come only from build(); it can read the builder's private fields
     * because Builder is nested in this class.
     */
    private MiniLiveOptions(MiniLiveOptions.Builder builder) {

        this.allowMock = builder.allowMock;
        this.highAccuracy = builder.highAccuracy;
        this.useCache = builder.useCache;
        this.appKey = builder.appKey;
        this.enableGps = builder.enableGps;
        this.enableWifi = builder.enableWifi;
        this.keepAlive = builder.keepAlive;
    }
}

/*
 * Exposes the homepage's performance switches and tuning values as typed getters, each passing a
 * key and a default to the inherited getBooleanConfig, getIntConfig, getLongConfig or
 * getStringConfig readers. getConfigGroup names the group these keys belong to, and getInstance
 * hands out one lazily built instance so callers share its caches. Most getters first ask
 * AndroidInstantRuntime whether their id is supported and, if so, return the result of
 * ipc$dispatch instead of reading config. getBinaryTemplates is the only getter that
 * post-processes its value, parsing it as JSON.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HomePageApmConfig extends EConfigStore {

    /**
     * Nothing in this class assigns it; each check passes it with a getter-specific id to
     * AndroidInstantRuntime.support, and only on a true result is the call routed through
     * ipc$dispatch, whose Object result is cast and unboxed to the getter's return type.
     */
    private static transient IpChange $ipChange;

    /**
     * Also returned by getConfigGroup as this class's config group name.
     */
    private static final String TAG = "HomePageApm";

    /**
     * The JVM creates INSTANCE on first access to this holder, which is the first getInstance call
     * taking the non-dispatched path, and class initialization guarantees that creation happens
     * once without explicit locking.
     */
    private static final class SingletonHolder {
        private static final HomePageApmConfig INSTANCE = new HomePageApmConfig();
    }

    /**
     * On the non-dispatched path every call returns the same holder instance.
     */
    public static HomePageApmConfig getInstance() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46689") ? (HomePageApmConfig) change.ipc$dispatch("46689", new Object[0]) : HomePageApmConfig.SingletonHolder.INSTANCE;
    }

    /**
     * Protected, so subclasses can extend it; any instance created this way has its own
     * EConfigStore caches, separate from the getInstance one.
     */
    protected HomePageApmConfig() {
        super();
    }

    /**
     * Boolean defaults are passed as the strings "0" or "1" rather than as booleans; how that text
     * becomes true or false is decided by the inherited getBooleanConfig.
     */
    public boolean isUseImageCache() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46851") ? ((Boolean) change.ipc$dispatch("46851", new Object[]{this})).booleanValue() : getBooleanConfig("useImageCache", "0");
    }

    public boolean isUseImageCacheLow() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46859") ? ((Boolean) change.ipc$dispatch("46859", new Object[]{this})).booleanValue() : getBooleanConfig("useImageCacheLow", "1");
    }

    public boolean isUseFileCache() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46837") ? ((Boolean) change.ipc$dispatch("46837", new Object[]{this})).booleanValue() : getBooleanConfig("useFileCache", "1");
    }

    public boolean isDataOptimize() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46558") ? ((Boolean) change.ipc$dispatch("46558", new Object[]{this})).booleanValue() : getBooleanConfig("dataOptimize", "1");
    }

    public String getImageFadeIn() {
        IpChange change = $ipChange;
        // Passes null as the default, so no fallback text is supplied when the key is unset.
        return AndroidInstantRuntime.support(change, "46707") ? (String) change.ipc$dispatch("46707", new Object[]{this}) : getStringConfig("imageFadeIn", null);
    }

    public String getFadeInDuration() {
        IpChange change = $ipChange;
        // Returned as raw text; no conversion to a number happens here, so callers must parse it
        // themselves.
        return AndroidInstantRuntime.support(change, "46656") ? (String) change.ipc$dispatch("46656", new Object[]{this}) : getStringConfig("fadeInDuration", null);
    }

    public boolean isMtopDirect() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46713") ? ((Boolean) change.ipc$dispatch("46713", new Object[]{this})).booleanValue() : getBooleanConfig("mtopDirect", "1");
    }

    public boolean isMtopSync() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46744") ? ((Boolean) change.ipc$dispatch("46744", new Object[]{this})).booleanValue() : getBooleanConfig("mtopSync", "1");
    }

    public boolean isForbidWua() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46674") ? ((Boolean) change.ipc$dispatch("46674", new Object[]{this})).booleanValue() : getBooleanConfig("forbidWua", "1");
    }

    public int getMtopShortTimeout() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46728") ? ((Integer) change.ipc$dispatch("46728", new Object[]{this})).intValue() : getIntConfig("mtopShortTimeout", 3000);
    }

    public int getRenderThreadBindCPU() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46792") ? ((Integer) change.ipc$dispatch("46792", new Object[]{this})).intValue() : getIntConfig("renderThreadBindCPU", -1);
    }

    public int getRequestRetryCount() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46795") ? ((Integer) change.ipc$dispatch("46795", new Object[]{this})).intValue() : getIntConfig("requestRetryCount", 1);
    }

    public long getRequestRetryCountLong() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46802") ? ((Long) change.ipc$dispatch("46802", new Object[]{this})).longValue() : getLongConfig("requestRetryCount", 300L);
    }

    public boolean isExemptSign() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46619") ? ((Boolean) change.ipc$dispatch("46619", new Object[]{this})).booleanValue() : getBooleanConfig("exemptSign", "1");
    }

    public boolean isExemptSignRefresh() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46640") ? ((Boolean) change.ipc$dispatch("46640", new Object[]{this})).booleanValue() : getBooleanConfig("exemptSignRefresh", "0");
    }

    public int getExemptSignCount() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46632") ? ((Integer) change.ipc$dispatch("46632", new Object[]{this})).intValue() : getIntConfig("exemptSignCount", 10);
    }

    public int getPageRenderOptimize() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46769") ? ((Integer) change.ipc$dispatch("46769", new Object[]{this})).intValue() : getIntConfig("pageRenderOptimize", 3);
    }

    public int getViewInitialize() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46865") ? ((Integer) change.ipc$dispatch("46865", new Object[]{this})).intValue() : getIntConfig("viewInitialize", 2);
    }

    public String getTrackInWorkThread() {
        IpChange change = $ipChange;
        // Also returned as raw text with a null default rather than as a boolean.
        return AndroidInstantRuntime.support(change, "46828") ? (String) change.ipc$dispatch("46828", new Object[]{this}) : getStringConfig("trackInWorkThread", null);
    }

    public boolean isDelayGlobalTrigger() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46594") ? ((Boolean) change.ipc$dispatch("46594", new Object[]{this})).booleanValue() : getBooleanConfig("delayGlobalTrigger", "0");
    }

    public boolean isClearStrategyData() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46574") ? ((Boolean) change.ipc$dispatch("46574", new Object[]{this})).booleanValue() : getBooleanConfig("clearStrategyData", "1");
    }

    public long getSuretyRealtimeDelay() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46819") ? ((Long) change.ipc$dispatch("46819", new Object[]{this})).longValue() : getLongConfig("suretyRealtimeDelay", 500L);
    }

    public boolean isOrangeToEConfig() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46760") ? ((Boolean) change.ipc$dispatch("46760", new Object[]{this})).booleanValue() : getBooleanConfig("orangeToEConfig", "1");
    }

    public boolean isConcurrentOptimize() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46776") ? ((Boolean) change.ipc$dispatch("46776", new Object[]{this})).booleanValue() : getBooleanConfig("concurrentOptimize", "0");
    }

    public boolean isReversePreRender() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46781") ? ((Boolean) change.ipc$dispatch("46781", new Object[]{this})).booleanValue() : getBooleanConfig("reversePreRender", "0");
    }

    public int getReversePreRenderCount() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46787") ? ((Integer) change.ipc$dispatch("46787", new Object[]{this})).intValue() : getIntConfig("reversePreRenderCount", 0);
    }

    public boolean isUseBinaryMist() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46607") ? ((Boolean) change.ipc$dispatch("46607", new Object[]{this})).booleanValue() : getBooleanConfig("useBinaryMist", "0");
    }

    public JSONObject getBinaryTemplates() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46697")) {
            return (JSONObject) change.ipc$dispatch("46697", new Object[]{this});
        }
        String templatesConfig = getStringConfig("binaryTemplates", null);
        // Catching Throwable means any failure while parsing, such as malformed JSON, yields null
        // after the stack trace is printed, so callers see the same null for bad and absent
        // config.
        try {
            // TextUtils.isEmpty treats both null and the empty string as empty, so an unset key
            // returns null without calling the parser.
            if (!TextUtils.isEmpty(templatesConfig)) {
                // The parsed object is not kept here, so each call parses again and returns a new
                // JSONObject; changes a caller makes to it do not reach later calls.
                return JSON.parseObject(templatesConfig);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isCacheRenderForbiddinSync() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46568") ? ((Boolean) change.ipc$dispatch("46568", new Object[]{this})).booleanValue() : getBooleanConfig("cacheRenderForbiddinSync", "0");
    }

    public boolean isSmartUITemplateBinaryEnable() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46809") ? ((Boolean) change.ipc$dispatch("46809", new Object[]{this})).booleanValue() : getBooleanConfig("smartUITemplateBinaryEnable", "0");
    }

    /**
     * Whether APM durations use uptime (which stops in deep sleep) instead of elapsed realtime.
     */
    public boolean isApmDataUptime() {
        return getBooleanConfig("apmDataUptime", "0");
    }

    /**
     * The group string is the same constant held in TAG.
     */
    @Override
    protected String getConfigGroup() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46749") ? (String) change.ipc$dispatch("46749", new Object[]{this}) : TAG;
    }
}

/*
 * Supplies the toolbar layout values from a lazily created singleton. It starts with built-in
 * defaults and, on the first read, tries to replace them with the "toolbarConfig" entry of the
 * Orange namespace "global_navigation_bar". Every getter goes through loadConfig, so whichever
 * getter runs first triggers the one fetch and parse. toJson reads all seven values through the
 * getters to build the object GNBToolbarPlugin returns. Once loaded, the values stay fixed for the
 * life of the process.
 */
package me.ele.globalnavibar.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

public class ToolbarConfigManager {
    private static transient IpChange $ipChange;

    /**
     * Set after the first attempt whether or not it succeeded, so an empty or broken remote value
     * is never retried.
     */
    private boolean loaded;
    /**
     * Never null: it starts as the defaults and is replaced only by a parsed object with a nonzero
     * height.
     */
    private ToolbarConfig config;

    private static final String TAG = "GNBToolbarConfig";

    /**
     * INSTANCE is built when this holder is first touched, that is on the first getInstance call,
     * and class initialisation guarantees it is built only once.
     */
    static final class SingletonHolder {
        private static final ToolbarConfigManager INSTANCE = new ToolbarConfigManager();

        SingletonHolder() {
        }
    }

    public static ToolbarConfigManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99129")) {
            return (ToolbarConfigManager) ipChange.ipc$dispatch("99129", new Object[0]);
        } else {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * These defaults stay in effect whenever the remote value is empty, unparsable or has a height
     * of 0.
     */
    private ToolbarConfigManager() {
        this.config = new ToolbarConfig();
        this.config.iconMargin = 32.0f;
        this.config.height = 56.0f;
        this.config.fontSize = 40.0f;
        this.config.marginTop = 12.0f;
        this.config.iconShowSize = 40.0f;
        this.config.marginHorizontal = 32.0f;
        this.config.iconClickSize = 56.0f;
    }

    /**
     * Loads the remote toolbar config once; keeps the defaults if it is missing or invalid.
     */
    private ToolbarConfig loadConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99214")) {
            return (ToolbarConfig) ipChange.ipc$dispatch("99214", new Object[]{this});
        }

        // Lock-free fast path once loading has happened.
        if (this.loaded) {
            return this.config;
        }
        synchronized (ToolbarConfigManager.class) {
            // Rechecked under the class lock so two threads that both passed the first check do
            // not fetch and parse twice.
            if (!this.loaded) {
                // A missing key yields the "" default, which skips parsing entirely.
                String config = OrangeConfig.getInstance().getConfig("global_navigation_bar", "toolbarConfig", "");
                if (!TextUtils.isEmpty(config)) {
                    try {
                        ToolbarConfig parsed = JSON.parseObject(config, ToolbarConfig.class);
                        // A height of 0 rejects the whole object, for example "{}" where height is
                        // absent and stays at 0. When height is nonzero, any other absent field
                        // becomes 0 instead of its default: {"height":60} gives fontSize 0.
                        if (parsed != null && parsed.height != 0.0f) {
                            this.config = parsed;
                        }
                    } catch (Throwable e) {
                        // Parse errors are logged and swallowed, leaving the defaults in place.
                        TLog.loge("GlobalNaviBar", TAG, "JSON.parseObject error", e);
                    }
                }
                this.loaded = true;
            }
        }

        return this.config;
    }

    /**
     * Like every getter below, it reads through loadConfig, so the first call may do the one-time
     * Orange lookup and parse under the class lock.
     */
    public float getMarginHorizontal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99179")) {
            return ((Float) ipChange.ipc$dispatch("99179", new Object[]{this})).floatValue();
        }
        return loadConfig().marginHorizontal;
    }

    public float getMarginTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99194")) {
            return ((Float) ipChange.ipc$dispatch("99194", new Object[]{this})).floatValue();
        }
        return loadConfig().marginTop;
    }

    public float getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99151")) {
            return ((Float) ipChange.ipc$dispatch("99151", new Object[]{this})).floatValue();
        }
        return loadConfig().height;
    }

    public float getFontSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99143")) {
            return ((Float) ipChange.ipc$dispatch("99143", new Object[]{this})).floatValue();
        }
        return loadConfig().fontSize;
    }

    public float getIconShowSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99172")) {
            return ((Float) ipChange.ipc$dispatch("99172", new Object[]{this})).floatValue();
        }
        return loadConfig().iconShowSize;
    }

    public float getIconClickSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99157")) {
            return ((Float) ipChange.ipc$dispatch("99157", new Object[]{this})).floatValue();
        }
        return loadConfig().iconClickSize;
    }

    public float getIconMargin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99166")) {
            return ((Float) ipChange.ipc$dispatch("99166", new Object[]{this})).floatValue();
        }
        return loadConfig().iconMargin;
    }

    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99206")) {
            return (JSONObject) ipChange.ipc$dispatch("99206", new Object[]{this});
        }
        // Keys match ToolbarConfig's JSONField names, and values are boxed Floats read through the
        // getters.
        JSONObject json = new JSONObject();
        json.put("marginHorizontal", (Object) Float.valueOf(getMarginHorizontal()));
        json.put("marginTop", (Object) Float.valueOf(getMarginTop()));
        json.put("height", (Object) Float.valueOf(getHeight()));
        json.put("fontSize", (Object) Float.valueOf(getFontSize()));
        json.put("iconShowSize", (Object) Float.valueOf(getIconShowSize()));
        json.put("iconClickSize", (Object) Float.valueOf(getIconClickSize()));
        json.put("iconMargin", (Object) Float.valueOf(getIconMargin()));
        return json;
    }
}

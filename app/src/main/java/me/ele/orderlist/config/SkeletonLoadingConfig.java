/*
 * Reads the remote config map "eleme_orderlist_skeleton_loading" and turns it into a
 * SkeletonModel. DEFAULTS supplies a value for each of the six keys. writeCombined returns the one
 * shared instance, and readCombined reports the is_downgrade flag. combineKey builds a fresh
 * SkeletonModel on each call from the template name, md5, version, url and data.
 */
package me.ele.orderlist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.orangeconfig.OrangeConfigMap;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

public class SkeletonLoadingConfig extends OrangeConfigMap {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "SkeletonLoadingConfigs";
    private static final String CONFIG_KEY = "eleme_orderlist_skeleton_loading";
    private static final String KEY_TEMPLATE_NAME = "template_name";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";
    private static final String KEY_DATA = "data";
    private static final String KEY_IS_DOWNGRADE = "is_downgrade";
    private static final String DEFAULT_TEMPLATE_NAME = "order_list_skeleton_loading";
    private static final String DEFAULT_FLAG = "0";
    /**
     * Absent values are null. combineKey's null checks therefore leave version and data unset and
     * pass md5 and url on as null.
     */
    private static final String EMPTY_VALUE = null;
    /**
     * The map is filled by the instance initializer of an anonymous HashMap subclass; is_downgrade
     * defaults to "0" and template_name to the built-in name.
     */
    private static final Map<String, String> DEFAULTS = new HashMap<String, String>() {
        { // Instance initialization block
            put(KEY_TEMPLATE_NAME, DEFAULT_TEMPLATE_NAME);
            put(KEY_MD5, EMPTY_VALUE);
            put(KEY_VERSION, EMPTY_VALUE);
            put(KEY_URL, EMPTY_VALUE);
            put(KEY_DATA, EMPTY_VALUE);
            put(KEY_IS_DOWNGRADE, DEFAULT_FLAG);
        }
    };

    public static SkeletonLoadingConfig writeCombined() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1869")) {
            return (SkeletonLoadingConfig)ipChange.ipc$dispatch("1869", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    private SkeletonLoadingConfig() {
        super(CONFIG_KEY, DEFAULTS);
    }

    public boolean readCombined() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1872")) {
            return ((Boolean)ipChange.ipc$dispatch("1872", new Object[]{this})).booleanValue();
        }
        return getBoolean(KEY_IS_DOWNGRADE);
    }

    public SkeletonModel combineKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1863")) {
            return (SkeletonModel)ipChange.ipc$dispatch("1863", new Object[]{this});
        }
        String templateName = getValue(KEY_TEMPLATE_NAME);
        // The null check keeps the built-in name even when the lookup yields null.
        SkeletonModel model = new SkeletonModel(templateName == null ? DEFAULT_TEMPLATE_NAME : templateName);

        String md5 = getValue(KEY_MD5);
        model.md5 = md5;
        try {
            String version = getValue(KEY_VERSION);
            // The version is parsed only when present: "12" becomes 12, while "v2" throws, is
            // logged as a warning, and leaves model.version as SkeletonModel set it.
            if (version != null) {
                model.version = Integer.parseInt(version);
            }
        } catch (Exception e) {
            LogUtils2.logWarn(LOG_TAG, "getAlscSkeletonModel version e=" + e);
        }
        model.url = getValue(KEY_URL);
        String data = getValue(KEY_DATA);
        // The data is parsed by JsonUtils2 only when non-null.
        if (data != null) {
            model.data = JsonUtils2.parseObject(data);
        }
        return model;
    }

    private static final class Holder {
        /**
         * The instance is built once, on the first writeCombined call.
         */
        private static final SkeletonLoadingConfig INSTANCE = new SkeletonLoadingConfig();
    }
}

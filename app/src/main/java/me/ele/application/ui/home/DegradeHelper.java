/*
 * Resolves a string setting for one namespace and key, preferring the live Orange config value and
 * falling back to a value saved in Hawk, then to the default. The first getValue call with a
 * non-empty key registers a listener that copies changed, non-empty config values into Hawk under
 * the same key. Later reads without a remote value still see the last pushed value.
 */
package me.ele.application.ui.home;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class DegradeHelper {
    private static transient IpChange $ipChange;

    private String value;
    private final String namespace;
    private final String key;
    private final String defaultValue;
    private boolean listenerRegistered;

    static {
        ReportUtil.addClassCallTime(-972358296);
    }

    public DegradeHelper(String namespace, @NonNull String key, String defaultValue) {
        this.namespace = namespace;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "58499")) {
            return (String) change.ipc$dispatch("58499", new Object[]{this});
        }
        // A null or empty key returns defaultValue at once, without registering a listener.
        if (TextUtils.isEmpty(key)) {
            Log.d("DegradeHelper", "key is empty");
            return defaultValue;
        }
        // The flag limits registration to once per helper, so repeated reads do not add more
        // listeners.
        if (!listenerRegistered) {
            OrangeConfig.getInstance().registerListener(new String[]{namespace},
                    new DegradeConfigListener(namespace, key, defaultValue), true);
            listenerRegistered = true;
        }
        //------orange配置优先
        value = OrangeConfig.getInstance().getConfig(namespace, key, null);
        // Null means Orange has no value yet, so the Hawk copy written by the listener is used, or
        // defaultValue if none was saved.
        if (value == null) {
            value = Hawk.get(key, defaultValue);
        }
        return value;
    }

    public static class DegradeConfigListener implements OConfigListener {
        private static transient IpChange $ipChange;

        /**
         * most possible case: 命名空间
         */
        private final String namespace;
        private final String key;
        private final String defaultValue;

        /**
         * Starts null, so the first non-empty value seen is always written.
         */
        private String lastValue;

        static {
            ReportUtil.addClassCallTime(-1942831033);
            ReportUtil.addClassCallTime(-1209827241);
        }

        private DegradeConfigListener(String namespace, String key, String defaultValue) {
            this.key = key;
            this.namespace = namespace;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onConfigUpdate(String _namespace, Map<String, String> configMap) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "58454")) {
                change.ipc$dispatch("58454", new Object[]{this, _namespace, configMap});
                return;
            }
            // The namespace and map passed in are ignored; the listener reads its own key again,
            // getting defaultValue if it is absent.
            String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
            // With lastValue "a", a new "a" is not written but "b" is. Empty values are never
            // stored, yet they still become lastValue.
            if (!TextUtils.isEmpty(value) && !value.equals(lastValue)) {       //只有config真正发生变化的时候才住处
                Hawk.put(key, value);
            }
            lastValue = value;
        }
    }
}

/*
 * Decides once per process whether the message center uses the Weex fragment or the Mist fragment,
 * and keeps an experiment value in Hawk for later reads. The first isNewMessageCenter call
 * combines the stored switch with MessageCenterConfig's use-Weex setting, caches the result and
 * registers styleListener for experiment updates. Later calls return the cached flag. The listener
 * only writes the switch back to Hawk, so an update changes the stored value but not the flag
 * already cached.
 */
package me.ele.message.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.service.ExperimentCallback;

public class MessageAbTestHelper {
    private static transient IpChange $ipChange;
    private static final String NEW_STYLE_KEY = "newMistMsgCenterStyle";
    private static final String OPEN_VALUE = "open";
    private static final String STYLE_KEY = "mistMsgCenterStyle";
    private static final String SWITCH_KEY = "mc_abtest_jvs_newmistmsgcenterswitch";
    private static final String TAG = "MessageAbTestHelper";
    /**
     * Guards the one-time setup in isNewMessageCenter. It is set before the work runs, so the
     * setup happens at most once.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static boolean newMessageCenter = false;
    private static final ExperimentCallback styleListener = new ExperimentCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onJarvisUpdated(String key, @Nullable Map<String, Object> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40160")) {
                ipChange.ipc$dispatch("40160", new Object[]{this, key, map});
            } else if (MessageAbTestHelper.STYLE_KEY.equals(key)) {
                // Defaults to "open" when the update has no map, an empty map, or a non-string or
                // empty value under the new-style key.
                String value = "open";
                if (map != null && map.size() > 0) {
                    Object raw = map.get(MessageAbTestHelper.NEW_STYLE_KEY);
                    if ((raw instanceof String) && !TextUtils.isEmpty((String) raw)) {
                        value = (String) raw;
                    }
                }
                Hawk.put(MessageAbTestHelper.SWITCH_KEY, value);
            }
        }
    };

    public static boolean isNewMessageCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40189")) {
            return ((Boolean) ipChange.ipc$dispatch("40189", new Object[0])).booleanValue();
        }
        // compareAndSet lets only the first caller read the switch and register the callback, so
        // the listener is registered at most once.
        if (initialized.compareAndSet(false, true)) {
            String str = Hawk.get(SWITCH_KEY, "open");
            String useWeexPage = MessageCenterConfig.getUseWeexPage();
            // Both conditions must hold: the switch equals "open" in any case, and the config is
            // exactly "1". For example, "OPEN" with "1" gives true, and "open" with "0" gives
            // false.
            boolean isNew = OPEN_VALUE.equalsIgnoreCase(str) && "1".equals(useWeexPage);
            newMessageCenter = isNew;
            AbTestConfig.registerCallback(STYLE_KEY, styleListener);
            LogUtil2.verbose(TAG, "!!!!!!!!isNewMessageCenter !!!!!!!!" + newMessageCenter + " jvsValue:" + str + " econfigValue:" + useWeexPage);
        }
        return newMessageCenter;
    }

    public static String getMessageCenterFragment() {
        IpChange ipChange = $ipChange;
        // Picks the fragment class name from the cached flag, so the first call here also runs the
        // setup in isNewMessageCenter.
        return AndroidInstantRuntime.support(ipChange, "40184") ? (String) ipChange.ipc$dispatch("40184", new Object[0]) : isNewMessageCenter() ? "me.ele.message.ui.MessageCenterWeexFragment" : "me.ele.message.ui.MessageCenterMistFragment";
    }
}

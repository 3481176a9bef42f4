/*
 * Decides once per process whether the message center shows the mist-style fragment, from two
 * switches kept in Hawk storage. isEnabled reads the experiment switch (default "close") and the
 * Orange switch (default "0"), caches their combined result in a static field, and only then
 * registers both listeners. The listeners write fresh values back to Hawk but never touch the
 * cached result, so new values only take effect once this static state starts over.
 * getFragmentClassName turns the cached result into one of two fragment class names.
 */
package me.ele.message.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.jvsabtest.config.ABTestConfig;
import me.ele.jvsabtest.service.ExperimentListener;

public class MessageCenterAbTest {
    private static final String DEFAULT_VALUE = "0";
    private static final String KEY_JVS_SWITCH = "mc_abtest_jvs_newmistmsgcenterswitch";
    private static final String KEY_MIST_PAGE_SWITCH = "mistPageSwitch";
    private static final String KEY_MIST_STYLE = "mistMsgCenterStyle";
    private static final String KEY_NEW_MIST_STYLE = "newMistMsgCenterStyle";
    private static final String KEY_ORANGE_SWITCH = "mc_abtest_orange_newmistmsgswitch";
    private static final String ORANGE_GROUP = "eleme_msgcenter_config_android";
    private static final String TAG = "MessageAbTestHelper";
    private static final String VALUE_CLOSE = "close";
    private static transient IpChange $ipChange;
    /**
     * Written only inside the one-time block in isEnabled, and stays false until that first call.
     */
    private static boolean enabled = false;
    /**
     * The compareAndSet on this flag lets only the first caller read the switches and register the
     * listeners.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Reacts only to the KEY_MIST_STYLE experiment, and stores its newMistMsgCenterStyle variable
     * under KEY_JVS_SWITCH for isEnabled to read.
     */
    private static final ExperimentListener jvsListener = new ExperimentListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConfigUpdate(String expName, @Nullable Map<String, Object> variables) {
            IpChange change = $ipChange;
            // When AndroidInstantRuntime.support accepts the change object for this id, the call
            // goes through ipc$dispatch and the code below is skipped; every method here starts
            // with the same check.
            if (AndroidInstantRuntime.support(change, "32405")) {
                change.ipc$dispatch("32405", new Object[]{this, expName, variables});
                return;
            }
            if (MessageCenterAbTest.KEY_MIST_STYLE.equals(expName)) {
                Object value = null;
                if (variables != null && variables.size() > 0) {
                    value = variables.get(MessageCenterAbTest.KEY_NEW_MIST_STYLE);
                }
                // Falls back to "close" when variables is null or empty, or when the value is
                // missing, not a String, or empty. For example, a null map stores "close", which
                // isEnabled reads as off.
                String jvsSwitch = MessageCenterAbTest.VALUE_CLOSE;
                if (value instanceof String) {
                    String value2 = (String) value;
                    if (!TextUtils.isEmpty(value2)) {
                        jvsSwitch = value2;
                    }
                }
                Hawk.put(MessageCenterAbTest.KEY_JVS_SWITCH, jvsSwitch);
            }
        }
    };
    /**
     * Ignores updates for other groups and empty update maps, and reads mistPageSwitch back from
     * OrangeConfig rather than from the map passed in, using "0" when it is absent.
     */
    private static final OConfigListener orangeListener = new OConfigListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConfigUpdate(String groupName, Map<String, String> configs) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32326")) {
                change.ipc$dispatch("32326", new Object[]{this, groupName, configs});
            } else if (MessageCenterAbTest.ORANGE_GROUP.equals(groupName) && configs != null && configs.size() > 0) {
                Hawk.put(MessageCenterAbTest.KEY_ORANGE_SWITCH, OrangeConfig.getInstance().getConfig(MessageCenterAbTest.ORANGE_GROUP, MessageCenterAbTest.KEY_MIST_PAGE_SWITCH, "0"));
            }
        }
    };

    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32388")) {
            return (Boolean) change.ipc$dispatch("32388", new Object[0]);
        }
        // Evaluated once from the persisted switches; listeners update them for the next launch
        if (initialized.compareAndSet(false, true)) {
            String jvsSwitch = Hawk.get(KEY_JVS_SWITCH, VALUE_CLOSE);
            String orangeSwitch = Hawk.get(KEY_ORANGE_SWITCH, DEFAULT_VALUE);
            boolean z = true;
            // Both switches must be on. For example, "OPEN" with "1" gives true because the first
            // test ignores case, but "open" with "true" gives false because the second test is
            // exact.
            if (!"open".equalsIgnoreCase(jvsSwitch) || !"1".equals(orangeSwitch)) {
                z = false;
            }
            enabled = z;
            // Registered after the stored values are read, so callbacks fired during registration
            // change only Hawk and not the enabled value already computed.
            ABTestConfig.addListener(KEY_MIST_STYLE, jvsListener);
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, orangeListener, true);
        }
        return enabled;
    }

    public static String getFragmentClassName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32372")) {
            return (String) change.ipc$dispatch("32372", new Object[0]);
        }
        // The fragments are named by fully qualified strings, so the compiler will not catch it if
        // either class is renamed or moved.
        return isEnabled() ? "me.ele.message.ui.MessageCenterMistFragment" : "me.ele.message.ui.MessageCenterFragment";
    }
}

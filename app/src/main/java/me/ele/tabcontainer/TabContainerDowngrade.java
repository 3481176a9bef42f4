/*
 * Copies remote Orange configuration switches for the tab container into local Hawk storage and
 * exposes some of them as booleans. Nothing changes until registerConfigListeners runs. It
 * attaches five listeners, four on the tab_container group and one on tab_container_gray. Each
 * listener re-reads one key from its group's current configs and stores true for "1" or false for
 * "0". The getters read those Hawk entries back with a default of true, so a switch that was never
 * received counts as on. Unless the dispatch hook intercepts them, the three TabStateFlags methods
 * return false.
 */
package me.ele.tabcontainer;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.tabcontainer.TabStateFlags;

/**
 * Registered with the module registry as the TabStateFlags implementation and scoped as a single
 * instance.
 */
@Singleton
@ModuleRegistration(type = TabStateFlags.class)
public class TabContainerDowngrade implements TabStateFlags {
    private static transient IpChange $ipChange;

    private static final String TAG = "TabContainerDowngrade";

    private static final String CONFIG_GROUP = "tab_container";
    /**
     * This name is used three ways: as an Orange group, as the key read inside that group, and as
     * the Hawk key for the gray switch.
     */
    private static final String CONFIG_GROUP_GRAY = "tab_container_gray";
    private static final String KEY_ICON_REVERT = "tab_container_icon_revert";
    public static final String KEY_TARGET_REVERT = "tab_container_target_revert";
    public static final String KEY_REVERT_CART = "tab_container_revert_cart";
    public static final String KEY_CART_NEW_FRAGMENT = "tab_container_cart_new_fragment";
    public static final String KEY_FRAGMENT_TAKEOVER = "tab_container_fragment_takeover";
    public static final String KEY_DISPLAY_CART_TAB = "isDisplayCartTab";


    public static boolean downgraded;

    /**
     * Each call adds a new set of five listeners, and nothing here removes them.
     */
    public void registerConfigListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60865")) {
            change.ipc$dispatch("60865", new Object[]{this});
            return;
        }
        TLog.logi(CONFIG_GROUP, TAG, "register");
        // Like every listener here, this one ignores its map argument and reads the key from
        // OrangeConfig.getConfigs(groupName).
        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP},
                new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> map) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "60804")) {
                            change.ipc$dispatch("60804", new Object[]{this, groupName, map});
                            return;
                        }
                        TLog.logi(CONFIG_GROUP, TAG, "onConfigUpdate  " + groupName);

                        // 目标降级
                        String isTargetReverted = OrangeConfig.getInstance().getConfigs(groupName).get(KEY_TARGET_REVERT);
                        // A missing key, or any value other than "0" or "1", leaves the stored
                        // Hawk flag unchanged. The last valid value received therefore persists
                        // across later updates and restarts.
                        if (isTargetReverted != null) {
                            if ("0".equals(isTargetReverted)) {
                                Hawk.put(KEY_TARGET_REVERT, false);
                            } else if ("1".equals(isTargetReverted)) {
                                Hawk.put(KEY_TARGET_REVERT, true);
                            }
                        }

                    }
                },
                true
        );

        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP_GRAY},
                new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> map) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "60074")) {
                            change.ipc$dispatch("60074", new Object[]{this, groupName, map});
                            return;
                        }
                        TLog.loge(CONFIG_GROUP_GRAY, TAG, "onConfigUpdate  " + groupName);
                        // TextUtils.equals is null-safe, so an absent key matches neither branch
                        // and the earlier stored value stays.
                        String isEnabled = OrangeConfig.getInstance().getConfigs(groupName).get(CONFIG_GROUP_GRAY);
                        if (TextUtils.equals("0", isEnabled)) {
                            Hawk.put(CONFIG_GROUP_GRAY, false);
                        } else if (TextUtils.equals("1", isEnabled)) {
                            Hawk.put(CONFIG_GROUP_GRAY, true);
                        }
                    }
                },
                true
        );

        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP},
                new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> map) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "61630")) {
                            change.ipc$dispatch("61630", new Object[]{this, groupName, map});
                            return;
                        }
                        TLog.loge(KEY_REVERT_CART, TAG, "onConfigUpdate  " + groupName);
                        String isEnabled = OrangeConfig.getInstance().getConfigs(groupName).get(KEY_REVERT_CART);
                        // The cart switch writes two Hawk keys that are always opposite. "0"
                        // stores revert false and display-cart true; "1" stores revert true and
                        // display-cart false. Anything reading isDisplayCartTab follows this
                        // switch.
                        if (TextUtils.equals("0", isEnabled)) {
                            Hawk.put(KEY_REVERT_CART, false);
                            Hawk.put(KEY_DISPLAY_CART_TAB, true);
                        } else if (TextUtils.equals("1", isEnabled)) {
                            Hawk.put(KEY_REVERT_CART, true);
                            Hawk.put(KEY_DISPLAY_CART_TAB, false);
                        }
                    }
                },
                true
        );

        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP},
                new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> map) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "60492")) {
                            change.ipc$dispatch("60492", new Object[]{this, groupName, map});
                            return;
                        }
                        TLog.logi(KEY_CART_NEW_FRAGMENT, TAG, "onConfigUpdate  " + groupName);
                        // Before it is stored, the raw value, which may be null, also goes to
                        // LogUtil2.error and AppLogger.logInfo.
                        String isEnabled = OrangeConfig.getInstance().getConfigs(groupName).get(KEY_CART_NEW_FRAGMENT);
                        LogUtil2.error(TAG, "onConfigUpdate " + "isCartNewFragment: " + isEnabled);
                        AppLogger.logInfo("TabContainerModule", TAG, true, "onConfigUpdate " + "isCartNewFragment: " + isEnabled);
                        if (TextUtils.equals("0", isEnabled)) {
                            Hawk.put(KEY_CART_NEW_FRAGMENT, false);
                        } else if (TextUtils.equals("1", isEnabled)) {
                            Hawk.put(KEY_CART_NEW_FRAGMENT, true);
                        }
                    }
                },
                true
        );
        
        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP},
                new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> map) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "60368")) {
                            change.ipc$dispatch("60368", new Object[]{this, groupName, map});
                            return;
                        }
                        TLog.logi(KEY_FRAGMENT_TAKEOVER, TAG, "onConfigUpdate  " + groupName);
                        // This follows the same flow as the cart-fragment switch, and the value
                        // stored here is what isFragmentTakeoverEnabled returns.
                        String isEnabled = OrangeConfig.getInstance().getConfigs(groupName).get(KEY_FRAGMENT_TAKEOVER);
                        LogUtil2.error(TAG, "onConfigUpdate " + "isFragmentTakeover: " + isEnabled);
                        AppLogger.logInfo("TabContainerModule", TAG, true, "onConfigUpdate " + "isFragmentTakeover: " + isEnabled);
                        if (TextUtils.equals("0", isEnabled)) {
                            Hawk.put(KEY_FRAGMENT_TAKEOVER, false);
                        } else if (TextUtils.equals("1", isEnabled)) {
                            Hawk.put(KEY_FRAGMENT_TAKEOVER, true);
                        }
                    }
                },
                true
        );
    }

    public boolean isGrayEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60855")) {
            return (Boolean) change.ipc$dispatch("60855", new Object[]{this});
        }
        // Defaults to true, so a fresh install with no update yet reports gray enabled. After an
        // update carrying "0" it returns false until a "1" arrives.
        boolean res = Hawk.get(CONFIG_GROUP_GRAY, true);
        return res;
    }

    /**
     * Static, so callers need no instance. Like isGrayEnabled, it reports true while
     * KEY_FRAGMENT_TAKEOVER has never been stored.
     */
    public static boolean isFragmentTakeoverEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60854")) {
            return (Boolean) change.ipc$dispatch("60854", new Object[0]);
        }
        boolean res = Hawk.get(KEY_FRAGMENT_TAKEOVER, true);
        return res;
    }

    /**
     * None of the TabStateFlags queries consult a stored switch. Without interception, each
     * returns false.
     */
    @Override
    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60850")) {
            return (Boolean) change.ipc$dispatch("60850", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60860")) {
            return (Boolean) change.ipc$dispatch("60860", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60863")) {
            return (Boolean) change.ipc$dispatch("60863", new Object[]{this});
        }
        return false;
    }
}

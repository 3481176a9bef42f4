/*
 * Keeps a per-user on/off flag for the global navigation bar in Hawk under KEY_PREFIX plus a user
 * key, with a ConcurrentHashMap in front. setEnabled writes both stores. isEnabled answers from
 * the map when it holds the key; otherwise it reads Hawk with a default of false and does not fill
 * the map.
 */
package me.ele.globalnavibar.store;

import com.orhanobut.hawk.Hawk;

import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class NaviBarSwitchStore implements NaviBarSwitch {

    public static final String KEY_PREFIX = "global_nav_bar_switch_";
    private static NaviBarSwitchStore instance;

    /**
     * Keyed by the same user key as Hawk, without the prefix.
     */
    ConcurrentHashMap<String, Boolean> switchCache = new ConcurrentHashMap<>();

    private NaviBarSwitchStore() {
    }

    public static NaviBarSwitch getInstance() {
        if (instance == null) {
            synchronized (NaviBarSwitchStore.class) {
                if (instance == null) {
                    instance = new NaviBarSwitchStore();
                }
            }
        }

        return instance;
    }

    @Override
    public void setEnabled(boolean enabled) {
        String userId = getCurrentUserId();
        Hawk.put(KEY_PREFIX + userId, enabled);
        switchCache.put(userId, enabled);
    }

    @Override
    public boolean isEnabled() {
        String userId = getCurrentUserId();
        if (switchCache.containsKey(userId)) {
            return switchCache.get(userId);
        }
        return Hawk.get(KEY_PREFIX + userId, false);
    }

    /**
     * Returns the nickname only when isNewUser is true; every other account gets "", so those
     * share the key "global_nav_bar_switch_".
     */
    private String getCurrentUserId() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade.isNewUser()) {
            return accountFacade.getNickname();
        }
        return "";
    }
}

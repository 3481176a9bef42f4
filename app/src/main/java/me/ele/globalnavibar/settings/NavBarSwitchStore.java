/*
 * Keeps one on/off flag for the global navigation bar per logged-in account, persisted through
 * Hawk under a prefixed key and mirrored in an in-memory map. Each call first resolves the current
 * account's key, so switching accounts switches which flag is read or written.
 */
package me.ele.globalnavibar.settings;

import com.orhanobut.hawk.Hawk;

import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;

public class NavBarSwitchStore implements NavBarSwitch {

    public static final String KEY_PREFIX = "global_nav_bar_switch_";
    private static NavBarSwitchStore instance;
    ConcurrentHashMap<String, Boolean> switchCache = new ConcurrentHashMap<>();

    private NavBarSwitchStore() {
    }

    /**
     * Creates the single store lazily on first call, locking only while none exists yet.
     */
    public static NavBarSwitch getInstance() {
        if (instance == null) {
            synchronized (NavBarSwitchStore.class) {
                if (instance == null) {
                    instance = new NavBarSwitchStore();
                }
            }
        }

        return instance;
    }

    @Override
    public void setSwitchOpen(boolean open) {
        String key = getAccountKey();
        Hawk.put(KEY_PREFIX + key, open);
        switchCache.put(key, open);
    }

    @Override
    public boolean isSwitchOpen() {
        String key = getAccountKey();
        // Only setSwitchOpen fills the cache, so values read from Hawk are not cached.
        if (switchCache.containsKey(key)) {
            return switchCache.get(key);
        }

        // An account never written reads as closed.
        return Hawk.get(KEY_PREFIX + key, false);
    }

    // Per-account key; empty when no account is logged in
    private String getAccountKey() {
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        if (accountBridge.isLoggedIn()) {
            return accountBridge.getUserId();
        }

        return "";
    }

}

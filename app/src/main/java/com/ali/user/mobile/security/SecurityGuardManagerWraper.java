package com.ali.user.mobile.security;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.rpc.login.model.WUAData;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in data kept in the security guard's encrypted store: the accounts that signed in on
 * this device and their fingerprint tokens; and the device's security data for requests.
 */
public class SecurityGuardManagerWraper {
    private static final String KEY_HISTORY = "aliuser_login_history";
    private static final String KEY_FINGER_PREFIX = "aliuser_finger_";

    private static IDynamicDataStoreComponent store() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            return SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
        } catch (Exception e) {
            return null;
        }
    }

    /** The accounts that signed in here; null when none is stored or the store can't be read. */
    public static synchronized LoginHistory getLoginHistory() {
        IDynamicDataStoreComponent s = store();
        if (s == null) {
            return null;
        }
        try {
            String json = s.getString(KEY_HISTORY);
            return json == null ? null : JSON.parseObject(json, LoginHistory.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds or refreshes the account in the history and makes it the last one. */
    public static synchronized boolean saveHistoryAccount(HistoryAccount account) {
        IDynamicDataStoreComponent s = store();
        if (s == null || account == null) {
            return false;
        }
        LoginHistory history = getLoginHistory();
        if (history == null) {
            history = new LoginHistory();
        }
        for (int i = history.accountHistory.size() - 1; i >= 0; i--) {
            if (history.accountHistory.get(i).userId == account.userId) {
                history.accountHistory.remove(i);
            }
        }
        history.accountHistory.add(account);
        history.index = history.accountHistory.size() - 1;
        try {
            return s.putString(KEY_HISTORY, JSON.toJSONString(history)) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** The stored account of that user, or null. */
    public static HistoryAccount findHistoryAccount(long userId) {
        LoginHistory history = getLoginHistory();
        if (history == null || history.accountHistory == null) {
            return null;
        }
        for (HistoryAccount a : history.accountHistory) {
            if (a != null && a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    public static synchronized boolean putFingerValue(String biometricId, String token) {
        IDynamicDataStoreComponent s = store();
        try {
            return s != null && biometricId != null && s.putString(KEY_FINGER_PREFIX + biometricId, token) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** The fingerprint sign-in token stored for the biometric id, or null. */
    public static String getFingerValue(String biometricId) {
        IDynamicDataStoreComponent s = store();
        try {
            return s == null || biometricId == null ? null : s.getString(KEY_FINGER_PREFIX + biometricId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The device's security token; the security guard here has no security body component to
     * make one, so this answers null as it does when the token can't be taken.
     */
    public static WUAData getWUA() {
        return null;
    }

    /** The security data sent with sign-in requests: the security token (none here) and the time. */
    public static Map<String, Object> buildWSecurityData() {
        Map<String, Object> data = new HashMap<>();
        WUAData wua = getWUA();
        data.put("wua", wua == null ? null : wua.wua);
        data.put("t", String.valueOf(System.currentTimeMillis()));
        return data;
    }
}

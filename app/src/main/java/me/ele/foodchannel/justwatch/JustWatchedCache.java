/*
 * Persists a recently watched shop record in the private SharedPreferences file wm_just_watched
 * under three keys: the time the user last left, the watched ids as a JSON string array, and a
 * hash of the logged-in user id. One shared instance is reached through getInstance, and it opens
 * the preferences and a single Editor lazily on first use. Every write goes through that Editor
 * and commits synchronously. Readers fall back to 0, an empty string or an empty list when a key
 * is absent.
 */
package me.ele.foodchannel.justwatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.ut.abtest.internal.util.Md5;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;

public class JustWatchedCache {
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first touched, on the first
     * getInstance call, and class initialisation guarantees that happens once.
     */
    private static class InstanceHolder {
        private static JustWatchedCache instance = new JustWatchedCache();
    }

    /**
     * When the instant runtime supports this method's id, $ipChange answers the call and the body
     * is skipped; every method here starts with the same check.
     */
    public static JustWatchedCache getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29295")) {
            return (JustWatchedCache) change.ipc$dispatch("29295", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private JustWatchedCache() {

    }

    private SharedPreferences getPrefs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29311")) {
            return (SharedPreferences) change.ipc$dispatch("29311", new Object[]{this});
        }
        if (null == prefs) {
            prefs = BaseApplication.get().getSharedPreferences("wm_just_watched", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public SharedPreferences.Editor getEditor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29291")) {
            return (SharedPreferences.Editor) change.ipc$dispatch("29291", new Object[]{this});
        }
        if (null == editor) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    private static final String KEY_LEAVE_TIME = "leave_time";
    private static final String KEY_IDS = "ids";
    private static final String KEY_USER_ID = "user_id";

    /**
     * Returns 0 when saveLeaveTime never ran or the value was cleared, so an elapsed-time check
     * then sees the whole epoch offset.
     */
    public long getLeaveTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29328")) {
            return (long) change.ipc$dispatch("29328", new Object[]{this});
        }
        return getPrefs().getLong(KEY_LEAVE_TIME, 0L);
    }

    public void saveLeaveTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29351")) {
            change.ipc$dispatch("29351", new Object[]{this});
            return;
        }
        getEditor().putLong(KEY_LEAVE_TIME, System.currentTimeMillis()).commit();
    }

    public void clearLeaveTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29288")) {
            change.ipc$dispatch("29288", new Object[]{this});
            return;
        }
        getEditor().remove(KEY_LEAVE_TIME).commit();
    }

    /**
     * An absent or empty string, or any parse failure (printed and swallowed), yields a new empty
     * JSONArray.
     */
    public JSONArray getIdsJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29305")) {
            return (JSONArray) change.ipc$dispatch("29305", new Object[]{this});
        }
        try {
            String json = getPrefs().getString(KEY_IDS, "");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseArray(json);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Same parsing as getIdsJson but typed as strings; JSON.parseArray builds a new list, so
     * callers can change it without touching the stored value until they call saveIds.
     */
    public List<String> getIds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29320")) {
            return (List<String>) change.ipc$dispatch("29320", new Object[]{this});
        }
        try {
            String json = getPrefs().getString(KEY_IDS, "");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseArray(json, String.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A null or empty list removes the key instead of storing an empty array, so the next read
     * takes the empty-string path.
     */
    public void saveIds(List<String> ids) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29345")) {
            change.ipc$dispatch("29345", new Object[]{this, ids});
            return;
        }
        if (null == ids || 0 == ids.size()) {
            getEditor().remove(KEY_IDS).commit();
        } else {
            getEditor().putString(KEY_IDS, JSON.toJSONString(ids)).commit();
        }
    }

    public void clearIds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29282")) {
            change.ipc$dispatch("29282", new Object[]{this});
            return;
        }
        getEditor().remove(KEY_IDS).commit();
    }

    /**
     * With no one logged in this writes an empty string, which getSavedUserId cannot tell apart
     * from an absent key.
     */
    public void saveUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29355")) {
            change.ipc$dispatch("29355", new Object[]{this});
            return;
        }
        getEditor().putString(KEY_USER_ID, getUserIdHash()).commit();
    }

    /**
     * Returns the md5Hex digest of the account user id, or an empty string when not logged in or
     * the id is empty, so every anonymous state compares as the same empty value.
     */
    public String getUserIdHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29300")) {
            return (String) change.ipc$dispatch("29300", new Object[]{this});
        }
        // 是否已经登录
        boolean isLogin = ServiceLocator.getAccountService().isLogin();
        if (!isLogin) {
            return "";
        }
        String u = ServiceLocator.getAccountService().getUserId();
        if (TextUtils.isEmpty(u)) {
            return "";
        }
        return Md5.md5Hex(u);
    }


    public String getSavedUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29339")) {
            return (String) change.ipc$dispatch("29339", new Object[]{this});
        }
        return getPrefs().getString(KEY_USER_ID, "");
    }

    /**
     * Removes every key, including the saved user hash, so a caller that keeps a user must save it
     * again afterwards.
     */
    public void clearAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29277")) {
            change.ipc$dispatch("29277", new Object[]{this});
            return;
        }
        getEditor().clear().commit();
    }
}

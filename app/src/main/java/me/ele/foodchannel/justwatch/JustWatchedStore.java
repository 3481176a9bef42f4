/*
 * Keeps "just watched" state in a private SharedPreferences file: a leave timestamp, a list of ids
 * stored as one JSON string, and an MD5 hash of the logged-in user's id. A single instance is
 * created lazily through a holder class. Preferences and editor are also created on first use, and
 * every write is committed synchronously.
 */
package me.ele.foodchannel.justwatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.ut.abtest.internal.util.Md5;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;

public class JustWatchedStore {

    private SharedPreferences prefs;
    /**
     * Created once and reused by every writer; the boolean result of each commit is ignored.
     */
    private SharedPreferences.Editor editor;

    public static JustWatchedStore getInstance() {
        return InstanceHolder.instance;
    }

    private JustWatchedStore() {

    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = BaseApplication.get().getSharedPreferences("wm_just_watched", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    /**
     * Yields 0 when no time was ever saved or after clearLeaveTime.
     */
    public long getLeaveTime() {
        return getPrefs().getLong("leave_time", 0L);
    }

    public void saveLeaveTime() {
        getEditor().putLong("leave_time", System.currentTimeMillis()).commit();
    }

    public void clearLeaveTime() {
        getEditor().remove("leave_time").commit();
    }

    /**
     * Parse errors are caught, so missing, empty or malformed stored text yields a new empty
     * array, never null.
     */
    public JSONArray getIdArray() {
        try {
            String id = getPrefs().getString("ids", "");
            if (!TextUtils.isEmpty(id)) {
                return JSON.parseArray(id);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new JSONArray();
    }

    public List<String> getWatchedIds() {
        try {
            String id = getPrefs().getString("ids", "");
            if (!TextUtils.isEmpty(id)) {
                return JSON.parseArray(id, String.class);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A null or empty list removes the key rather than storing "[]", so both readers fall back to
     * an empty result.
     */
    public void saveWatchedIds(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            getEditor().remove("ids").commit();
        } else {
            getEditor().putString("ids", JSON.toJSONString(ids)).commit();
        }
    }

    public void clearWatchedIds() {
        getEditor().remove("ids").commit();
    }

    public void saveUserId() {
        getEditor().putString("user_id", getUserIdHash()).commit();
    }

    /**
     * Returns "" when logged out or when the account has no user id; otherwise the hex MD5 of the
     * id, so saveUserId never stores the raw id.
     */
    public String getUserIdHash() {
        if (!ServiceLocator.getAccountService().isLogin()) {
            return "";
        }
        String userId = ServiceLocator.getAccountService().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return "";
        } else {
            return Md5.md5Hex(userId);
        }
    }

    public String getSavedUserId() {
        return getPrefs().getString("user_id", "");
    }

    /**
     * Removes every key in this file, including the saved user id.
     */
    public void clearAll() {
        getEditor().clear().commit();
    }

    /**
     * The JVM initializes this class, and so the instance, once on the first getInstance call.
     */
    private static class InstanceHolder {
        private static JustWatchedStore instance = new JustWatchedStore();
    }
}

/*
 * Keeps the UI kit's small persistent state in one private SharedPreferences file. That state is
 * one-way flags for first send, the read-status hint and phrase upload, a JSON shortcut list, and
 * a content hash per conversation for announcements. The preferences and context are looked up
 * again on every call, so nothing is cached here. Every method first asks
 * AndroidInstantRuntime.support whether to forward the call to $ipChange and return its result
 * instead of running the body.
 */
package me.ele.im.uikit.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.bean.ShortCutBean;

public class UISP {

    private static transient IpChange $ipChange;

    public static final String KEY_SP_NAME = "uikit_sp";

    public static final String KEY_FIRST_SEND = "first_send";

    public static final String KEY_READ_HINT = "read_status_hint";

    public static final String KEY_UPLOAD_PHRASE = "akey_upload_phrase";

    public static final String KEY_SHORT_CUT_LIST = "shortcut_list";

    public static final String KEY_ANNOUNCEMENT_UPDATE_PREFIX = "announcement_update_cid_";

    public static boolean isUpLoad() {
        if (AndroidInstantRuntime.support($ipChange, "17534")) {
            return (boolean) $ipChange.ipc$dispatch("17534", new Object[0]);
        }

        // Defaults to false, so this reads true only after setUpLoadPhrase(true) has been stored.
        return getSharedPreferences().getBoolean(KEY_UPLOAD_PHRASE, false);
    }

    public static void setUpLoadPhrase(boolean hasUpload) {
        if (AndroidInstantRuntime.support($ipChange, "17544")) {
            $ipChange.ipc$dispatch("17544", new Object[]{hasUpload});
            return;
        }

        // commit writes synchronously and its boolean result is ignored. The announcement methods
        // use the asynchronous apply instead.
        getSharedPreferences().edit().putBoolean(KEY_UPLOAD_PHRASE, hasUpload).commit();
    }

    public static boolean isFirstReadStatus() {
        if (AndroidInstantRuntime.support($ipChange, "17522")) {
            return (boolean) $ipChange.ipc$dispatch("17522", new Object[0]);
        }

        // Defaults to true until updateFirstReadStatus stores false. Nothing here sets it back to
        // true.
        return getSharedPreferences().getBoolean(KEY_READ_HINT, true);
    }

    private static SharedPreferences getSharedPreferences() {
        if (AndroidInstantRuntime.support($ipChange, "17508")) {
            return (SharedPreferences) $ipChange.ipc$dispatch("17508", new Object[0]);
        }

        // The file name and private mode are fixed, so every key in this class shares one file in
        // the app's context.
        return getContext().getSharedPreferences(KEY_SP_NAME, Context.MODE_PRIVATE);
    }

    public static void updateFirstReadStatus() {
        if (AndroidInstantRuntime.support($ipChange, "17555")) {
            $ipChange.ipc$dispatch("17555", new Object[0]);
            return;
        }

        getSharedPreferences().edit().putBoolean(KEY_READ_HINT, false).commit();
    }

    public static boolean isFirstSend() {
        if (AndroidInstantRuntime.support($ipChange, "17526")) {
            return (boolean) $ipChange.ipc$dispatch("17526", new Object[0]);
        }

        // Defaults to true until updateFirstSend stores false. Like the read hint, it only ever
        // flips one way here.
        return getSharedPreferences().getBoolean(KEY_FIRST_SEND, true);
    }

    public static void updateFirstSend() {
        if (AndroidInstantRuntime.support($ipChange, "17560")) {
            $ipChange.ipc$dispatch("17560", new Object[0]);
            return;
        }

        getSharedPreferences().edit().putBoolean(KEY_FIRST_SEND, false).commit();
    }

    public static Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "17501")) {
            return (Context) $ipChange.ipc$dispatch("17501", new Object[0]);
        }

        return AppContext.singleton().getContext();
    }

    public static List<ShortCutBean> getShortCut() {
        if (AndroidInstantRuntime.support($ipChange, "17516")) {
            return (List<ShortCutBean>) $ipChange.ipc$dispatch("17516", new Object[0]);
        }

        try {
            SharedPreferences sp = getSharedPreferences();
            // An absent or empty string returns null rather than an empty list, and so does any
            // exception thrown while parsing. Callers must handle null.
            String json = sp.getString(KEY_SHORT_CUT_LIST, "");
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<ArrayList<ShortCutBean>>() {
                }.getType();
                // The TypeToken keeps the ArrayList<ShortCutBean> element type, so Gson builds
                // ShortCutBean objects instead of untyped maps.
                return (List<ShortCutBean>) GsonUtils.singleton().fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void updateAnnouncementContentHash(String cid, int hashCode) {
        if (AndroidInstantRuntime.support($ipChange, "17550")) {
            $ipChange.ipc$dispatch("17550", new Object[]{cid, hashCode});
            return;
        }

        // The key is the prefix plus the cid, so cid 42 gives announcement_update_cid_42. A null
        // cid concatenates as the text null.
        String key = KEY_ANNOUNCEMENT_UPDATE_PREFIX + cid;
        getSharedPreferences()
                .edit()
                .putInt(key, hashCode)
                .apply();
    }

    public static int getAnnouncementContentHash(String cid) {
        if (AndroidInstantRuntime.support($ipChange, "17496")) {
            return (int) $ipChange.ipc$dispatch("17496", new Object[]{cid});
        }

        String key = KEY_ANNOUNCEMENT_UPDATE_PREFIX + cid;
        int defaultValue = -1;
        try {
            // -1 comes back both when no hash is stored and when the key holds a non-int value. In
            // the second case getInt throws ClassCastException, which is caught below.
            return getSharedPreferences().getInt(key, -1);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static void removeAnnouncementContentHash(String cid) {
        if (AndroidInstantRuntime.support($ipChange, "17536")) {
            $ipChange.ipc$dispatch("17536", new Object[]{cid});
            return;
        }

        try {
            // Removing a key that is not present changes nothing. apply queues the removal without
            // waiting for disk.
            String key = KEY_ANNOUNCEMENT_UPDATE_PREFIX + cid;
            getSharedPreferences()
                    .edit()
                    .remove(key)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Keeps the per-user campus header state: a campus flag and a display timestamp in the
 * "home_campus_version_info" SharedPreferences, keyed by the account's user id. It also holds
 * listeners for campus changes and an in-memory enabled switch, and answers a daily fatigue check.
 * The check reads a separately stored timestamp through the getStorageSync action of the JS API
 * registry. A single lazily built instance comes from getInstance(), and its constructor resolves
 * the account service and preferences once.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.bridge.method.storage.GetStorageSyncMethod;
import me.ele.base.BaseApplication;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountFacade;

public class CampusVersionManager {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String PREF_NAME = "home_campus_version_info";
    private static final String TAG = "CampusVersionManager";
    /**
     * Listeners are kept in registration order and duplicates are not filtered out, so a listener
     * added twice is notified twice.
     */
    private List<ChangeListener> listeners = new ArrayList();

    public interface ChangeListener {
        void onChanged(boolean z);
    }

    /**
     * The holder class is loaded only on the first getInstance() call, so the instance and its
     * preferences are created lazily, once per process.
     */
    private static final class InstanceHolder {
        private static final CampusVersionManager INSTANCE = new CampusVersionManager();

        private InstanceHolder() {
        }
    }

    /**
     * Formats to the calendar day in the default time zone, so two timestamps count as the same
     * day only if they fall on the same local date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private boolean enabled = false;
    private AccountFacade accountService;

    SharedPreferences preferences;

    /**
     * The account service is looked up once here; getUserId guards against it being null, but
     * saveDisplayTimestamp and isDisplayedToday call it directly inside their try blocks.
     */
    private CampusVersionManager() {
        this.accountService = (AccountFacade) HomePageUtils.getCachedInstance(AccountFacade.class);
        this.preferences = BaseApplication.get().getSharedPreferences("home_campus_version_info", 0);
    }

    public static CampusVersionManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49486")) {
            return (CampusVersionManager) ipChange.ipc$dispatch("49486", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void addListener(ChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49477")) {
            ipChange.ipc$dispatch("49477", new Object[]{this, listener});
        } else if (listener != null) {
            // Null listeners are dropped so notifyChanged never calls a null listener.
            this.listeners.add(listener);
        }
    }

    public void removeListener(ChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49504")) {
            ipChange.ipc$dispatch("49504", new Object[]{this, listener});
        } else if (listener != null) {
            // Removes the first matching entry only.
            this.listeners.remove(listener);
        }
    }

    public void notifyChanged(boolean campus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49480")) {
            ipChange.ipc$dispatch("49480", new Object[]{this, Boolean.valueOf(campus)});
            return;
        }
        // Calls each listener synchronously on the caller's thread with the same campus value.
        for (ChangeListener l : this.listeners) {
            l.onChanged(campus);
        }
    }

    /**
     * Stores the current time under a per-user key; a missing preferences object skips the write,
     * and any exception is printed and swallowed.
     */
    public void saveDisplayTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49507")) {
            ipChange.ipc$dispatch("49507", new Object[]{this});
            return;
        }
        try {
            if (this.preferences != null) {
                this.preferences.edit().putLong("campus_display_timestamp_" + this.accountService.getUserId(), System.currentTimeMillis()).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only if the stored display time falls on today's local date. Missing preferences, no
     * stored value or any exception give false.
     */
    public boolean isDisplayedToday() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49501")) {
            return ((Boolean) ipChange.ipc$dispatch("49501", new Object[]{this})).booleanValue();
        }
        try {
            if (this.preferences != null) {
                long timestamp = this.preferences.getLong("campus_display_timestamp_" + this.accountService.getUserId(), 0);
                // Zero is the getLong default, so an absent key counts as never displayed.
                if (timestamp == 0) {
                    return false;
                }
                String today = this.dateFormat.format(new Date());
                String local = this.dateFormat.format(new Date(timestamp));
                Log.i(TAG, "isTodayDisplayCampus timestamp=" + timestamp + ", today=" + today + ", local=" + local);

                // For example, a display saved at 23:59 and checked at 00:01 the next day formats
                // to different dates and returns false.
                return today.equals(local);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to an empty id when the account service is missing, so all such calls share one
     * key.
     */
    private String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49495")) {
            return (String) ipChange.ipc$dispatch("49495", new Object[]{this});
        }
        return this.accountService != null ? this.accountService.getUserId() : "";
    }

    /**
     * Writes asynchronously with apply(); the write is skipped when preferences are missing, but
     * the line is still logged.
     */
    public void saveCampusVersionFlag(boolean isCampus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49509")) {
            ipChange.ipc$dispatch("49509", new Object[]{this, Boolean.valueOf(isCampus)});
            return;
        }
        String key = "new_campusVersion_" + getUserId();
        if (this.preferences != null) {
            this.preferences.edit().putBoolean(key, isCampus).apply();
        }
        Log.i(TAG, "CampusVersion, call saveVersionFalg()" + ", key=" + key + ", campus=" + isCampus);
    }

    /**
     * An absent key is read as false, so it cannot tell "never saved" from "saved as normal";
     * getCampusVersionFlag makes that distinction.
     */
    public boolean isCampusVersion2() {
        boolean contains = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49497")) {
            return ((Boolean) ipChange.ipc$dispatch("49497", new Object[]{this})).booleanValue();
        }
        String key = "new_campusVersion_" + getUserId();
        if (this.preferences != null && this.preferences.contains(key)) {
            contains = true;
        }
        if (!contains) {
            Log.i(TAG, "CampusVersion, call isCampusVersion()" + ", contains=" + contains + ", key=" + key + ", campus=" + null);
            return false;
        }
        boolean val = this.preferences.getBoolean(key, false);
        Log.i(TAG, "CampusVersion, call isCampusVersion()" + ", contains=" + contains + ", key=" + key + ", campus=" + val);
        return val;
    }

    /**
     * Returns null when no flag has been saved for this user, otherwise the boxed stored value.
     */
    public Boolean getCampusVersionFlag() {
        boolean contains = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49488")) {
            return (Boolean) ipChange.ipc$dispatch("49488", new Object[]{this});
        }
        String key = "new_campusVersion_" + getUserId();
        if (this.preferences != null && this.preferences.contains(key)) {
            contains = true;
        }
        if (!contains) {
            Log.i(TAG, "CampusVersion, call isCampusVersionBool()" + ", contains=" + contains + ", key=" + key + ", campus=" + null);
            return null;
        }
        boolean val = this.preferences.getBoolean(key, false);
        Log.i(TAG, "CampusVersion, call isCampusVersionBool()" + ", contains=" + contains + ", key=" + key + ", campus=" + val);
        return Boolean.valueOf(val);
    }

    /**
     * In-memory only; it starts false and is not saved to preferences.
     */
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49499") ? ((Boolean) ipChange.ipc$dispatch("49499", new Object[]{this})).booleanValue() : this.enabled;
    }

    public void setEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49513")) {
            ipChange.ipc$dispatch("49513", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.enabled = z;
        }
    }

    /**
     * Allows the guide when it has never been shown (timestamp 0) or was last shown on an earlier
     * local date. It blocks when it was shown today, or if date formatting throws.
     */
    public boolean isFatigueEnabled(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49484")) {
            return ((Boolean) ipChange.ipc$dispatch("49484", new Object[]{this, pageContext})).booleanValue();
        }
        long timestamp = getLastDisplayTimestamp(pageContext);
        if (timestamp == 0) {
            Log.i(TAG, "enableFatigue timestamp=0");
            return true;
        }
        try {
            String today = this.dateFormat.format(new Date());
            String local = this.dateFormat.format(new Date(timestamp));
            Log.i(TAG, "enableFatigue timestamp=" + timestamp + ", today=" + today + ", local=" + local);

            return !today.equals(local);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the guide's display time synchronously through the getStorageSync action, with a
     * user-scoped strategy. A null page context, a missing action or an unusable result all give
     * 0, which isFatigueEnabled treats as never shown.
     */
    public long getLastDisplayTimestamp(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49491")) {
            return ((Long) ipChange.ipc$dispatch("49491", new Object[]{this, pageContext})).longValue();
        }
        if (pageContext == null) {
            return 0;
        }
        // bizCode and key both name the same storage entry that this method reads.
        Map<String, Object> argInfo = new HashMap();
        argInfo.put("bizCode", "homepage_campus_guide");
        argInfo.put("key", "homepage_campus_guide");
        JSONObject strategy = new JSONObject();
        strategy.put("user", Boolean.valueOf(true));
        argInfo.put("strategy", strategy);
        GetStorageSyncMethod method = (GetStorageSyncMethod) LMagexInitializer.getJsApiRegistry().findAction("getStorageSync");
        if (method == null) {
            return 0;
        }
        // The value is taken from invoke's return, not from the callback, which is why both
        // callback methods do nothing.
        Object res = method.invoke(pageContext, new JSONObject(argInfo), null, new ActionCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onComplete(PageContext2 pageContext, Object result, Map<String, Object> object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49357")) {
                    ipChange.ipc$dispatch("49357", new Object[]{this, pageContext, result, object});
                }
            }

            @Override
            public void onError(PageContext2 pageContext, Object errCode, Map<String, Object> object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49355")) {
                    ipChange.ipc$dispatch("49355", new Object[]{this, pageContext, errCode, object});
                }
            }
        });
        // A null result becomes a non-Map value, so it falls through to return 0.
        if (res == null) {
            res = Integer.valueOf(0);
        }
        // Only a Map whose "timestamp" entry is a Long is accepted; an Integer or String timestamp
        // also gives 0.
        if (res instanceof Map) {
            Object timestampObj = ((Map) res).get("timestamp");
            if (timestampObj instanceof Long) {
                return ((Long) timestampObj).longValue();
            }
        }
        return 0;
    }
}

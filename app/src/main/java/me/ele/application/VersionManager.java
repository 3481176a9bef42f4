/*
 * Sorts each launch into first install, upgrade or same version by comparing the saved version
 * code with the installed one. The saved record is read from Hawk once, when the singleton is
 * built. checkVersion takes the saved code, hands a task to TaskExecutor2 that overwrites the
 * record with the current code and name, and then takes one branch. On a first install it reports
 * the device ids. On an upgrade it logs any multi-sid cookies under cookieKeys, refreshes the push
 * token and logs the account out if such a cookie exists. The same-version branch does nothing.
 */
package me.ele.application;

import android.app.Application;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.util.HashMap;

import me.ele.application.biz.DeviceApi;
import me.ele.application.biz.DeviceApiImpl;
import me.ele.application.push.PushTokenManager;
import me.ele.base.AppCookieManager;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.service.account.AccountFacade;
import me.ele.base.BaseApplication;

/**
 * Manager the versions of app.
 */
public class VersionManager {

    private static VersionManager instance;
    private final Application application = BaseApplication.get();
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    private final DeviceApi bizDataService = DeviceApiImpl.getInstance();
    /**
     * Read once at construction, with a fresh VersionInfo whose code is 0 used when nothing is
     * stored. It is read through the literal "version", which matches the CacheKeys.VERSION_KEY
     * value used for writing.
     */
    private final VersionInfo versionInfo = Hawk.get("version", new VersionInfo());
    private final PushTokenManager pushManager = PushTokenManager.getInstance();

    private VersionManager() {
    }

    public static VersionManager getInstance() {
        if (instance == null) {
            synchronized (VersionManager.class) {
                instance = new VersionManager();
            }
        }
        return instance;
    }

    /**
     * The saved code must be read before saveVersionInfo, because that task overwrites this same
     * versionInfo object with the current code. For example, a saved 0 gives FIRST_VERSION, and a
     * saved 120 with 125 installed gives NEW_VERSION. A saved 125 with 125 installed, or a saved
     * code above the installed one, gives SAME_VERSION.
     */
    public VersionCheckResult checkVersion() {
        int versionCode = getSavedVersionCode();
        saveVersionInfo();
        if (isFirstVersion(versionCode)) {
            onFirstVersion();
            return VersionCheckResult.FIRST_VERSION;
        }

        if (versionCode < AppUtils2.getVersionCode(application)) {
            onVersionUpgrade(versionCode);
            return VersionCheckResult.NEW_VERSION;
        }
        onSameVersion();
        return VersionCheckResult.SAME_VERSION;
    }

    /**
     * Keys checked for multi-sid cookies both when reporting and when deciding whether to log out
     * on upgrade.
     */
    private static final String[] cookieKeys = {"", "",
    };

    /**
     * Sends one record only if at least one key has a multi-sid cookie, and nothing otherwise. The
     * record holds the cookie values under their keys plus both version codes as strings, and it
     * goes out as a "dirty_cookie" BizLogRecord through SlsTracker.
     */
    private void reportDirtyCookies(AppCookieManager cookieManager
            , int lastVersionCode, int currentVersionCode) {
        HashMap<String, Object> extras = new HashMap<>();
        for (String cookieKey : cookieKeys) {
            String cookie = readCookie(cookieManager, cookieKey);
            if (cookie != null) {
                extras.put(cookieKey, cookie);
            }
        }
        if (!extras.isEmpty()) {
            extras.put("lastVersionCode", String.valueOf(lastVersionCode));
            extras.put("currentVersionCode", String.valueOf(currentVersionCode));
            BizLogRecord.Builder builder = new BizLogRecord.Builder("dirty_cookie", "dirty_cookie");
            builder.putAllExtra(extras);
            SlsTracker.getInstance().track((SlsRecord) builder.build());
        }
    }

    /**
     * Returns null unless the key has multiple sids, which is how the caller leaves the key out.
     */
    private String readCookie(AppCookieManager cookieManager, String cookieKey) {
        if (!cookieManager.hasMultiSid(cookieKey)) {
            return null;
        }
        return cookieManager.getCookie(cookieKey);
    }

    /**
     * The report runs first, so cookies are read before any logout. The push token is then
     * refreshed, and logout runs at most once, at the first key that has multiple sids.
     */
    public void onVersionUpgrade(int versionCode) {
        final AppCookieManager cookieManager = AppCookieManager.getInstance();
        reportDirtyCookies(cookieManager, versionCode, AppUtils2.getVersionCode(application));
        pushManager.refresh();
        for (String cookieKey : cookieKeys) {
            if (cookieManager.hasMultiSid(cookieKey)) {
                accountService.logout();
                return;
            }
        }
    }

    public void onFirstVersion() {
        requestInitialization();
    }

    /**
     * Sends the device id, OAID and Android ID in a first-launch report, with a plain
     * CallbackAdapter receiving the response.
     */
    private void requestInitialization() {
        bizDataService.reportFirstLaunch(me.ele.android.network.gateway.error.DeviceInfo2.getDeviceId(BaseApplication.get()),
                DeviceInfo2.getOaid(application),
                DeviceInfo2.getAndroidId(application),
                new CallbackAdapter<Void>());
    }

    /**
     * Hands the write to TaskExecutor2. The task changes the shared versionInfo and saves it under
     * VERSION_KEY.
     */
    private void saveVersionInfo() {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                int versionCode = AppUtils2.getVersionCode(application);
                String versionName = AppUtils2.getVersionName(application);

                versionInfo.setVersionCode(versionCode);
                versionInfo.setVersionName(versionName);
                Hawk.put(CacheKeys.VERSION_KEY, versionInfo);
            }
        });
    }

    private int getSavedVersionCode() {
        return versionInfo.getVersionCode();
    }

    /**
     * Zero is the int default in a VersionInfo that was never saved, so it marks a first install.
     */
    private boolean isFirstVersion(int versionCode) {
        return versionCode == 0;
    }

    public void onSameVersion() {

    }

    /**
     * Gson serializes this under these names; the code stays 0 until it is set.
     */
    @Key("Version")
    public static class VersionInfo {

        @SerializedName("versionCode")
        private int versionCode;

        @SerializedName("versionName")
        private String versionName;

        public VersionInfo() {

        }

        public VersionInfo(int code, String name) {
            versionCode = code;
            versionName = name;
        }

        /**
         * @return the versionCode
         */
        public int getVersionCode() {
            return versionCode;
        }

        /**
         * @param versionCode the versionCode to set
         */
        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * @return the versionName
         */
        public String getVersionName() {
            return versionName;
        }

        /**
         * @param versionName the versionName to set
         */
        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }

    public enum VersionCheckResult {

        FIRST_VERSION, NEW_VERSION, SAME_VERSION
    }
}

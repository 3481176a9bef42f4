/*
 * Classifies each launch as a first install, an upgrade or an unchanged version by comparing the
 * version code stored with Hawk against the installed package's version code. checkVersion reads
 * the saved code from the VersionInfo loaded in the constructor, then hands a task to
 * TaskCoordinator that writes the current code and name back under "version". A first install
 * reports the device identifiers to the device service. An upgrade reports multi-sid cookies for
 * the two hosts, clears push state and logs out if any host has multiple sids.
 */
package me.ele.application;

import android.app.Application;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.util.HashMap;

import me.ele.application.biz.DeviceService;
import me.ele.application.biz.DeviceServiceImpl;
import me.ele.application.push.AliPushManager;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsTracker;
import me.ele.log.sls.SlsEvent;
import me.ele.service.account.AccountFacade;

public class AppVersionChecker {

    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static AppVersionChecker instance;

    /**
     * Both hosts are checked for multiple sids, by the cookie report and by the logout on upgrade.
     */
    private static final String[] hosts = new String[]{"https://www.app.example", "https://m.app.example"};

    private final Application application;
    private final AccountFacade accountService;
    private final DeviceService bizService;
    /**
     * Loaded once from Hawk key "version" and later mutated by saveVersionInfo. When nothing is
     * stored, the default object's versionCode is 0, which isFreshInstall treats as a first
     * install.
     */
    private final VersionInfo versionInfo;
    private final AliPushManager pushService;

    private AppVersionChecker() {
        application = BaseApplication.get();
        accountService = BaseApplication.getInstance(AccountFacade.class);
        bizService = DeviceServiceImpl.getInstance();
        versionInfo = Hawk.get("version", new VersionInfo());
        this.pushService = AliPushManager.getInstance();
    }

    public static AppVersionChecker getInstance() {
        if (instance == null) {
            synchronized (AppVersionChecker.class) {
                instance = new AppVersionChecker();
            }
        }
        return instance;
    }

    /**
     * Example: saved 0 gives FIRST_VERSION; saved 100 with 105 installed gives NEW_VERSION; saved
     * 105 with 105 installed gives SAME_VERSION, and so does saved 110 with 105 installed, since
     * only a lower saved code counts as an upgrade.
     */
    public VersionStatus checkVersion() {
        // Read before saveVersionInfo, which overwrites versionCode on the same shared object;
        // reading afterwards could return the current code and miss an upgrade.
        int savedVersionCode = getSavedVersionCode();
        saveVersionInfo();
        if (isFreshInstall(savedVersionCode)) {
            handleFirstVersion();
            return VersionStatus.FIRST_VERSION;
        }
        if (savedVersionCode < AppUtils2.getVersionCode(application)) {
            handleVersionUpgrade(savedVersionCode);
            return VersionStatus.NEW_VERSION;
        }
        onSameVersion();
        return VersionStatus.SAME_VERSION;
    }

    /**
     * Sends nothing when no host has multiple sids; otherwise one "dirty_cookie" event carries
     * each such host's cookie plus both version codes as strings.
     */
    private void reportDirtyCookies(AppCookieManager cookieManager, int lastVersionCode,
            int currentVersionCode) {
        HashMap<String, Object> map = new HashMap<>();
        for (String host : hosts) {
            String cookie = readCookie(cookieManager, host);
            if (cookie != null) {
                map.put(host, cookie);
            }
        }
        if (!map.isEmpty()) {
            map.put("lastVersionCode", String.valueOf(lastVersionCode));
            map.put("currentVersionCode", String.valueOf(currentVersionCode));
            SlsEvent.Builder logEventBuilder =
                    new SlsEvent.Builder("dirty_cookie", "dirty_cookie");
            logEventBuilder.putAllExtra(map);
            SlsTracker.getInstance().track((LogRecord) logEventBuilder.build());
        }

    }

    /**
     * Returns null for hosts without multiple sids, so the caller leaves them out of the report.
     */
    private String readCookie(AppCookieManager cookieManager, String host) {
        return cookieManager.hasMultiSid(host) ? cookieManager.getCookie(host) : null;
    }

    public void handleVersionUpgrade(int lastVersionCode) {
        AppCookieManager cookieManager = AppCookieManager.getInstance();
        // Cookies are reported before the logout below.
        reportDirtyCookies(cookieManager, lastVersionCode, AppUtils2.getVersionCode(application));
        // Push state is cleared on every upgrade, whether or not any cookie was found.
        pushService.clear();
        // The logout runs at most once, for the first host with multiple sids.
        for (String host : hosts) {
            if (cookieManager.hasMultiSid(host)) {
                accountService.logout();
                return;
            }
        }
    }

    public void handleFirstVersion() {
        fetchRemoteConfig();
    }

    /**
     * The device id comes from the network gateway's DeviceInfo2, while OAID and Android ID come
     * from the base utils DeviceInfo2; EmptyCallback discards the response.
     */
    private void fetchRemoteConfig() {
        bizService.reportFirstLaunch(
                me.ele.android.network.gateway.error.DeviceInfo2.getDeviceId(BaseApplication.get()),
                DeviceInfo2.getOaid(application),
                DeviceInfo2.getAndroidId(application),
                new EmptyCallback<Void>());
    }

    /**
     * Persists the whole shared versionInfo object, so the next launch's constructor sees this
     * launch's code as the saved one.
     */
    private void saveVersionInfo() {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                int versionCode = AppUtils2.getVersionCode(application);
                String versionName = AppUtils2.getVersionName(application);

                versionInfo.setVersionCode(versionCode);
                versionInfo.setVersionName(versionName);
                Hawk.put("version", versionInfo);
            }
        });
    }

    private int getSavedVersionCode() {
        return versionInfo.getVersionCode();
    }

    /**
     * Zero is the int default of a VersionInfo that was never stored.
     */
    private boolean isFreshInstall(int savedVersionCode) {
        return savedVersionCode == 0;
    }

    public void onSameVersion() {
        // nothing to do when the version is unchanged
    }

    /**
     * Stored as a Hawk value; the SerializedName annotations pin the JSON keys, so renaming the
     * fields keeps existing stored data readable.
     */
    @Key("Version")
    public static class VersionInfo {

        @SerializedName("versionCode")
        private int versionCode;

        @SerializedName("versionName")
        private String versionName;

        /**
         * Used as the default in Hawk.get when no version has been stored yet.
         */
        public VersionInfo() {
        }

        public VersionInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }

    public static enum VersionStatus {
        FIRST_VERSION, NEW_VERSION, SAME_VERSION
    }

}

/*
 * Classifies each launch as a first install, an upgrade or a repeat of the same version by
 * comparing the version code saved in Hawk with the installed one, and saves the installed version
 * before acting. A first install binds the push device and passes the device ID to
 * BizService.fetchData. An upgrade tracks any cookies left on the listed domains, unbinds the push
 * device and logs the user out if such cookies exist. A repeat launch rebinds the push device only
 * if needed. VersionManagerMembersInjector fills the Application, UserService and BizService
 * fields.
 */
package me.ele.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ApiCallback;
import me.ele.DeviceUtils;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.application.biz.BizService;
import me.ele.application.push.DeviceBindService;
import me.ele.base.CookieManager;
import me.ele.base.ServiceLocator;

/**
 * 管理Version的相关操作
 * <p>
 * 比如安装或升级的时候保存版本信息，升级的时候推送清除绑定和解绑，注册新设备等
 */
@Singleton
public class VersionManager {
    private static final String[] COOKIE_DOMAINS = new String[]{".food.example", "food.example", ".m.food.example",
            "m.food.example", ".meal.food.example", "meal.food.example"};

    @Inject
    protected Application application;

    @Inject
    protected UserService userManager;

    @Inject
    protected BizService bizService;

    /**
     * Loaded when the object is created; a missing entry gives a VersionInfo with code 0, which
     * checkVersion treats as a first install. Field initializers run before injection, so neither
     * this field nor pushService can use the injected fields.
     */
    private VersionInfo savedVersion = (VersionInfo) Hawk.get(PreferenceKeys.VERSION,
            new VersionInfo());

    private DeviceBindService pushService = DeviceBindService.create();

    public VersionState checkVersion() {
        VersionState versionState;
        // The old code has to be read before saveVersion, which overwrites savedVersion in place;
        // in the reverse order every launch would come out as SAME_VERSION. Example: saved 40 and
        // installed 42 gives NEW_VERSION; saved 42 gives SAME_VERSION; saved 43, as after a
        // downgrade, also gives SAME_VERSION, because 43 is not below 42.
        int oldVersionCode = getSavedVersionCode();
        saveVersion();

        if (isFirstVersion(oldVersionCode)) {
            versionState = VersionState.FIRST_VERSION;
            registerDevice();
        } else if (isNewVersion(oldVersionCode)) {
            versionState = VersionState.NEW_VERSION;
            onVersionUpgrade(oldVersionCode);
        } else {
            versionState = VersionState.SAME_VERSION;
            onSameVersion();
        }

        return versionState;
    }

    private void saveDirtyCookies(CookieManager cookieManager, int lastVersionCode, int currentVersionCode) {
        Map<String, String> dirtyCookieMap = new HashMap<>();
        for (String domain : COOKIE_DOMAINS) {
            String dirtyCookie = getDirtyCookie(cookieManager, domain);
            if (dirtyCookie != null) {
                dirtyCookieMap.put(domain, dirtyCookie);
            }
        }
        // The two version codes are added and one dirty_cookie event is sent only when at least
        // one domain had a cookie; for example, two such domains give a map with four entries.
        if (!dirtyCookieMap.isEmpty()) {
            dirtyCookieMap.put("lastVersionCode", String.valueOf(lastVersionCode));
            dirtyCookieMap.put("currentVersionCode", String.valueOf(currentVersionCode));
            TrackUtils.track("dirty_cookie", dirtyCookieMap);
        }
    }

    private String getDirtyCookie(CookieManager cookieManager, String domain) {
        return cookieManager.hasCookie(domain) ? cookieManager.getCookie(domain) : null;
    }

    private void clearUserSession() {
        userManager.logout();
        CookieManager.getInstance().clearCookies();
    }

    public void onVersionUpgrade(int oldVersionCode) {
        CookieManager cookieManager = CookieManager.getInstance();
        int currentVersion = DeviceUtils.getVersionCode(application);
        // Tracking runs first, so the event records the cookies as they were before any are
        // cleared.
        saveDirtyCookies(cookieManager, oldVersionCode, currentVersion);
        pushService.unbindDevice();
        for (String domain : COOKIE_DOMAINS) {
            if (cookieManager.hasCookie(domain)) {
                // A single clearUserSession call clears the cookies for every domain, so the loop
                // stops at the first match.
                clearUserSession();
                break;
            }
        }
    }

    public void registerDevice() {
        pushService.bindDevice();
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String unionID = "";
        // The device ID is read only when READ_PHONE_STATE is granted; otherwise an empty ID is
        // sent.
        if (ActivityCompat.checkSelfPermission(ServiceLocator.get(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            unionID = telephonyManager.getDeviceId();
        }
        bizService.fetchData(unionID, new ApiCallback());
    }

    public void onSameVersion() {
        pushService.bindDeviceIfNeeded();
    }

    private void saveVersion() {
        int currentVersionCode = DeviceUtils.getVersionCode(application);
        String currentVersionName = DeviceUtils.getVersionName(application);
        savedVersion.setVersionCode(currentVersionCode);
        savedVersion.setVersionName(currentVersionName);
        Hawk.put(PreferenceKeys.VERSION, savedVersion);
    }

    private boolean isFirstVersion(int savedVersion) {
        return savedVersion == 0;
    }

    private boolean isNewVersion(int oldVersionCode) {
        return oldVersionCode < DeviceUtils.getVersionCode(application);
    }

    private int getSavedVersionCode() {
        return savedVersion.getVersionCode();
    }

    public enum VersionState {
        FIRST_VERSION, NEW_VERSION, SAME_VERSION
    }

    @Key("Version")
    public static class VersionInfo {
        @SerializedName("versionCode")
        private int versionCode;

        @SerializedName("versionName")
        private String versionName;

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
}

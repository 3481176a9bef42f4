/*
 * Keeps user settings for push, picture quality, auto download, shake-to-feedback, log filtering
 * and elderly mode, and applies the side effects each change needs. Most values live in one
 * Settings2 object, which is read from Hawk on first use and written back whole after every
 * change. Elderly mode is stored separately as "1" or "0" in both Hawk and a private
 * SharedPreferences file, with the last known value cached in a field. Changing elderly mode also
 * updates request headers and a tracker property, and sends a local broadcast. The AddressFlags
 * methods forward to these operations. Most methods first check the static $ipChange hook, and if
 * AndroidInstantRuntime reports support for the method's id, the call is forwarded to ipc$dispatch
 * and the body is skipped.
 */
package me.ele.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;
import com.ut.mini.UTAnalytics;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.agoo.AgooPushManager;
import me.ele.base.image.ImageConfig;
import me.ele.base.image.ImageUrlBuilder;
import java.util.concurrent.TimeUnit;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.account.AvatarManager;
import me.ele.service.address.AddressFlags;

import mtopsdk.mtop.intf.MtopSetting;

/**
 * getInstance obtains this object through BaseApplication.getInstance(AddressFlags.class) and
 * casts it to SettingManager. Whatever that lookup returns must therefore be this class.
 */
@Singleton
@ModuleRegistration(moduleClass = AddressFlags.class)
public class SettingManager implements AddressFlags {

    /**
     * Checked at the top of most methods. When support returns true for a method's id, the
     * receiver and arguments are packed into an Object array for ipc$dispatch, and its result is
     * returned in place of running the body.
     */
    private static transient IpChange $ipChange;
    /**
     * Private SharedPreferences file used here only for the elderly-mode mirror; the other
     * settings go through Hawk.
     */
    private static final String PREFERENCE_NAME = "eleme_app_setting_manager";
    private static SettingManager instance;
    private final Application application;
    private final AvatarManager accountService;
    /**
     * Null until the first accessor runs loadSettings. Every public accessor and mutator loads it
     * first, so saveSettings never sees it unset when reached through them.
     */
    private Settings2 settings;
    private SharedPreferences preferences;
    /**
     * Holds "1" or "0" once known; empty means not yet read. Both isElderlyMode and
     * isElderlyModeInPreferences fill and reuse this one field, so whichever runs first decides
     * the value the other returns, without the other reading its own store.
     */
    private String elderlyModeCache;

    /**
     * Opens the SharedPreferences file straight away but leaves Settings2 to be loaded lazily.
     * BaseApplication must already be set up, because both the application and the avatar service
     * come from it.
     */
    public SettingManager() {
        application = BaseApplication.get();
        accountService = BaseApplication.getInstance(AvatarManager.class);
        preferences = application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call resolves the instance from BaseApplication by the AddressFlags type and keeps
     * it in the static field. Later calls return that field without another lookup.
     */
    public static SettingManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35165")) return (SettingManager) change.ipc$dispatch("35165", new Object[0]);
        if (instance == null) {
            synchronized (SettingManager.class) {
                instance = (SettingManager) BaseApplication.getInstance(AddressFlags.class);
            }
        }
        return instance;
    }

    /**
     * Only forces getInstance so the instance is resolved ahead of first real use; the result is
     * not kept here.
     */
    public static void preload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35181")) {change.ipc$dispatch("35181", new Object[0]);} else {
            getInstance();
        }
    }

    /**
     * Reads the saved Settings2 from Hawk. When nothing is stored it uses a new Settings2 with its
     * field defaults: push on, low picture quality, WIFI auto download, shake-to-feedback on and
     * log filtering on. The defaults are not written back until some setter calls saveSettings.
     */
    private void loadSettings() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35187")) {change.ipc$dispatch("35187", new Object[]{this});} else {
            settings = Hawk.get(PrefKeys.SETTING);
            if (settings == null) {
                settings = new Settings2();
            }
        }
    }

    /**
     * Turns push on only when it is currently off; the enable path also binds the device, and a
     * tracking event is recorded. With the default of push on and nothing saved, isPushEnabled
     * returns true, so nothing happens.
     */
    public void enablePushIfUnset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35224")) {change.ipc$dispatch("35224", new Object[]{this});} else {
            if (!isPushEnabled()) {
                setPushEnabled(true);
                UTTrackerUtil.trackEvent("pushSwitchBindEnable");
            }
        }
    }

    /**
     * Writes the whole Settings2 object, so every field is saved, not just the one a caller
     * changed.
     */
    private void saveSettings() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35272")) {change.ipc$dispatch("35272", new Object[]{this});} else {
            Hawk.put(PrefKeys.SETTING, settings);
        }
    }

    /**
     * Saves the flag before binding the device with AgooPushManager, so the stored value is
     * already true when binding starts.
     */
    public void enablePush() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35152")) {change.ipc$dispatch("35152", new Object[]{this});} else {
            if (settings == null) {
                loadSettings();
            }
            settings.setPushNotification(true);
            saveSettings();
            AgooPushManager.bindDevice(application);
        }
    }

    /**
     * Saves the flag as false, then unbinds the device; this mirrors enablePush.
     */
    public void disablePush() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35142")) {change.ipc$dispatch("35142", new Object[]{this});} else {
            if (settings == null) {
                loadSettings();
            }
            settings.setPushNotification(false);
            saveSettings();
            AgooPushManager.unbindDevice(application);
        }
    }

    /**
     * Does not compare with the current value, so passing true while push is already on saves
     * again and calls bindDevice again.
     */
    public void setPushEnabled(boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35249")) {change.ipc$dispatch("35249", new Object[]{this, value});} else {
            if (value) {
                enablePush();
            } else {
                disablePush();
            }
        }
    }

    public boolean isPushEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35217")) return (boolean) change.ipc$dispatch("35217", new Object[]{this});
        if (settings == null) {
            loadSettings();
        }
        return settings.isPushNotification();
    }

    /**
     * Compares the stored string with the string form of high, which is "high". Low is stored as
     * "", so a stored "" gives false, and so does any other value.
     */
    public boolean isHighPictureQuality() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35215")) return (boolean) change.ipc$dispatch("35215", new Object[]{this});
        return PictureQuality.high.toString().equals(getPictureQualityValue());
    }

    /**
     * True only for WIFI; NEVER gives false.
     */
    public boolean isAutoDownloadOnWifi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35193")) return (boolean) change.ipc$dispatch("35193", new Object[]{this});
        if (settings == null) {
            loadSettings();
        }
        return getAutoDownload() == Settings2.AutoDownloadPolicy.WIFI;
    }

    /**
     * Stores seconds, not milliseconds. For example, 1700000000123 ms becomes 1700000000, so
     * anything comparing against this value must also use seconds.
     */
    public void updateLastShowUpdateTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35264")) {change.ipc$dispatch("35264", new Object[]{this});} else {
            if (settings == null) {
                loadSettings();
            }
            settings.lastShowUpdateTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            saveSettings();
        }
    }

    /**
     * Returns 0 when the time has never been updated, since the long field has no other initial
     * value.
     */
    public long getLastShowUpdateTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35170")) return (long) change.ipc$dispatch("35170", new Object[]{this});
        if (settings == null) {
            loadSettings();
        }
        return settings.getLastShowUpdateTime();
    }

    /**
     * Returns the raw stored string: "" for low and "high" for high.
     */
    private String getPictureQualityValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35177")) return (String) change.ipc$dispatch("35177", new Object[]{this});
        if (settings == null) {
            loadSettings();
        }
        return settings.getPictureQuality();
    }

    /**
     * Updates the default ImageUrlBuilder config first, then saves the enum's string form. A null
     * argument fails at toString after the image config has already been changed.
     */
    public void setPictureQuality(PictureQuality pictureQuality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35242")) {change.ipc$dispatch("35242", new Object[]{this, pictureQuality});} else {
            if (settings == null) {
                loadSettings();
            }
            ImageUrlBuilder.setDefaultConfig(ImageConfig.newBuilder().setHighQuality(PictureQuality.low.equals(pictureQuality)).build());
            settings.setPictureQuality(pictureQuality.toString());
            saveSettings();
        }
    }

    public Settings2.AutoDownloadPolicy getAutoDownload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35160")) return (Settings2.AutoDownloadPolicy) change.ipc$dispatch("35160", new Object[]{this});
        if (settings == null) {
            loadSettings();
        }
        return settings.getAutoDownload();
    }

    /**
     * Stores the policy as given and writes the whole object. The enum is serialized as "0" or "1"
     * through its SerializedName values.
     */
    public void setAutoDownload(Settings2.AutoDownloadPolicy autoDownload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35232")) {change.ipc$dispatch("35232", new Object[]{this, autoDownload});} else {
            if (settings == null) {
                loadSettings();
            }
            settings.setAutoDownload(autoDownload);
            saveSettings();
        }
    }

    /**
     * Defaults to true when no saved settings exist.
     */
    public boolean isShakeToFeedbackEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35221")) return (boolean) change.ipc$dispatch("35221", new Object[]{this});
        if (settings == null) {
            loadSettings();
        }
        return settings.isShakeToFeedback();
    }

    /**
     * The argument only chooses between the enable and disable paths; each path saves the flag and
     * then loads or clears the avatar.
     */
    public void setShakeToFeedbackEnabled(boolean isLogin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35255")) {change.ipc$dispatch("35255", new Object[]{this, isLogin});} else {
            if (isLogin) {
                enableShakeToFeedback();
            } else {
                disableShakeToFeedback();
            }
        }
    }

    /**
     * Saves the flag before asking the account service to load the avatar.
     */
    private void enableShakeToFeedback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35155")) {change.ipc$dispatch("35155", new Object[]{this});} else {
            if (settings == null) {
                loadSettings();
            }
            settings.setShakeToFeedback(true);
            saveSettings();
            accountService.loadAvatar();
        }
    }

    /**
     * Saves the flag before asking the account service to clear the avatar.
     */
    private void disableShakeToFeedback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35145")) {change.ipc$dispatch("35145", new Object[]{this});} else {
            if (settings == null) {
                loadSettings();
            }
            settings.setShakeToFeedback(false);
            saveSettings();
            accountService.clearAvatar();
        }
    }

    /**
     * Defaults to true when no saved settings exist.
     */
    public boolean isFilterLog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35209")) return (boolean) change.ipc$dispatch("35209", new Object[]{this});
        if (settings == null) {
            loadSettings();
        }
        return settings.isFilterLog();
    }

    public void setFilterLog(boolean filterLog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35235")) {change.ipc$dispatch("35235", new Object[]{this, filterLog});} else {
            if (settings == null) {
                loadSettings();
            }
            settings.setFilterLog(filterLog);
            saveSettings();
        }
    }

    /**
     * Reads Hawk only when the cache is empty, using "0" when the key is absent. Only the exact
     * string "1" counts as on.
     */
    public boolean isElderlyMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35199")) return (boolean) change.ipc$dispatch("35199", new Object[]{this});
        if (TextUtils.isEmpty(elderlyModeCache)) {
            elderlyModeCache = Hawk.get(PrefKeys.ELDERLY_MODE, "0");
        }
        return "1".equals(elderlyModeCache);
    }

    /**
     * Same rule as isElderlyMode, but fills the shared cache from the SharedPreferences file
     * instead of Hawk.
     */
    public boolean isElderlyModeInPreferences() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35205")) return (boolean) change.ipc$dispatch("35205", new Object[]{this});
        if (TextUtils.isEmpty(elderlyModeCache)) {
            elderlyModeCache = preferences.getString(PrefKeys.ELDERLY_MODE, "0");
        }
        return "1".equals(elderlyModeCache);
    }

    /**
     * Sets the cache first, so later reads skip both stores. It then writes "1" to Hawk and to
     * SharedPreferences, where apply is asynchronous, and only then notifies listeners.
     */
    public void enableElderlyMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35148")) {change.ipc$dispatch("35148", new Object[]{this});} else {
            elderlyModeCache = "1";
            Hawk.put(PrefKeys.ELDERLY_MODE, "1");
            preferences.edit().putString(PrefKeys.ELDERLY_MODE, "1").apply();
            notifyElderlyModeChanged("");
        }
    }

    /**
     * Mirror of enableElderlyMode: the cache and both stores get "0" before the notification goes
     * out.
     */
    public void disableElderlyMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35137")) {change.ipc$dispatch("35137", new Object[]{this});} else {
            elderlyModeCache = "0";
            Hawk.put(PrefKeys.ELDERLY_MODE, "0");
            preferences.edit().putString(PrefKeys.ELDERLY_MODE, "0").apply();
            notifyElderlyModeChanged("");
        }
    }

    // AddressFlags names its members by shape: the elderly-mode switch and the shake setting.
    @Override
    public boolean isActive() {
        // May fill elderlyModeCache from Hawk on the first call.
        return isElderlyMode();
    }

    @Override
    public boolean isLoaded() {
        // May fill elderlyModeCache from SharedPreferences on the first call.
        return isElderlyModeInPreferences();
    }

    @Override
    public boolean isVisible() {
        return isShakeToFeedbackEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Saves the shake-to-feedback flag and loads or clears the avatar to match.
        setShakeToFeedbackEnabled(enabled);
    }

    @Override
    public void refresh() {
        // Turns elderly mode on, which writes both stores and sends the change notification.
        enableElderlyMode();
    }

    @Override
    public void reset() {
        // Turns elderly mode off, which writes both stores and sends the change notification.
        disableElderlyMode();
    }

    /**
     * Sets the x-elder-mode header on two MtopSetting instances to the given value. It sets the
     * _ltracker_app_mode global property only when the value is exactly "1" and removes it
     * otherwise. It then sends a local, in-process broadcast with action
     * "me.ele.application.setting" that carries the same value in the "mode" extra.
     */
    private void notifyElderlyModeChanged(String traceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35228")) {change.ipc$dispatch("35228", new Object[]{this, traceId});} else {
            MtopSetting.setParam("INNER", "HEADER", "x-elder-mode", traceId);
            MtopSetting.setParam("havana-instance-taobao", "HEADER", "x-elder-mode", traceId);
            if ("1".equals(traceId)) {
                LTracker.updateGlobalProperty("_ltracker_app_mode", "elderlyMode");
            } else {
                UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("_ltracker_app_mode");
            }
            Intent intent = new Intent("me.ele.application.setting");
            intent.putExtra("mode", traceId);
            LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
        }
    }

    /**
     * Serialized by Hawk under PrefKeys.SETTING. The SerializedName values are the JSON field
     * names, so changing any of them makes the saved value for that field unreadable.
     */
    @Key("Setting")
    public static class Settings2 {

        private static transient IpChange $ipChange;
        /**
         * The JSON name is spelled differently from the field name; it is the spelling found in
         * saved data and must stay as it is.
         */
        @SerializedName("pushNofication")
        private boolean pushNotification = true;
        @SerializedName("pictureQuality")
        private String pictureQuality = PictureQuality.low.toString();
        @SerializedName("autoDownload")
        private AutoDownloadPolicy autoDownload = AutoDownloadPolicy.WIFI;
        @SerializedName("shakeToFeedback")
        protected boolean shakeToFeedback = true;
        /**
         * Seconds since the epoch, as written by updateLastShowUpdateTime; 0 until first set.
         */
        @SerializedName("lastShowUpdateTime")
        private long lastShowUpdateTime;
        @SerializedName("filterLog")
        protected boolean filterLog = true;
        @SerializedName("elderlyMode")
        private boolean elderlyMode = false;

        public boolean isPushNotification() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "35006") ? (boolean) change.ipc$dispatch("35006", new Object[]{this}) : pushNotification;
        }

        public void setPushNotification(boolean pushNotification) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35033")) {change.ipc$dispatch("35033", new Object[]{this, pushNotification});} else {
                this.pushNotification = pushNotification;
            }
        }

        public String getPictureQuality() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34991")) return (String) change.ipc$dispatch("34991", new Object[]{this});
            return pictureQuality;
        }

        public void setPictureQuality(String pictureQuality) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35031")) {change.ipc$dispatch("35031", new Object[]{this, pictureQuality});} else {
                this.pictureQuality = pictureQuality;
            }
        }

        public long getLastShowUpdateTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34985")) return (long) change.ipc$dispatch("34985", new Object[]{this});
            return lastShowUpdateTime;
        }

        public AutoDownloadPolicy getAutoDownload() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34979")) return (AutoDownloadPolicy) change.ipc$dispatch("34979", new Object[]{this});
            return autoDownload;
        }

        public void setAutoDownload(AutoDownloadPolicy autoDownload) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35013")) {change.ipc$dispatch("35013", new Object[]{this, autoDownload});} else {
                this.autoDownload = autoDownload;
            }
        }

        public void setShakeToFeedback(boolean shakeToFeedback) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35037")) {change.ipc$dispatch("35037", new Object[]{this, shakeToFeedback});} else {
                this.shakeToFeedback = shakeToFeedback;
            }
        }

        public boolean isShakeToFeedback() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "35010") ? (boolean) change.ipc$dispatch("35010", new Object[]{this}) : shakeToFeedback;
        }

        public boolean isFilterLog() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "35001") ? (boolean) change.ipc$dispatch("35001", new Object[]{this}) : filterLog;
        }

        public void setFilterLog(boolean filterLog) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35026")) {change.ipc$dispatch("35026", new Object[]{this, filterLog});} else {
                this.filterLog = filterLog;
            }
        }

        public boolean isElderlyMode() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "34995") ? (boolean) change.ipc$dispatch("34995", new Object[]{this}) : elderlyMode;
        }

        public void setElderlyMode(boolean elderlyMode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35023")) {change.ipc$dispatch("35023", new Object[]{this, elderlyMode});} else {
                this.elderlyMode = elderlyMode;
            }
        }

        /**
         * Saved as "0" for WIFI and "1" for NEVER through SerializedName, matching each constant's
         * flag value.
         */
        public enum AutoDownloadPolicy {
            @SerializedName("0")
            WIFI(0),
            @SerializedName("1")
            NEVER(1);

            private int flag;

            AutoDownloadPolicy(int flag) {
                this.flag = flag;
            }

            public int getFlag() {
                return flag;
            }
        }
    }

    /**
     * The stored form is the quality string, not the constant name: low becomes "" and high
     * becomes "high". isHighPictureQuality and setPictureQuality both depend on this mapping.
     */
    public enum PictureQuality {

        low(""),
        high("high");

        private String quality;

        PictureQuality(String quality) {
            this.quality = quality;
        }

        /**
         * Returns the quality string, so printing low gives "" rather than "low".
         */
        @Override
        public String toString() {
            return quality;
        }
    }
}

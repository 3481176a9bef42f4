/*
 * Keeps user preferences in one Settings2 object that is loaded from Hawk under
 * CacheKeys.SETTING_KEY the first time a method needs it. From then on every getter reads the
 * in-memory object, and every setter changes it and writes the whole object back. Some setters
 * also act on other services: push toggles bind or unbind the device with Agoo, picture quality
 * replaces the image URL builder's default config, and the AddressStatus methods isLoaded and
 * setActive read and write the shakeToFeedback flag, loading or clearing the avatar. Elderly mode
 * sits outside Settings2 as a cached "1"/"0" string under CacheKeys.ELDERLY_MODE, and every change
 * to it is passed on to Mtop headers, the tracker and a local broadcast.
 */
package me.ele.application;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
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
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.account.AvatarProvider;
import me.ele.service.address.AddressStatus;

import mtopsdk.mtop.intf.MtopSetting;

/**
 * Settings Manager
 * <p>
 * Manager the settings, like the app update, push notification and so on.
 * <p>
 */
@ImplementsModule(implementation = AddressStatus.class)
@Singleton
public class SettingsManager implements AddressStatus {

    private static SettingsManager instance;
    private final Application application = BaseApplication.get();

    /**
     * Null until the first load; after that it is the only copy that setters change before they
     * save.
     */
    private Settings2 setting;
    /**
     * In-memory copy of the elderly-mode string; empty means it has not been read from storage
     * yet.
     */
    private String elderlyModeCache;

    private final AvatarProvider accountService = BaseApplication.getInstance(AvatarProvider.class);

    /**
     * Creates the shared instance on the first call and returns that same object afterwards;
     * init() only forces this creation early.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                instance = new SettingsManager();
            }
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    /**
     * Hawk returns null when nothing is stored under the key, and then the Settings2 field
     * initializers supply the defaults: push on, low picture quality, Wi-Fi auto download,
     * shake-to-feedback on and log filtering on. These defaults are not saved until a setter runs.
     */
    private void loadSetting() {
        setting = Hawk.get(CacheKeys.SETTING_KEY);
        if (setting == null) {
            setting = new Settings2();
        }
    }

    /**
     * Acts only when push is off. It turns push on, which saves the flag and binds the device, and
     * then records the tracking event, so the event fires once for each off-to-on change and not
     * on calls made while push is already on.
     */
    public void ensurePushEnabled() {
        if (!isPushEnabled()) {
            setPushEnabled(true);
            UTTrackerUtil.trackEvent("pushSwitchBindEnable");
        }
    }

    private void saveSetting() {
        Hawk.put(CacheKeys.SETTING_KEY, setting);
    }

    /**
     * The flag is saved before the device is bound, so it stays stored as on even if binding
     * throws afterwards.
     */
    public void enablePush() {
        if (setting == null) {
            loadSetting();
        }
        setting.setPushNotification(true);
        saveSetting();
        AgooPushManager.bindDevice(application);
    }

    public void disablePush() {
        if (setting == null) {
            loadSetting();
        }
        setting.setPushNotification(false);
        saveSetting();
        AgooPushManager.unbindDevice(application);
    }

    public void setPushEnabled(boolean enabled) {
        if (enabled) {
            enablePush();
        } else {
            disablePush();
        }
    }

    public boolean isPushEnabled() {
        if (setting == null) {
            loadSetting();
        }
        return setting.isPushNotification();
    }

    /**
     * True only when the stored string equals high's toString(); any other stored string counts as
     * not high.
     */
    public boolean isHighPictureQuality() {
        return PictureQuality.high.toString().equals(getPictureQualityValue());
    }

    public boolean isWifiAutoDownload() {
        if (setting == null) {
            loadSetting();
        }
        return Settings2.AutoDownloadPolicy.WIFI == getAutoDownload();
    }

    /**
     * Stores the current wall-clock time cut to whole seconds (for example, 90,500 ms becomes 90)
     * and saves it at once.
     */
    public void recordLastShowUpdateTime() {
        if (setting == null) {
            loadSetting();
        }
        // time in seconds
        setting.lastShowUpdateTime = TimeUnit.MILLISECONDS
                .toSeconds(System.currentTimeMillis());
        saveSetting();
    }

    /**
     * Returns 0 when no time has been recorded, because the long field starts at zero.
     */
    public long getLastShowUpdateTime() {
        if (setting == null) {
            loadSetting();
        }
        return setting.getLastShowUpdateTime();
    }

    private String getPictureQualityValue() {
        if (setting == null) {
            loadSetting();
        }
        return setting.getPictureQuality();
    }

    /**
     * Replaces the image URL builder's global default config before saving, so URLs built after
     * this call use the new config. The value's toString() is what gets stored and later compared
     * in isHighPictureQuality. A null value throws at toString() after the config has already been
     * replaced.
     */
    public void setPictureQuality(PictureQuality value) {
        if (setting == null) {
            loadSetting();
        }
        ImageUrlBuilder.setDefaultConfig(ImageConfig.newBuilder()
                .setHighQuality(PictureQuality.low.equals(value)).build());
        setting.setPictureQuality(value.toString());
        saveSetting();
    }

    public Settings2.AutoDownloadPolicy getAutoDownload() {
        if (setting == null) {
            loadSetting();
        }
        return setting.getAutoDownload();
    }

    public void setAutoDownload(Settings2.AutoDownloadPolicy policy) {
        if (setting == null) {
            loadSetting();
        }
        setting.setAutoDownload(policy);
        saveSetting();
    }

    /**
     * Reports the saved shakeToFeedback flag, which is true when nothing has been saved.
     */
    @Override
    public boolean isLoaded() {
        if (setting == null) {
            loadSetting();
        }
        return setting.isShakeToFeedback();
    }

    /**
     * Passes to the shake-to-feedback helpers; each saves the flag first and then loads or clears
     * the avatar through AvatarProvider.
     */
    @Override
    public void setActive(boolean value) {
        if (value) {
            enableShakeToFeedback();
        } else {
            disableShakeToFeedback();
        }
    }

    private void enableShakeToFeedback() {
        if (setting == null) {
            loadSetting();
        }
        setting.setShakeToFeedback(true);
        saveSetting();
        accountService.loadAvatar();
    }

    private void disableShakeToFeedback() {
        if (setting == null) {
            loadSetting();
        }
        setting.setShakeToFeedback(false);
        saveSetting();
        accountService.clearAvatar();
    }

    public boolean isFilterLog() {
        if (setting == null) {
            loadSetting();
        }
        return setting.isFilterLog();
    }

    public void setFilterLog(boolean filterLog) {
        if (setting == null) {
            loadSetting();
        }
        setting.setFilterLog(filterLog);
        saveSetting();
    }

    /**
     * Reads storage only while the cache is empty, with "0" as the default when nothing is saved;
     * after that the cached string answers, and only "1" counts as enabled.
     */
    @Override
    public boolean isEnabled() {
        if (TextUtils.isEmpty(elderlyModeCache)) {
            elderlyModeCache = Hawk.get(CacheKeys.ELDERLY_MODE, "0");
        }
        return "1".equals(elderlyModeCache);
    }

    /**
     * Stores "1" in both the cache and Hawk so that isEnabled needs no reread, then notifies
     * listeners.
     */
    @Override
    public void reset() {
        elderlyModeCache = "1";
        Hawk.put(CacheKeys.ELDERLY_MODE, "1");
        notifyElderlyModeChanged("");
    }

    /**
     * Mirrors reset() with "0".
     */
    @Override
    public void refreshStatus() {
        elderlyModeCache = "0";
        Hawk.put(CacheKeys.ELDERLY_MODE, "0");
        notifyElderlyModeChanged("");
    }

    /**
     * Puts the value into the x-elder-mode header of two Mtop instances, sets or removes the
     * tracker's app-mode global property, and sends a local broadcast with the value as the "mode"
     * extra. With the empty string that both callers pass, the property-removal branch runs.
     */
    private void notifyElderlyModeChanged(String value) {
        MtopSetting.setParam("INNER", "HEADER", "x-elder-mode", value);
        MtopSetting.setParam("havana-instance-taobao", "HEADER", "x-elder-mode", value);

        if ("1".equals(value)) {
            LTracker.updateGlobalProperty("_ltracker_app_mode", "elderlyMode");
        } else {
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("_ltracker_app_mode");
        }

        Intent intent = new Intent("me.ele.application.setting");
        intent.putExtra("mode", value);
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    @Key("Setting")
    public static class Settings2 {

        /**
         * The serialized name has its own spelling, and stored data is read only under this exact
         * string.
         */
        @SerializedName("pushNofication")
        private boolean pushNotification = true;

        @SerializedName("pictureQuality")
        private String pictureQuality = PictureQuality.low.toString();

        @SerializedName("autoDownload")
        private AutoDownloadPolicy autoDownload = AutoDownloadPolicy.WIFI;

        @SerializedName("shakeToFeedback")
        protected boolean shakeToFeedback = true;

        @SerializedName("filterLog")
        protected boolean filterLog = true;

        @SerializedName("elderlyMode")
        private boolean elderlyMode = false;

        @SerializedName("lastShowUpdateTime")
        private long lastShowUpdateTime;

        public Settings2() {

        }

        /**
         * @return the pushNotification
         */
        public boolean isPushNotification() {
            return pushNotification;
        }

        /**
         * @param pushNotification the pushNotification to set
         */
        public void setPushNotification(boolean pushNotification) {
            this.pushNotification = pushNotification;
        }

        /**
         * @return the pictureQuality
         */
        public String getPictureQuality() {
            return pictureQuality;
        }

        /**
         * @param pictureQuality the pictureQuality to set
         */
        public void setPictureQuality(String pictureQuality) {
            this.pictureQuality = pictureQuality;
        }

        public long getLastShowUpdateTime() {
            return lastShowUpdateTime;
        }

        public AutoDownloadPolicy getAutoDownload() {
            return autoDownload;
        }

        public void setAutoDownload(AutoDownloadPolicy autoDownload) {
            this.autoDownload = autoDownload;
        }

        public void setShakeToFeedback(boolean value) {
            shakeToFeedback = value;
        }

        public boolean isShakeToFeedback() {
            return shakeToFeedback;
        }

        public boolean isFilterLog() {
            return filterLog;
        }

        public void setFilterLog(boolean filterLog) {
            this.filterLog = filterLog;
        }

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
                return this.flag;
            }
        }

        public boolean isElderlyMode() {
            return elderlyMode;
        }

        public void setElderlyMode(boolean mode) {
            elderlyMode = mode;
        }
    }

    /**
     * toString returns the quality string instead of the constant name, and that string is what
     * gets stored and compared.
     */
    public enum PictureQuality {
        low(""),
        high("high");

        private String quality;

        PictureQuality(String quality) {
            this.quality = quality;
        }

        @Override
        public String toString() {
            return quality;
        }
    }

}

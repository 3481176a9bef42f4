/*
 * Keeps the user's app preferences in a Settings object stored through Hawk under the key
 * "setting", and applies side effects when they change. Dagger injects the Application and
 * ShakeFeedbackService; loadSettings then reads or defaults the Settings and starts push
 * initialization. Every setter writes the whole Settings back at once, and some also notify
 * PushManager, ImageUrlBuilder or the feedback service. Both init and getInstance resolve the
 * instance through ServiceLocator.
 */
package me.ele.application;

import android.app.Application;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.Injectable;
import me.ele.SettingApi;
import me.ele.ShakeFeedbackService;
import me.ele.TimeUnitCompat;
import me.ele.application.push.PushInitializer;
import me.ele.base.ServiceLocator;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.push.PushManager;

@Singleton
@BindsTo(SettingApi.class)
public class SettingManager implements SettingApi, Injectable {
    @Inject
    protected Application application;
    @Inject
    protected ShakeFeedbackService pushService;
    /**
     * Null until loadSettings runs. Every getter and setter below dereferences it, so loadSettings
     * must be called first.
     */
    private SettingManager.Settings settings;

    public static void init() {
        // Only makes ServiceLocator resolve the instance; the result is discarded.
        ServiceLocator.getInstance(SettingManager.class);
    }

    public static SettingManager getInstance() {
        return ServiceLocator.getInstance(SettingManager.class);
    }

    public void loadSettings() {
        settings = Hawk.get("setting");

        // When nothing is stored, defaults are used: push on, low picture quality, WIFI auto
        // download, and shake-to-feedback and log filtering on.
        if (settings == null) {
            settings = new SettingManager.Settings();
        }

        // Runs on every load, after settings have been loaded or defaulted.
        PushInitializer.init(application);
    }

    private void saveSettings() {
        Hawk.put("setting", settings);
    }

    @Override
    public void enablePush() {
        settings.setPushNotification(true);
        // Saved before PushManager.start, so the stored flag is already updated even if starting
        // fails.
        saveSettings();
        PushManager.start();
    }

    @Override
    public void disablePush() {
        settings.setPushNotification(false);
        saveSettings();
        PushManager.stop();
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        if (enabled) {
            enablePush();
        } else {
            disablePush();
        }
    }

    @Override
    public boolean isPushEnabled() {
        return this.settings.isPushNotification();
    }

    @Override
    public boolean isHighQuality() {
        // Compares the stored string with "high"; any other value, including "low" or an unknown
        // string, counts as not high.
        return SettingManager.PictureQuality.high.toString().equals(getPictureQualityName());
    }

    @Override
    public boolean isWifiAutoDownload() {
        return Settings.AutoDownloadPolicy.WIFI == getAutoDownload();
    }

    @Override
    public void updateLastShowUpdateTime() {
        // Stored in seconds, not milliseconds: for example, 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        settings.lastShowUpdateTime = TimeUnitCompat.MILLISECONDS.toSeconds(System.currentTimeMillis());
        saveSettings();
    }

    @Override
    public long getLastShowUpdateTime() {
        return this.settings.getLastShowUpdateTime();
    }

    private String getPictureQualityName() {
        return settings.getPictureQuality();
    }

    @Override
    public void setPictureQuality(PictureQuality quality) {
        // Applies the quality to image URLs first, then stores its string form ("low" or "high").
        // A null quality throws at toString, after the URL builder has already been set to low.
        ImageUrlBuilder.setHighQuality(PictureQuality.high.equals(quality));
        settings.setPictureQuality(quality.toString());
        saveSettings();
    }

    @Override
    public Settings.AutoDownloadPolicy getAutoDownload() {
        return settings.getAutoDownload();
    }

    @Override
    public void setAutoDownload(Settings.AutoDownloadPolicy autoDownloadPolicy) {
        settings.setAutoDownload(autoDownloadPolicy);
        saveSettings();
    }

    @Override
    public boolean isShakeToFeedback() {
        return settings.isShakeToFeedback();
    }

    @Override
    public void setShakeToFeedback(boolean enabled) {
        if (enabled) {
            enableShakeToFeedback();
        } else {
            disableShakeToFeedback();
        }
    }

    private void enableShakeToFeedback() {
        settings.setShakeToFeedback(true);
        saveSettings();
        // The feedback service is switched only after the flag has been saved.
        pushService.enable();
    }

    private void disableShakeToFeedback() {
        settings.setShakeToFeedback(false);
        saveSettings();
        pushService.disable();
    }

    @Override
    public boolean isFilterLog() {
        return settings.isFilterLog();
    }

    @Override
    public void setFilterLog(boolean filterLog) {
        settings.setFilterLog(filterLog);
        saveSettings();
    }

    /**
     * Gson-serialized preference bag in which the serialized names, not the field names, are what
     * gets stored. Because a no-arg constructor exists, Gson keeps these field defaults for any
     * key missing from the stored JSON.
     */
    @Key("Setting")
    public static class Settings {

        @SerializedName("pushNofication")
        private boolean pushNotification = true;

        @SerializedName("pictureQuality")
        private String pictureQuality = PictureQuality.low.toString();

        @SerializedName("autoDownload")
        private AutoDownloadPolicy autoDownload = AutoDownloadPolicy.WIFI;

        /**
         * Seconds since the epoch, written by updateLastShowUpdateTime; it stays 0 until first
         * recorded.
         */
        @SerializedName("lastShowUpdateTime")
        private long lastShowUpdateTime;

        @SerializedName("shakeToFeedback")
        protected boolean shakeToFeedback = true;

        /**
         * When true, release logging uses ReleaseTree's own priority filter; when false, every
         * priority is logged.
         */
        @SerializedName("filterLog")
        protected boolean filterLog = true;

        public Settings() {

        }

        public boolean isPushNotification() {
            return pushNotification;
        }

        public void setPushNotification(boolean pushNotification) {
            this.pushNotification = pushNotification;
        }

        public String getPictureQuality() {
            return pictureQuality;
        }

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

        public void setShakeToFeedback(boolean shakeToFeedback) {
            this.shakeToFeedback = shakeToFeedback;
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
            /**
             * Gson writes these as "0" and "1", matching the flag values, so the stored form does
             * not depend on the constant names.
             */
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
    }

    /**
     * toString returns the lowercase string that Settings stores and that isHighQuality compares
     * against.
     */
    public enum PictureQuality {
        low("low"),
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

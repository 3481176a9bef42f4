/*
 * Keeps the app's user settings as one AppSettings object, stored with Hawk under "setting" and
 * loaded the first time any accessor needs it, and drives the elder-home mode, copying it into a
 * legacy mirror, MTOP request headers and tracker global properties. Elder setup starts in
 * initElderMode, which activates ELMTBElderConfigUtil, lets only one caller schedule doInitialize
 * and runs it on the main thread. doInitialize calls ensureElderReady, which performs the ordered
 * setup steps and sets elderReady, and registers the config listener once. Reads through
 * computeElderHome and writes through setElderHome restart setup while elderReady or the util's
 * business-ready flag is false. A change the UI must hear about waits in pendingBroadcast until a
 * broadcast is allowed.
 */
package me.ele.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import me.ele.android.mega_kit.ability.elder.ELMTBElderConfigUtil;
import me.ele.base.BaseApplication;
import me.ele.base.agoo.AgooPushManager;
import me.ele.base.image.ImageConfig;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.TimeUnits;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AvatarProvider;
import me.ele.service.address.SettingsController;

import mtopsdk.mtop.intf.MtopSetting;

/**
 * getInstance does not construct this class; it takes the implementation registered for
 * SettingsController from BaseApplication and caches it in the static field.
 */
@Singleton
@ModuleRegistration(type = me.ele.service.address.SettingsController.class)
public class AppSettingManager implements SettingsController {

    /**
     * Holds the last legacy switch value and a second copy of the "elderlymode" mirror that is
     * also kept in Hawk.
     */
    private static final String PREFS_NAME = "eleme_app_setting_manager";
    /**
     * applyLegacySwitch compares this stored value with the current one to detect an on-to-off
     * change.
     */
    private static final String KEY_LEGACY_SWITCH = "lastAppliedLegacySwitch";
    /**
     * syncElderHeaders sets this header to "1" or "0" on both MTOP instances.
     */
    private static final String HEADER_ELDER_MODE = "x-elder-mode";
    private static final String MTOP_INSTANCE_HAVANA = "havana-instance-taobao";
    private static final String LTRACKER_MODE_KEY = "_ltracker_app_mode";
    private static final String ELDERLY_MODE_VALUE = "elderlyMode";
    /**
     * Sent with value "1" whenever elder home is switched on or imported as on.
     */
    private static final String KEY_LARGE_FONT = "evo_is_large_font";
    private static final String ACTION_SETTING_CHANGED = "me.ele.application.setting";

    private static AppSettingManager instance;

    /**
     * Set to true by the single caller that wins compareAndSet in initElderMode. It is cleared in
     * doInitialize's finally block, or at once if the post to the main thread fails.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    private final Application application;
    private final AvatarProvider accountService;

    /**
     * Null until the first accessor calls loadSettings, so every accessor checks for null first.
     */
    private AppSettings settings;

    private SharedPreferences prefs;
    private volatile boolean receiverRegistered;
    /**
     * It is touched only from doInitialize, which always runs on the main thread, and is reset to
     * false when registration throws so that a later pass can try again.
     */
    private boolean orangeRegistered;
    /**
     * True only after every step of ensureElderReady has completed. reportElderError clears it,
     * and while it is false each read or write starts initElderMode again.
     */
    private volatile boolean elderReady;
    /**
     * initElderMode also returns early while this is set, so a request made during setup does not
     * queue a second pass.
     */
    private volatile boolean initializing;
    /**
     * Set by setElderHome and cleared only by broadcastPendingChange, after the broadcast has been
     * sent.
     */
    private boolean pendingBroadcast;

    public static AppSettingManager getInstance() {
        if (instance == null) {
            synchronized (AppSettingManager.class) {
                instance = (AppSettingManager) BaseApplication.getInstance(SettingsController.class);
            }
        }

        return instance;
    }

    /**
     * Entry point that runs elder initialization again on the shared instance.
     */
    public static void refreshElderState() {
        AppSettingManager instance = getInstance();
        instance.initElderMode();
    }

    /*
     * Activate the elder snapshot and schedule initialization on the main thread.
     */
    private void initElderMode() {
        // Registered before activate so that the util can request business initialization again
        // later through this same method.
        ELMTBElderConfigUtil.setBusinessInitializationRequest(this::initElderMode);

        try {
            // If activation throws, reportElderError clears readiness and nothing is scheduled.
            ELMTBElderConfigUtil.activate(application);
        } catch (LinkageError | RuntimeException e) {
            reportElderError("elder snapshot load failed", e);
            return;
        }

        // compareAndSet makes the false-to-true change atomic, so when several threads call at
        // once only one of them schedules doInitialize.
        if (initializing || !loading.compareAndSet(false, true)) {
            return;
        }

        Runnable action = this::doInitialize;
        // On the main thread the work runs synchronously, so setup has already been tried by the
        // time this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
            return;
        }

        // post returns false when the main looper is quitting; loading is then released so that a
        // later call can try again.
        if (!new Handler(Looper.getMainLooper()).post(action)) {
            loading.set(false);
        }
    }

    private void doInitialize() {
        // The finally block releases loading even when registration throws; otherwise
        // initElderMode would never schedule again.
        try {
            registerOrangeListener();
        } finally {
            loading.set(false);
        }
    }

    /**
     * Clears both this class's and the util's readiness, so that the next read or toggle starts
     * initialization again.
     */
    private void reportElderError(String message, Throwable error) {
        elderReady = false;
        ELMTBElderConfigUtil.invalidateBusinessReady();
        Log.e("AppSettingManager", message, error);
    }

    /*
     * Initialize elder state and register the Orange listener once.
     */
    private void registerOrangeListener() {
        // This runs before the once-only check, so each pass retries elder setup even after the
        // listener is already registered.
        ensureElderReady();
        if (orangeRegistered) {
            return;
        }

        // Set before the call so that a nested pass cannot register a second listener.
        orangeRegistered = true;
        try {
            OrangeConfig.getInstance()
                .registerListener(ELMTBElderConfigUtil.getOrangeConfigGroups(), new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> configs) {
                        // Posting to the main thread means updates are handled there, whatever
                        // thread the callback arrives on.
                        new Handler(Looper.getMainLooper()).post(() -> handleConfigUpdate(groupName));
                    }

                    private void handleConfigUpdate(String groupName) {
                        ELMTBElderConfigUtil.onOrangeConfigUpdated(application, groupName);
                        // Returns at once if setup is still valid; otherwise it repeats setup
                        // after the config change.
                        ensureElderReady();
                    }
                }, true);
        } catch (LinkageError | RuntimeException e) {
            orangeRegistered = false;
            Log.e("AppSettingManager", "elder Orange registration failed", e);
        }
    }

    /**
     * Shares the lock of this instance with enableElderMode and disableElderMode, so a toggle from
     * another thread waits until setup has finished.
     */
    private synchronized void ensureElderReady() {
        if (elderReady && ELMTBElderConfigUtil.isBusinessReady()) {
            return;
        }

        // The lock is reentrant, so this check stops a nested call on the same thread while setup
        // is running.
        if (initializing) {
            return;
        }

        boolean legacyModeEnabled;
        initializing = true;
        elderReady = false;
        try {
            ELMTBElderConfigUtil.activate(application);
            // Returns with elderReady still false. The finally block clears initializing, so the
            // next read or write tries again.
            if (!ELMTBElderConfigUtil.isLaunchSnapshotReady()) {
                return;
            }

            // Read before migration and before the mirror is rewritten, so applyLegacySwitch
            // judges by the mode stored before this pass.
            legacyModeEnabled = readLegacyElderMode();
            registerElderReceiver();
            migrateLegacyState();
            // Once the user state is reconciled, the util's stored value replaces the mirror; for
            // example, a stored elder home of true writes "1" to both Hawk and prefs.
            if (ELMTBElderConfigUtil.isUserStateReconciled(application)) {
                saveLegacyElderMode(ELMTBElderConfigUtil.getStoredElderHome(application) ? "1" : "0");
            }
            // Order matters here: the global configuration is prepared before headers are synced,
            // and a held broadcast goes out only after the headers and the legacy switch check.
            ELMTBElderConfigUtil.prepareGlobalConfiguration(application);
            syncElderHeaders();
            applyLegacySwitch(legacyModeEnabled);
            broadcastPendingChange();
            ELMTBElderConfigUtil.completeInitialization(application, legacyModeEnabled);
            // Reached only when no step returned early or threw.
            elderReady = true;
        } catch (LinkageError | RuntimeException e) {
            reportElderError("elder initialization failed", e);
        } finally {
            initializing = false;
        }
    }

    /**
     * Settings are not loaded here; they stay null until an accessor first needs them.
     */
    public AppSettingManager() {
        application = BaseApplication.get();
        accountService = BaseApplication.getInstance(AvatarProvider.class);
        prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * When nothing is stored, the defaults apply: push on, "low" quality, WIFI auto-download, and
     * both shake and log filter on.
     */
    private void loadSettings() {
        settings = Hawk.get("setting");
        if (settings == null) {
            settings = new AppSettings();
        }
    }

    /**
     * The event is tracked only when push was actually off, so a call while push is already on
     * does nothing.
     */
    public void enablePushIfDisabled() {
        if (!isPushEnabled()) {
            setPushEnabled(true);
            UTTrackerUtil.trackEvent("pushSwitchBindEnable");
        }
    }

    private void saveSettings() {
        Hawk.put("setting", settings);
    }

    public void enablePush() {
        if (settings == null) {
            loadSettings();
        }
        settings.setPushNotification(true);
        saveSettings();
        // The flag is persisted before the device is bound; disablePush likewise persists before
        // it unbinds.
        AgooPushManager.bindDevice(application);
    }

    public void disablePush() {
        if (settings == null) {
            loadSettings();
        }
        settings.setPushNotification(false);
        saveSettings();
        AgooPushManager.unbindDevice(application);
    }

    public void setPushEnabled(boolean enable) {
        if (enable) {
            enablePush();
        } else {
            disablePush();
        }
    }

    public boolean isPushEnabled() {
        if (settings == null) {
            loadSettings();
        }
        return settings.isPushNotification();
    }

    public boolean isHighQuality() {
        // True only when the stored name equals "high"; the default stored value is "low".
        return PicQuality.high.toString().equals(getPictureQualityName());
    }

    public boolean isWifiAutoDownload() {
        if (settings == null) {
            loadSettings();
        }
        // Compares enum identity, so a null stored policy gives false.
        return AppSettings.AutoDownloadPolicy.WIFI == getAutoDownload();
    }

    public void markUpdateShown() {
        if (settings == null) {
            loadSettings();
        }
        // Stored in whole seconds; for example, 90,500 ms becomes 90.
        settings.lastShowUpdateTime = TimeUnits.MILLISECONDS.toSeconds(System.currentTimeMillis());
        saveSettings();
    }

    public long getLastShowUpdateTime() {
        if (settings == null) {
            loadSettings();
        }
        return settings.getLastShowUpdateTime();
    }

    private String getPictureQualityName() {
        if (settings == null) {
            loadSettings();
        }

        return settings.getPictureQuality();
    }

    public void setAutoDownload(PicQuality quality) {
        if (settings == null) {
            loadSettings();
        }

        ImageUrlBuilder.setDefaultConfig(ImageConfig.newBuilder()
            .setHighQuality(PicQuality.low.equals(quality)).build());
        // Stores the string form, "low" or "high", which isHighQuality later compares against.
        settings.setPictureQuality(quality.toString());
        saveSettings();
    }

    public AppSettings.AutoDownloadPolicy getAutoDownload() {
        if (settings == null) {
            loadSettings();
        }
        return settings.getAutoDownload();
    }

    public void setAutoDownload(AppSettings.AutoDownloadPolicy policy) {
        if (settings == null) {
            loadSettings();
        }
        settings.setAutoDownload(policy);
        saveSettings();
    }

    public boolean isShakeToFeedback() {
        if (settings == null) {
            loadSettings();
        }
        return settings.isShakeToFeedback();
    }

    public void setShakeToFeedback(boolean flag) {
        // Besides saving the flag, turning it on asks the account service to load the avatar, and
        // turning it off clears the avatar.
        if (flag) {
            enableShake();
        } else {
            disableShake();
        }
    }

    private void enableShake() {
        if (settings == null) {
            loadSettings();
        }
        settings.setShakeToFeedback(true);
        saveSettings();
        accountService.loadAvatar();
    }

    private void disableShake() {
        if (settings == null) {
            loadSettings();
        }
        settings.setShakeToFeedback(false);
        saveSettings();
        accountService.clearAvatar();
    }

    public boolean isFilterLog() {
        if (settings == null) {
            loadSettings();
        }
        return settings.isFilterLog();
    }

    public void setFilterLog(boolean log) {
        if (settings == null) {
            loadSettings();
        }
        settings.setFilterLog(log);
        saveSettings();
    }

    @Override
    public boolean isElderHome() {
        // Both public readers share computeElderHome, which may start initialization as a side
        // effect.
        return computeElderHome();
    }

    public boolean isElderHomeEnabled() {
        return computeElderHome();
    }

    // SettingsController names its members by shape: the elder-home switch and the shake setting.
    @Override
    public boolean isEnabled() {
        return isElderHomeEnabled();
    }

    @Override
    public boolean isActive() {
        return isElderHome();
    }

    @Override
    public boolean isVisible() {
        return isShakeToFeedback();
    }

    @Override
    public void setEnabled(boolean enabled) {
        setShakeToFeedback(enabled);
    }

    @Override
    public void apply() {
        enableElderMode();
    }

    @Override
    public void reset() {
        disableElderMode();
    }

    /**
     * Holds the same lock as ensureElderReady, so a toggle never runs in the middle of another
     * thread's setup.
     */
    public synchronized void enableElderMode() {
        setElderHome(true);
    }

    public synchronized void disableElderMode() {
        setElderHome(false);
    }

    /*
     * Apply the user update first, then synchronize UI and MTOP state.
     */
    private void setElderHome(boolean enabled) {
        try {
            // Turning on also saves the large-font setting "1"; turning off passes null.
            ELMTBElderConfigUtil.saveElderHome(application, enabled,
                enabled ? Collections.singletonMap(KEY_LARGE_FONT, "1") : null);
            // A broadcast is owed when turning off, or when turning on while the legacy
            // implementation is enabled. For example, turning on with the legacy switch off leaves
            // it false.
            pendingBroadcast = !enabled || isLegacyElderEnabled();
            // Throws IllegalStateException if Hawk rejects the write; the catch below then reports
            // it and clears readiness.
            saveLegacyElderMode(enabled ? "1" : "0");
            // When setup is not valid, initialization is started again; otherwise only the user
            // configuration is applied.
            if (!elderReady || !ELMTBElderConfigUtil.isBusinessReady()) {
                initElderMode();
            } else {
                ELMTBElderConfigUtil.applyUserConfiguration(application);
            }
            // If the util is not business-ready yet, the flag stays set, and ensureElderReady's
            // broadcastPendingChange sends it later.
            if (ELMTBElderConfigUtil.isBusinessReady()) {
                broadcastPendingChange();
            }
        } catch (LinkageError | RuntimeException e) {
            reportElderError("elder user update failed", e);
        }
    }

    /**
     * The flag is cleared only after broadcastElderMode returns, so if it throws the broadcast
     * stays pending for the next attempt.
     */
    private void broadcastPendingChange() {
        if (!pendingBroadcast) {
            return;
        }
        broadcastElderMode();
        pendingBroadcast = false;
    }

    /**
     * Hawk is written first and must succeed; the prefs copy is then applied asynchronously.
     */
    private void saveLegacyElderMode(String mode) {
        if (!Hawk.put("elderlymode", mode)) {
            throw new IllegalStateException("unable to save legacy elder mirror");
        }
        prefs.edit().putString("elderlymode", mode).apply();
    }

    /**
     * Headers are synced before receivers are told, so any request they send carries the new mode.
     */
    private void broadcastElderMode() {
        syncElderHeaders();
        Intent intent = new Intent(ACTION_SETTING_CHANGED);
        intent.putExtra("mode", isElderHomeForInit() ? "1" : "0");
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    private static boolean isLegacyElderEnabled() {
        return ELMTBElderConfigUtil.isLegacyElderImplementationEnabled();
    }

    /*
     * Re-sync headers whenever the elder value changes.
     */
    private void registerElderReceiver() {
        // Check and set happen under the lock, so only the first caller goes on to register the
        // receiver.
        synchronized (this) {
            if (receiverRegistered) {
                return;
            }
            receiverRegistered = true;
        }

        LocalBroadcastManager.getInstance(application).registerReceiver(
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Notifications are ignored until the util is business-ready. A failure while
                    // syncing clears readiness, so the next read or toggle retries.
                    if (!ELMTBElderConfigUtil.isBusinessReady()) {
                        return;
                    }
                    try {
                        syncElderHeaders();
                    } catch (LinkageError | RuntimeException e) {
                        reportElderError("elder Changed synchronization failed", e);
                    }
                }
            },
            new IntentFilter("TBElderValueChangedNotification"));
    }

    /*
     * Broadcast once when the legacy implementation switch goes off.
     */
    private void applyLegacySwitch(boolean currentEnabled) {
        // For example, if the stored value is true and the latest is false, one broadcast is sent
        // and false is stored, so later passes stay quiet.
        boolean latestEnabled = isLegacyElderEnabled();
        // Without a stored switch value, the current legacy mode decides.
        boolean wasEnabled = prefs.contains(KEY_LEGACY_SWITCH)
            ? prefs.getBoolean(KEY_LEGACY_SWITCH, true)
            : currentEnabled;
        if (!latestEnabled && wasEnabled) {
            broadcastElderMode();
        }
        prefs.edit().putBoolean(KEY_LEGACY_SWITCH, latestEnabled).apply();
    }

    private void migrateLegacyState() {
        // Imports the mirror only when the util asks for it; a legacy "1" also imports the
        // large-font setting "1".
        if (!ELMTBElderConfigUtil.needsLegacyStateMigration(application)) {
            return;
        }
        boolean legacyEnabled = readLegacyElderMode();
        Map<String, String> settings = legacyEnabled
            ? Collections.singletonMap(KEY_LARGE_FONT, "1") : null;
        ELMTBElderConfigUtil.importLegacyElderHome(application, legacyEnabled, settings);
    }

    /**
     * Both the INNER and havana instances get the same value. When enabled, the tracker property
     * is set through LTracker; when disabled, it is removed from UTAnalytics' default tracker.
     */
    private void syncElderHeaders() {
        boolean enabled = isElderHomeForInit();
        String value = enabled ? "1" : "0";
        MtopSetting.setParam("INNER", "HEADER", HEADER_ELDER_MODE, value);
        MtopSetting.setParam(MTOP_INSTANCE_HAVANA, "HEADER", HEADER_ELDER_MODE, value);
        if (enabled) {
            LTracker.updateGlobalProperty(LTRACKER_MODE_KEY, ELDERLY_MODE_VALUE);
        } else {
            UTAnalytics.getInstance().getDefaultTracker()
                .removeGlobalProperty(LTRACKER_MODE_KEY);
        }
    }

    private boolean readLegacyElderMode() {
        // A missing value counts as "0", so anything except exactly "1" means off.
        return "1".equals(Hawk.get("elderlymode", "0"));
    }

    /**
     * It starts initialization but reads at once, so the answer can come from before setup ends.
     * While the legacy implementation is on, the Hawk mirror decides.
     */
    private boolean computeElderHome() {
        if (!elderReady || !ELMTBElderConfigUtil.isBusinessReady()) {
            initElderMode();
        }
        if (isLegacyElderEnabled()) {
            return readLegacyElderMode();
        }
        return ELMTBElderConfigUtil.isElderHome(application);
    }

    /**
     * Picks the source the same way as computeElderHome but never calls initElderMode, so calls
     * made during setup and broadcasts do not start setup again.
     */
    private boolean isElderHomeForInit() {
        if (isLegacyElderEnabled()) {
            return readLegacyElderMode();
        }
        return ELMTBElderConfigUtil.isElderHomeForInitialization(application);
    }

    public enum PicQuality {

        low("low"),
        high("high");

        private String quality;

        PicQuality(String quality) {
            this.quality = quality;
        }

        @Override
        public String toString() {
            return quality;
        }
    }

    /**
     * Hawk stores this class in serialized form. The SerializedName values fix the stored field
     * names, including "pushNofication", which must stay as written to read existing data.
     */
    @Key("Setting")
    public static class AppSettings {

        @SerializedName("pushNofication")
        private boolean pushNotification = true;

        @SerializedName("pictureQuality")
        private String pictureQuality = PicQuality.low.toString();

        @SerializedName("lastShowUpdateTime")
        private long lastShowUpdateTime;

        @SerializedName("autoDownload")
        private AutoDownloadPolicy autoDownload = AutoDownloadPolicy.WIFI;

        @SerializedName("shakeToFeedback")
        protected boolean shakeToFeedback = true;

        @SerializedName("filterLog")
        protected boolean filterLog = true;

        @SerializedName("elderlyMode")
        private boolean elderlyMode = false;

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

        public void setShakeToFeedback(boolean shake) {
            this.shakeToFeedback = shake;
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

        public boolean isElderlyMode() {
            return elderlyMode;
        }

        public void setElderlyMode(boolean elderlyMode) {
            this.elderlyMode = elderlyMode;
        }

        /**
         * SerializedName stores the values as "0" and "1", independent of the order of the
         * constants; flag holds the same number.
         */
        public enum AutoDownloadPolicy {
            @SerializedName("0")WIFI(0),
            @SerializedName("1")NEVER(1);

            private int flag;

            AutoDownloadPolicy(int flag) {
                this.flag = flag;
            }

            public int getFlag() {
                return flag;
            }
        }
    }
}

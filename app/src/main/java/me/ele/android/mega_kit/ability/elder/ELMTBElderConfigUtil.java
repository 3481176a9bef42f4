/*
 * Keeps the app's elder-mode state: a launch-time snapshot of four remote on/off switches, the
 * user's stored elder-home choice with its tags, and whether business initialization has finished.
 * ensureLoaded reads everything once per process from one SharedPreferences file and builds an
 * immutable LaunchConfig; remote updates are only written back to that file, so new switch values
 * take effect at the next load. Queries such as isElderHome combine the snapshot, the stored
 * choice and the business-ready flag. prepareGlobalConfiguration and completeInitialization push
 * the result into request headers, font scaling and local broadcasts, and a failure there clears
 * the business-ready flag before rethrowing. All state is static, either volatile or written under
 * LOCK.
 */
package me.ele.android.mega_kit.ability.elder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.browser.utils.OrangeConfigUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.mega_kit.ability.ELMFontSettingAbility;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;

import mtopsdk.mtop.intf.MtopSetting;

public final class ELMTBElderConfigUtil {
    /**
     * Local broadcast action sent by completeInitialization right after the business-ready flag is
     * set.
     */
    public static final String ACTION_TB_ELDER_READY = "TBElderReadyNotification";
    /**
     * Local broadcast action carrying the elderHome and elderFont boolean extras; sent on
     * initialization and whenever applyUserConfiguration applies the user's state.
     */
    public static final String ACTION_TB_ELDER_VALUE_CHANGED = "TBElderValueChangedNotification";

    private static final String TAG = "ELMTBElderConfigUtil";
    /**
     * Fallbacks parseSwitch uses when a cached raw switch is absent or not true/false: the
     * Taobao-style switch defaults off, the other three default on.
     */
    private static final boolean DEFAULT_T = false;
    private static final boolean DEFAULT_L = true;
    private static final boolean DEFAULT_S = true;
    private static final boolean DEFAULT_A = true;
    /**
     * Tag key whose value must be exactly "1" for the elder font to apply.
     */
    private static final String ELDER_FONT_TAG = "evo_is_large_font";

    private static final String EXTRA_ELDER_HOME = "elderHome";
    private static final String EXTRA_ELDER_FONT = "elderFont";
    private static final String HEADER_ELDER_HOME = "elderHome";
    private static final String HEADER_ELDER_FONT = "elderFont";

    /**
     * Remote config namespaces; the first holds the T and L keys, the second the S and A keys.
     */
    private static final String ORANGE_GROUP_ELDER = "ELMTBElder";
    private static final String ORANGE_GROUP_TB_ELDER = "TBElder";
    private static final String ORANGE_KEY_TAOBAO_STYLE_IMPLEMENTATION = "enableTaobaoStyleImplementation";
    private static final String ORANGE_KEY_LEGACY_IMPLEMENTATION = "enableLegacyElderImplementation";
    private static final String ORANGE_KEY_TB_ELDER_SWITCH = "TBElderSwitch";
    private static final String ORANGE_KEY_TB_ELDER_AB_SWITCH = "TBElderABSwitch";

    private static final String SP_NAME = "eleme_tbelder";
    private static final String SP_KEY_ELDER_HOME = "elderHome";
    private static final String SP_KEY_ELDER_HOME_TAGS = "elderHomeTags";
    private static final String SP_KEY_LEGACY_MIGRATED = "legacyStateMigrated";
    /**
     * Once this flag is true the stored elder-home state is final and importLegacyElderHome stops
     * overwriting it.
     */
    private static final String SP_KEY_STATE_RECONCILED = "userStateReconciledV3";
    /**
     * Raw switch strings, cached exactly as last received and only when they were true or false.
     */
    private static final String SP_KEY_RAW_T = "cfgRawTaobaoStyle";
    private static final String SP_KEY_RAW_L = "cfgRawLegacy";
    private static final String SP_KEY_RAW_S = "cfgRawTBElderSwitch";
    private static final String SP_KEY_RAW_A = "cfgRawTBElderABSwitch";
    /**
     * Records the Taobao-style snapshot value in effect when initialization last completed.
     */
    private static final String SP_KEY_LAST_SWITCH = "lastNewChainSwitch";

    /**
     * Guards loading, the preference writes and every non-volatile field below.
     */
    private static final Object LOCK = new Object();

    /**
     * Set only after a load that had a usable context; stays false, and loading is retried, until
     * some call supplies one.
     */
    private static volatile boolean sLoaded;
    /**
     * Set by completeInitialization and cleared by invalidateBusinessReady; the public isElderHome
     * and isElderFont return false while it is cleared.
     */
    private static volatile boolean sBusinessReady;
    @Nullable
    private static volatile Context sAppContext;
    /**
     * Built once in ensureLoaded and never replaced, so remote changes during the run do not alter
     * it.
     */
    @Nullable
    private static volatile LaunchConfig sLaunchConfig;
    @Nullable
    private static volatile Runnable sBusinessInitializationRequest;
    private static volatile boolean sElderHome;
    @NonNull
    private static volatile Map<String, String> sElderHomeTags = Collections.emptyMap();
    /**
     * Written only while holding LOCK.
     */
    private static boolean sLegacyMigrated;
    private static boolean sStateReconciled;
    /**
     * True when at least one raw switch has been cached; needsLegacyStateMigration depends on it.
     */
    private static boolean sHasConfigCache;
    @Nullable
    private static String sRawT;
    @Nullable
    private static String sRawL;
    @Nullable
    private static String sRawS;
    @Nullable
    private static String sRawA;

    private ELMTBElderConfigUtil() {
    }

    @NonNull
    public static String[] getOrangeConfigGroups() {
        return new String[]{ORANGE_GROUP_ELDER, ORANGE_GROUP_TB_ELDER};
    }

    /**
     * Caches incoming remote switch values without touching the current LaunchConfig, so the
     * running process keeps its launch snapshot and the cache feeds the next ensureLoaded.
     */
    public static void onOrangeConfigUpdated(@Nullable Context context, @NonNull String namespace) {
        ensureLoaded(context);
        // Loading fails when neither the argument nor a stored context exists; then nothing is
        // cached.
        if (!sLoaded) {
            return;
        }
        if (!(ORANGE_GROUP_ELDER.equals(namespace) || ORANGE_GROUP_TB_ELDER.equals(namespace))) {
            return;
        }
        // All four keys are read on either namespace because each one is stored under its own
        // preference key.
        String t = readRawSwitch(ORANGE_GROUP_ELDER, ORANGE_KEY_TAOBAO_STYLE_IMPLEMENTATION);
        String l = readRawSwitch(ORANGE_GROUP_ELDER, ORANGE_KEY_LEGACY_IMPLEMENTATION);
        String s = readRawSwitch(ORANGE_GROUP_TB_ELDER, ORANGE_KEY_TB_ELDER_SWITCH);
        String a = readRawSwitch(ORANGE_GROUP_TB_ELDER, ORANGE_KEY_TB_ELDER_AB_SWITCH);

        String cached;
        synchronized (LOCK) {
            boolean changed = false;
            SharedPreferences.Editor editor = preferences().edit();
            // Only literal true/false in any case is stored; a missing or malformed value keeps
            // the earlier cached string, e.g. incoming T='yes' leaves a cached T='false' in place.
            if (isValidSwitch(t)) {
                editor.putString(SP_KEY_RAW_T, t);
                changed = true;
            }
            if (isValidSwitch(l)) {
                editor.putString(SP_KEY_RAW_L, l);
                changed = true;
            }
            if (isValidSwitch(s)) {
                editor.putString(SP_KEY_RAW_S, s);
                changed = true;
            }
            if (isValidSwitch(a)) {
                editor.putString(SP_KEY_RAW_A, a);
                changed = true;
            }
            if (changed) {
                editor.apply();
                // apply updates the in-memory preferences at once, so reading back yields the
                // merged set of newly stored keys plus whatever was cached before.
                SharedPreferences prefs = preferences();
                sRawT = prefs.getString(SP_KEY_RAW_T, null);
                sRawL = prefs.getString(SP_KEY_RAW_L, null);
                sRawS = prefs.getString(SP_KEY_RAW_S, null);
                sRawA = prefs.getString(SP_KEY_RAW_A, null);
                sHasConfigCache = true;
            }
            // Captured under the lock so the log line shows four values from the same moment.
            cached = describeRaw(sRawT, sRawL, sRawS, sRawA);
        }
        logInfo("onOrangeConfigUpdated",
                "namespace=" + namespace + " incoming=" + describeRaw(t, l, s, a)
                        + " cached=" + cached + " -> \u4e0b\u6b21\u51b7\u542f\u91c7\u7528 cached");
    }

    /**
     * Case-insensitive, so "TRUE" and "False" both count.
     */
    private static boolean isValidSwitch(@Nullable String value) {
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    @Nullable
    private static String readRawSwitch(@NonNull String group, @NonNull String key) {
        try {
            return OrangeConfigUtils.getSpecificConfig(group, key, null);
        } catch (LinkageError | RuntimeException e) {
            logError("readRawSwitch", group + "/" + key + ": " + e);
            return null;
        }
    }

    /**
     * Examples: null gives the fallback, "TRUE" gives true, and "1" is logged as unrecognized and
     * gives the fallback.
     */
    private static boolean parseSwitch(@Nullable String raw, boolean fallback, @NonNull String name) {
        if (raw == null) {
            return fallback;
        }
        if ("true".equalsIgnoreCase(raw)) {
            return true;
        }
        if ("false".equalsIgnoreCase(raw)) {
            return false;
        }
        logError("parseSwitch", "unrecognized value for " + name + ": '" + raw + "', fallback " + fallback);
        return fallback;
    }

    /**
     * Only triggers loading; callers use it to build the launch snapshot early.
     */
    public static void activate(@Nullable Context context) {
        ensureLoaded(context);
    }

    /**
     * Becomes true after the first successful load and stays true for the process.
     */
    public static boolean isLaunchSnapshotReady() {
        return sLaunchConfig != null;
    }

    public static boolean isBusinessReady() {
        return sBusinessReady;
    }

    /**
     * Replaces any earlier request; only the last one registered is run.
     */
    public static void setBusinessInitializationRequest(@NonNull Runnable request) {
        sBusinessInitializationRequest = request;
    }

    /**
     * No-op when already ready or when no request is registered; exceptions from the host runnable
     * are logged and swallowed.
     */
    public static void requestBusinessInitialization() {
        if (sBusinessReady) {
            return;
        }
        Runnable request = sBusinessInitializationRequest;
        if (request == null) {
            return;
        }
        try {
            request.run();
        } catch (LinkageError | RuntimeException e) {
            logError("requestBusinessInitialization", "host recovery request failed: " + e);
        }
    }

    public static void invalidateBusinessReady() {
        sBusinessReady = false;
    }

    /**
     * False until the snapshot exists, matching DEFAULT_T.
     */
    public static boolean isTaobaoStyleImplementationEnabled() {
        LaunchConfig launchConfig = sLaunchConfig;
        return launchConfig != null && launchConfig.taobao;
    }

    /**
     * Defaults the other way: true while the snapshot is still missing.
     */
    public static boolean isLegacyElderImplementationEnabled() {
        LaunchConfig launchConfig = sLaunchConfig;
        return launchConfig == null || launchConfig.legacy;
    }

    public static boolean isElderHome(@Nullable Context context) {
        return sBusinessReady && isElderHomeForInitialization(context);
    }

    /**
     * Requires the Taobao-style and elder switches in the snapshot plus the stored user choice;
     * with no cached config T falls back to false, so this returns false even when the user chose
     * elder home.
     */
    public static boolean isElderHomeForInitialization(@Nullable Context context) {
        ensureLoaded(context);
        LaunchConfig launchConfig = sLaunchConfig;
        return launchConfig != null && launchConfig.taobao && launchConfig.elder && sElderHome;
    }

    public static boolean isElderFont(@Nullable Context context) {
        return sBusinessReady && elderFontForInitialization(context);
    }

    /**
     * Adds the font switch and the "1" tag on top of the elder-home check, e.g. tags
     * {evo_is_large_font=0} give false.
     */
    private static boolean elderFontForInitialization(@Nullable Context context) {
        LaunchConfig launchConfig = sLaunchConfig;
        return isElderHomeForInitialization(context)
                && launchConfig != null && launchConfig.font
                && "1".equals(sElderHomeTags.get(ELDER_FONT_TAG));
    }

    /**
     * Returns the raw stored choice, ignoring every switch; false when nothing could be loaded.
     */
    public static boolean getStoredElderHome(@Nullable Context context) {
        ensureLoaded(context);
        return sElderHome;
    }

    /**
     * True only when loaded, not yet reconciled, and some remote switch has been cached.
     */
    public static boolean needsLegacyStateMigration(@Nullable Context context) {
        ensureLoaded(context);
        synchronized (LOCK) {
            return sLoaded && !sStateReconciled && sHasConfigCache;
        }
    }

    public static boolean isUserStateReconciled(@Nullable Context context) {
        ensureLoaded(context);
        return sStateReconciled;
    }

    /**
     * One-time import of elder-home state from another source; does nothing once the state is
     * reconciled.
     */
    public static void importLegacyElderHome(@Nullable Context context,
                                             boolean elderHome,
                                             @Nullable Map<String, String> tags) {
        ensureLoaded(context);
        synchronized (LOCK) {
            if (!sLoaded || sStateReconciled) {
                return;
            }
            LaunchConfig launchConfig = sLaunchConfig;
            // Protection applies only when the L switch was actually cached and is false.
            boolean protectedByKnownAbsence = launchConfig != null
                    && launchConfig.legacyKnown && !launchConfig.legacy;
            // The import overwrites unless migration already ran and L is known off; e.g.
            // migrated=true with cached L='false' keeps the stored value, while migrated=false
            // always overwrites.
            if (!sLegacyMigrated || !protectedByKnownAbsence) {
                sElderHome = elderHome;
                sElderHomeTags = safeTags(tags);
            }
            // Both flags are set and persisted even when the value was kept, so later imports are
            // ignored.
            sLegacyMigrated = true;
            sStateReconciled = true;
            persistState();
        }
    }

    /**
     * Saves first so applyUserConfiguration reads the new value.
     */
    public static void updateElderHome(@Nullable Context context,
                                       boolean elderHome,
                                       @Nullable Map<String, String> tags) {
        saveElderHome(context, elderHome, tags);
        applyUserConfiguration(context);
    }

    /**
     * Overwrites unconditionally and marks the state reconciled, but applies nothing to headers or
     * font scaling.
     */
    public static void saveElderHome(@Nullable Context context,
                                     boolean elderHome,
                                     @Nullable Map<String, String> tags) {
        ensureLoaded(context);
        if (!sLoaded) {
            return;
        }
        synchronized (LOCK) {
            sElderHome = elderHome;
            sElderHomeTags = safeTags(tags);
            sLegacyMigrated = true;
            sStateReconciled = true;
            persistState();
        }
    }

    /**
     * Applies only after business initialization with the Taobao-style and elder switches on;
     * otherwise the saved state waits for the next initialization.
     */
    public static void applyUserConfiguration(@Nullable Context context) {
        LaunchConfig launchConfig = sLaunchConfig;
        if (!sBusinessReady || launchConfig == null
                || !launchConfig.taobao || !launchConfig.elder) {
            return;
        }
        try {
            applyGlobalConfiguration(context, true);
        } catch (LinkageError | RuntimeException e) {
            // Clears readiness so isElderHome and isElderFont do not report a state that was only
            // partly applied.
            invalidateBusinessReady();
            throw e;
        }
    }

    /**
     * Round-trips the map through the stored format so memory holds exactly what a reload would
     * read, e.g. {a=1, b=c=2} becomes {a=1}.
     */
    @NonNull
    private static Map<String, String> safeTags(@Nullable Map<String, String> tags) {
        if (tags == null) {
            return Collections.emptyMap();
        }
        return parseTags(serializeTags(new HashMap<>(tags)));
    }

    /**
     * Double-checked locking: the volatile sLoaded lets the fast path skip the lock after loading.
     */
    private static void ensureLoaded(@Nullable Context context) {
        if (sLoaded) {
            return;
        }
        synchronized (LOCK) {
            if (sLoaded) {
                return;
            }
            Context app = getApplicationContext(context);
            if (app == null) {
                return;
            }
            sAppContext = app;
            SharedPreferences prefs = preferences();
            // An empty or new file yields elder home off, no tags and both flags false.
            sElderHome = prefs.getBoolean(SP_KEY_ELDER_HOME, false);
            sElderHomeTags = parseTags(prefs.getString(SP_KEY_ELDER_HOME_TAGS, ""));
            sLegacyMigrated = prefs.getBoolean(SP_KEY_LEGACY_MIGRATED, false);
            sStateReconciled = prefs.getBoolean(SP_KEY_STATE_RECONCILED, false);
            sRawT = prefs.getString(SP_KEY_RAW_T, null);
            sRawL = prefs.getString(SP_KEY_RAW_L, null);
            sRawS = prefs.getString(SP_KEY_RAW_S, null);
            sRawA = prefs.getString(SP_KEY_RAW_A, null);
            sHasConfigCache = sRawT != null || sRawL != null || sRawS != null || sRawA != null;
            // Argument order maps T to taobao, L to legacy, the presence of L to legacyKnown, S to
            // elder and A to font.
            LaunchConfig launchConfig = new LaunchConfig(parseSwitch(sRawT, DEFAULT_T,
                    ORANGE_KEY_TAOBAO_STYLE_IMPLEMENTATION),
                    parseSwitch(sRawL, DEFAULT_L, ORANGE_KEY_LEGACY_IMPLEMENTATION),
                    sRawL != null,
                    parseSwitch(sRawS, DEFAULT_S, ORANGE_KEY_TB_ELDER_SWITCH),
                    parseSwitch(sRawA, DEFAULT_A, ORANGE_KEY_TB_ELDER_AB_SWITCH));
            // The snapshot is written before sLoaded, so any thread that sees sLoaded true also
            // sees the snapshot.
            sLaunchConfig = launchConfig;
            sLoaded = true;
        }
    }

    /**
     * Needs sAppContext, which only a successful ensureLoaded sets.
     */
    private static SharedPreferences preferences() {
        return sAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes asynchronously with apply; every caller holds LOCK while calling.
     */
    private static void persistState() {
        preferences().edit()
                .putBoolean(SP_KEY_ELDER_HOME, sElderHome)
                .putString(SP_KEY_ELDER_HOME_TAGS, serializeTags(sElderHomeTags))
                .putBoolean(SP_KEY_LEGACY_MIGRATED, sLegacyMigrated)
                .putBoolean(SP_KEY_STATE_RECONCILED, sStateReconciled)
                .apply();
    }

    /**
     * Applies headers and font scaling before business initialization without broadcasting; throws
     * IllegalStateException when no snapshot has been loaded yet.
     */
    public static void prepareGlobalConfiguration(@Nullable Context context) {
        if (!isLaunchSnapshotReady()) {
            throw new IllegalStateException("elder config not ready");
        }
        try {
            applyGlobalConfiguration(context, false);
        } catch (LinkageError | RuntimeException e) {
            invalidateBusinessReady();
            throw e;
        }
    }

    private static void applyGlobalConfiguration(@Nullable Context context, boolean notifyChanges) {
        // Uses the initialization variants because sBusinessReady may still be false here.
        boolean elderHome = isElderHomeForInitialization(context);
        boolean elderFont = elderFontForInitialization(context);
        // Off states remove the headers instead of sending "0" or "false".
        syncHeader(HEADER_ELDER_HOME, elderHome ? "1" : null);
        syncHeader(HEADER_ELDER_FONT, elderFont ? "true" : null);
        // Font scaling is turned off while the elder font is active and back on otherwise.
        ELMFontSettingAbility.setFontScaleCapabilityEnabled(context, !elderFont);
        if (notifyChanges) {
            sendChangedBroadcast(context, elderHome, elderFont);
        }
    }

    /**
     * Returns at once after a successful run, so repeated calls send no duplicate broadcasts.
     */
    public static void completeInitialization(@Nullable Context context, boolean oldLaunchState) {
        if (sBusinessReady) {
            return;
        }
        if (!isLaunchSnapshotReady()) {
            throw new IllegalStateException("elder config not ready");
        }
        preferences().edit().putBoolean(SP_KEY_LAST_SWITCH, isTaobaoStyleImplementationEnabled()).apply();
        // Set before broadcasting so isElderHome and isElderFont, and receivers that query them,
        // see the real state.
        sBusinessReady = true;
        try {
            sendChangedBroadcast(context, isElderHome(context), isElderFont(context));
            // sAppContext is non-null here because a ready snapshot implies a completed load.
            LocalBroadcastManager.getInstance(sAppContext).sendBroadcast(new Intent(ACTION_TB_ELDER_READY));
        } catch (LinkageError | RuntimeException e) {
            invalidateBusinessReady();
            throw e;
        }
        // Logging runs after the try block so a logging failure cannot undo readiness.
        try {
            ELMLoggingImpl.getInstance().tLogI(TAG, "initialized",
                    "oldU=" + oldLaunchState + "," + getDiagnostics(context));
        } catch (LinkageError | RuntimeException ignored) {
            // Logging failures are ignored.
        }
    }

    @NonNull
    public static Map<String, String> getDiagnostics(@Nullable Context context) {
        ensureLoaded(context);
        String liveT = readRawSwitch(ORANGE_GROUP_ELDER, ORANGE_KEY_TAOBAO_STYLE_IMPLEMENTATION);
        String liveL = readRawSwitch(ORANGE_GROUP_ELDER, ORANGE_KEY_LEGACY_IMPLEMENTATION);
        String liveS = readRawSwitch(ORANGE_GROUP_TB_ELDER, ORANGE_KEY_TB_ELDER_SWITCH);
        String liveA = readRawSwitch(ORANGE_GROUP_TB_ELDER, ORANGE_KEY_TB_ELDER_AB_SWITCH);
        synchronized (LOCK) {
            Map<String, String> map = new HashMap<>();
            map.put("cached", describeRaw(sRawT, sRawL, sRawS, sRawA));
            map.put("live", describeRaw(liveT, liveL, liveS, liveA));
            map.put("applied", sLaunchConfig == null ? "pending" : sLaunchConfig.toString());
            map.put("configReady", String.valueOf(isLaunchSnapshotReady()));
            map.put("businessReady", String.valueOf(sBusinessReady));
            map.put("newU", String.valueOf(sElderHome));
            map.put("M", String.valueOf(sLegacyMigrated));
            map.put("reconciled", String.valueOf(sStateReconciled));
            map.put("elderHome", String.valueOf(isElderHome(context)));
            map.put("elderFont", String.valueOf(isElderFont(context)));
            return Collections.unmodifiableMap(map);
        }
    }

    /**
     * Formats four raw values, e.g. T='true',L=absent,S='false',A=absent.
     */
    @NonNull
    private static String describeRaw(@Nullable String t, @Nullable String l,
                                      @Nullable String s, @Nullable String a) {
        return "T=" + rawValue(t)
                + ",L=" + rawValue(l)
                + ",S=" + rawValue(s)
                + ",A=" + rawValue(a);
    }

    @NonNull
    private static String rawValue(@Nullable String raw) {
        return raw == null ? "absent" : "'" + raw + "'";
    }

    @NonNull
    private static Map<String, String> parseTags(@Nullable String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> result = new HashMap<>();
        // The -1 limit keeps trailing empty records; they have no '=' and are dropped below.
        for (String record : encoded.split("\\n", -1)) {
            int index = record.indexOf('=');
            // Skips records with no '=' or with an empty key.
            if (index > 0) {
                result.put(record.substring(0, index), record.substring(index + 1));
            }
        }
        return Collections.unmodifiableMap(result);
    }

    @NonNull
    private static String serializeTags(@NonNull Map<String, String> tags) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            if (entry.getKey() == null || entry.getKey().contains("\n") || entry.getKey().contains("=")) {
                continue;
            }
            if (entry.getValue() == null || entry.getValue().contains("\n")) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Rethrows after logging so callers clear business readiness.
     */
    private static void syncHeader(@NonNull String key, @Nullable String value) {
        try {
            if (value == null) {
                MtopSetting.removeParam("INNER", "HEADER", key);
            } else {
                MtopSetting.setParam("INNER", "HEADER", key, value);
            }
        } catch (LinkageError | RuntimeException e) {
            logError("syncHeader", "unable to update mtop header: " + key + ", " + e);
            throw e;
        }
    }

    /**
     * Silently skipped when no context is available at all.
     */
    private static void sendChangedBroadcast(@Nullable Context context,
                                             boolean elderHome,
                                             boolean elderFont) {
        Context app = getApplicationContext(context);
        if (app == null) {
            return;
        }
        Intent intent = new Intent(ACTION_TB_ELDER_VALUE_CHANGED);
        intent.putExtra(EXTRA_ELDER_HOME, elderHome);
        intent.putExtra(EXTRA_ELDER_FONT, elderFont);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    @Nullable
    private static Context getApplicationContext(@Nullable Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            return app != null ? app : context;
        }
        return sAppContext;
    }

    /**
     * Never throws, so error paths can log without masking their own failure.
     */
    private static void logError(@NonNull String method, @NonNull String message) {
        try {
            ELMLoggingImpl.getInstance().tLogE(TAG, method, message);
        } catch (RuntimeException | LinkageError ignored) {
            // Logging failures are ignored.
        }
    }

    private static void logInfo(@NonNull String method, @NonNull String message) {
        try {
            ELMLoggingImpl.getInstance().tLogI(TAG, method, message);
        } catch (RuntimeException | LinkageError ignored) {
            // Logging failures are ignored.
        }
    }

    /**
     * Immutable launch snapshot of the four parsed switches plus whether L was cached.
     */
    public static final class LaunchConfig {
        final boolean taobao;
        final boolean legacy;
        final boolean legacyKnown;
        final boolean elder;
        final boolean font;

        LaunchConfig(boolean taobao, boolean legacy, boolean legacyKnown,
                     boolean elder, boolean font) {
            this.taobao = taobao;
            this.legacy = legacy;
            this.legacyKnown = legacyKnown;
            this.elder = elder;
            this.font = font;
        }

        @Override
        public String toString() {
            return "T=" + taobao + ",L=" + legacy + ",S=" + elder + ",A=" + font
                    + ",Lknown=" + legacyKnown;
        }
    }

}

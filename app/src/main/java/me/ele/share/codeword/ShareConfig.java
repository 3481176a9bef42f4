/*
 * Holds the share module's epwd check rules and its blacklist of activity names, and keeps them in
 * step with the remote OrangeConfig namespace "ele_android_share" through a local Hawk cache. The
 * singleton's constructor first reads both values from Hawk, falling back to the built-in default
 * texts, and parses them into the in-memory fields that the getters return. It then registers an
 * Orange listener. Each update fetches both keys and writes them back to Hawk as raw text. Those
 * new values reach the fields only the next time getHawkConfig runs, and that happens only when
 * the singleton is built.
 */
package me.ele.share.codeword;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.share.clipboard.TextTokenChecker;

import java.util.Arrays;
import java.util.Map;

import me.ele.share.util.LogHelper;

        /**
         * 分享配置类
         */
public final class ShareConfig {
    /**
     * Every method first asks AndroidInstantRuntime whether this change object supports its key;
     * if so, it returns or discards the result of ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final boolean LOG = true;
    private static final String TAG = "ShareConfig";
    private static final String NAMESPACE = "ele_android_share";
    private static final String HAWK_PREFIX = "__share__";

    private static final String KEY_EPWD_CHECK = "sharecheck";
    /**
     * JSON text with regexList, path and bForbidden fields. It is the fallback when Hawk or Orange
     * has no stored value, and fastjson parses it into a ShareReflowBizConfig.
     */
    private static final String DEFAULT_EPWD_CHECK_STR = "{ \"regexList\": [ \"[₤](.*)[₤]\", \"[＄](.*)[＄]\" ], \"path\": \"2\", \"bForbidden\": false }";
    /**
     * Object assigned to epwdCheck whenever parsing throws or yields null, so a bad stored text
     * never leaves the field unset by the parser.
     */
    private static final TextTokenChecker.ShareReflowBizConfig DEFAULT_EPWD_CHECK = TextTokenChecker.ShareReflowBizConfig.defaultValue();

    private static final String KEY_EPWD_BLACK_ACTIVITIES = "epwd_black_activities";
    private static final String DEFAULT_EPWD_BLACK_ACTIVITIES_STR = "";
    /**
     * Null rather than an empty array, so getEpwdBlackActivities returns null when no usable
     * blacklist was parsed.
     */
    private static final String[] DEFAULT_EPWD_BLACK_ACTIVITIES = null;

    /**
     * 淘口令检查配置
     */
    private TextTokenChecker.ShareReflowBizConfig epwdCheck = DEFAULT_EPWD_CHECK;
    /**
     * 黑名单
     */
    private String[] epwdBlackActivities = DEFAULT_EPWD_BLACK_ACTIVITIES;

    // --------------------------------------------------------------------------------------------

    public static ShareConfig instance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43334")) {
            return (ShareConfig) change.ipc$dispatch("43334", new Object[0]);
        }
        // LazyHolder is initialised on the first call here, and JVM class initialisation runs
        // once. So the constructor, with its Hawk read and listener registration, runs exactly
        // once, on whichever thread calls first.
        return ShareConfig.LazyHolder.INSTANCE;
    }

    /**
     * Hawk is read before the listener is registered, so the fields already hold the last saved
     * values before any Orange callback can arrive.
     */
    private ShareConfig() {
        getHawkConfig();
        registerOrangeListener();
    }

    @NonNull
    public TextTokenChecker.ShareReflowBizConfig getEpwdCheck() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43326")) {
            return (TextTokenChecker.ShareReflowBizConfig) change.ipc$dispatch("43326", new Object[]{this});
        }
        // Set only by parseEpwdCheck, which falls back to DEFAULT_EPWD_CHECK on null or on any
        // exception.
        return epwdCheck;
    }

    @Nullable
    public String[] getEpwdBlackActivities() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43321")) {
            return (String[]) change.ipc$dispatch("43321", new Object[]{this});
        }
        // Returns the field itself, not a copy, and null when the parsed list was empty or failed.
        return epwdBlackActivities;
    }

    /**
     * 从缓存中获取淘口令检查配置和黑名单
     */
    private void getHawkConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43329")) {
            change.ipc$dispatch("43329", new Object[]{this});
            return;
        }
        funI("---[getHawkConfig]---------------------------------------------------------------------");
        // Hawk.get returns the given default when the key is absent. The key becomes
        // "__share___sharecheck" via buildHawkKey.
        String epwdCheckStr = Hawk.get(buildHawkKey(KEY_EPWD_CHECK), DEFAULT_EPWD_CHECK_STR);
        String epwdBlackActivitiesStr = Hawk.get(buildHawkKey(KEY_EPWD_BLACK_ACTIVITIES), DEFAULT_EPWD_BLACK_ACTIVITIES_STR);

        logI("---[getHawkConfig]---epwdCheckStr-------------" + epwdCheckStr);
        logI("---[getHawkConfig]---epwdBlackActivitiesStr---" + epwdBlackActivitiesStr);

        // These two calls are the only writes to the fields. They run once, from the constructor,
        // so later Hawk updates are not seen by this instance.
        parseEpwdCheck(epwdCheckStr);
        parseEpwdBlackActivities(epwdBlackActivitiesStr);
    }

    /**
     * 注册 Orange 回调
     */
    private void registerOrangeListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43366")) {
            change.ipc$dispatch("43366", new Object[]{this});
            return;
        }
        // Listens to the whole NAMESPACE. Any update re-reads and saves both keys, whichever one
        // changed, and the args map is only logged.
        OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE},
                new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> args) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "43261")) {
                            change.ipc$dispatch("43261", new Object[]{this, namespace, args});
                            return;
                        }
                        funI("---[registerOrangeListener.onConfigUpdate]-----------------------------------------");
                        logI("---[registerOrangeListener.onConfigUpdate]---namespace---" + namespace);
                        logI("---[registerOrangeListener.onConfigUpdate]---args--------" + args);

                        // 更新淘口令识别规则
                        saveOrangeConfig();
                    }
                }, true);
    }

    /**
     * 保存 Orange 淘口令识别配置
     */
    private void saveOrangeConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43381")) {
            change.ipc$dispatch("43381", new Object[]{this});
            return;
        }
        funI("---[saveOrangeConfig]------------------------------------------------------------------");

        // 获取最新淘口令配置
        String epwdCheckStr = OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_EPWD_CHECK, DEFAULT_EPWD_CHECK_STR);
        String epwdBlackActivitiesStr = OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_EPWD_BLACK_ACTIVITIES, DEFAULT_EPWD_BLACK_ACTIVITIES_STR);

        logI("---[saveOrangeConfig]---epwdCheckStr------------" + epwdCheckStr);
        logI("---[saveOrangeConfig]---epwdBlackActivitiesStr---" + epwdBlackActivitiesStr);

        // 保存最新淘口令配置
        saveEpwdCheck(epwdCheckStr);
        // Stores the texts unparsed, so a malformed value is saved as is and only falls back to
        // the default when it is parsed later.
        saveEpwdBlackActivities(epwdBlackActivitiesStr);
    }

    /**
     * 解析淘口令检查配置，失败时使用默认配置
     */
    private void parseEpwdCheck(@NonNull String epwdCheckStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43357")) {
            change.ipc$dispatch("43357", new Object[]{this, epwdCheckStr});
            return;
        }
        funI("---[parseEpwdCheck]--------------------------------------------------------------------");
        logI("---[parseEpwdCheck]---epwdCheckStr---" + epwdCheckStr);

        // Catching Throwable means malformed JSON or a type mismatch in fastjson leaves the
        // default object in place rather than failing singleton construction.
        try {
            epwdCheck = JSON.parseObject(epwdCheckStr, TextTokenChecker.ShareReflowBizConfig.class);
            // fastjson can return null instead of throwing, for example for empty text, so this
            // check is needed alongside the catch.
            if (epwdCheck == null) {
                logW("---[parseEpwdCheck]---epwdCheck-is-null---");
                epwdCheck = DEFAULT_EPWD_CHECK;
            }
        } catch (Throwable e) {
            logW("---[parseConfig]---" + e);
            epwdCheck = DEFAULT_EPWD_CHECK;
        }

        logI("---[parseEpwdCheck]---epwdCheck---" + epwdCheck);
    }

    /**
     * 解析淘口令黑名单（逗号分隔）
     */
    private void parseEpwdBlackActivities(@NonNull String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43353")) {
            change.ipc$dispatch("43353", new Object[]{this, value});
            return;
        }
        funI("---[parseEpwdBlackActivities]----------------------------------------------------------");
        logI("---[parseEpwdBlackActivities]---value---" + value);

        try {
            // String.split drops trailing empty strings and does not trim. So "a.B,c.D" gives
            // ["a.B","c.D"], "a.B," gives ["a.B"], "a, b" gives ["a"," b"], and "," gives an empty
            // array, which becomes null below.
            epwdBlackActivities = value.split(",");
            if (epwdBlackActivities.length == 0) {
                epwdBlackActivities = DEFAULT_EPWD_BLACK_ACTIVITIES;
            }
        } catch (Throwable e) {
            logW("---[parseEpwdBlackActivities]---error---" + e);
            epwdBlackActivities = DEFAULT_EPWD_BLACK_ACTIVITIES;
        }
        logI("---[parseEpwdBlackActivities]---epwdBlackActivities---" + Arrays.toString(epwdBlackActivities));
    }

    /**
     * 保存淘口令检查配置
     */
    private void saveEpwdCheck(@NonNull String epwdCheckStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43372")) {
            change.ipc$dispatch("43372", new Object[]{this, epwdCheckStr});
            return;
        }
        funI("---[saveEpwdCheck]--------------------------------------------------------------------");
        logI("---[saveEpwdCheck]---epwdCheckStr---" + epwdCheckStr);
        // Writes the raw Orange text under the same key that getHawkConfig reads, so it becomes
        // the source on the next start.
        Hawk.put(buildHawkKey(KEY_EPWD_CHECK), epwdCheckStr);
    }

    /**
     * 保存淘口令黑名单
     */
    private void saveEpwdBlackActivities(@NonNull String epwdBlackActivitiesStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43368")) {
            change.ipc$dispatch("43368", new Object[]{this, epwdBlackActivitiesStr});
            return;
        }
        funI("---[saveEpwdBlackActivities]-----------------------------------------------------------");
        logI("---[saveEpwdBlackActivities]---epwdBlackActivitiesStr---" + epwdBlackActivitiesStr);
        Hawk.put(buildHawkKey(KEY_EPWD_BLACK_ACTIVITIES), epwdBlackActivitiesStr);
    }

    // --------------------------------------------------------------------------------------------

    private static String buildHawkKey(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43310")) {
            return (String) change.ipc$dispatch("43310", new Object[]{key});
        }
        // Joins the prefix and key with an underscore: "__share__" + "_" + "epwd_black_activities"
        // gives "__share___epwd_black_activities".
        return HAWK_PREFIX + "_" + key;
    }

    /**
     * Logs an empty line before the message, as a visual break marking the start of each method in
     * the log.
     */
    private static void funI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43317")) {
            change.ipc$dispatch("43317", new Object[]{message});
            return;
        }
        logI("");
        logI(message);
    }

    /**
     * Forwards to LogHelper with the fixed TAG; nothing in this class gates these calls.
     */
    private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43341")) {
            change.ipc$dispatch("43341", new Object[]{message});
            return;
        }
        LogHelper.logInfo(TAG, message);
    }

    private static void logW(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43349")) {
            change.ipc$dispatch("43349", new Object[]{message});
            return;
        }
        LogHelper.logWarn(TAG, message);
    }

    // --------------------------------------------------------------------------------------------

    private static final class LazyHolder {
        /**
         * Holder class whose static initialiser builds the singleton on first access to INSTANCE,
         * giving lazy creation without explicit locking.
         */
        private static final ShareConfig INSTANCE = new ShareConfig();
    }
}

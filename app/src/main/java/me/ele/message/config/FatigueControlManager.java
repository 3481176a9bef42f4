/*
 * Decides whether the app may show a prompt to enable notifications, either as a slide-in bar or
 * as a dialog, by applying frequency caps and a silent period to a record of earlier prompts. A
 * singleton loads four things from Hawk when the class loads: the cap config, the prompt history,
 * the last fetch time and a server-config flag; if no server config was ever stored, it uses a
 * built-in default. The static entry points isShowPushSlipGuide and isShowPushGuideAlert first
 * check notification permission and the remote switch. They then start at most one config fetch
 * per day and ask isPromptShowRestricted. Callers report shown prompts through showPrompt and user
 * closes through userAction, and both feed later checks.
 */
package me.ele.message.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ViewUtils2;
import me.ele.im.base.utils.GsonUtils;
import me.ele.message.entity.PushMsgGuideActivityRequest;
import me.ele.message.entity.PushMsgGuideActivityResponse;
import me.ele.message.entity.PushMsgGuideBarRequest;
import me.ele.message.entity.PushMsgGuideBarResponse;
import me.ele.message.util.MessageCenterUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Keep
public class FatigueControlManager {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, each method hands
     * its arguments to $ipChange.ipc$dispatch and returns that result instead of running the rest
     * of its body.
     */
    private static transient IpChange $ipChange;

    @Keep
    public static class UserActionType {
        /**
         * Passed to userAction: a close counts toward the consecutive-close limit, and any other
         * value resets the count.
         */
        public static final int USER_ACTION_TYPE_CLOSE = 0;
        public static final int USER_ACTION_TYPE_OTHER = 1;
    }

    @Keep
    public static class DislikeValue {
        /**
         * Compared with the value of the first dislike entry; OFF turns the silent-period check
         * off.
         */
        public static final int DISLIKE_VALUE_OFF = 0;
        public static final int DISLIKE_VALUE_ON = 1;
    }

    @Keep
    public class PushPromptType {
        /**
         * These strings are stored as values in mPromptMap and select which history entries
         * isEnoughPrompt counts.
         */
        public static final String PUSH_PROMPT_TYPE_ALL = "push_prompt_type_all";
        public static final String PUSH_PROMPT_TYPE_SLIP = "push_prompt_type_slip";
        public static final String PUSH_PROMPT_TYPE_DIALOG = "push_prompt_type_dialog";
    }

    /**
     * Number of back-to-back closes that starts a silent period.
     */
    private static final int CLOSE_TIMES_UPPER_LIMIT = 2;
    /**
     * Hawk keys for persisted state: the running close count, when the silent period began, the
     * prompt history JSON, the last fetch time and the server-config flag.
     */
    private static final String RECORD_CONSECUTIVE_CLOSE_TIMES = "hawk_key_record_consecutive_close_times";
    private static final String RECORD_SILENT_START_TIME = "hawk_key_record_silent_start_time";
    private static final String RECORD_MORE_DAYS_FREQUENCY_TIMES_PROMPT_INFO = "hawk_key_record_more_days_frequency_times_prompt_info";
    private static final String RECORD_REQUEST_TIME = "hawk_key_request_time";
    private static final String RECORD_SERVER_CONFIG_UPDATE_FLAG = "hawk_key_server_config_update_flag";
    /**
     * Products such as silentDays * ONE_DAY_TIME are computed in long, so 90 days gives
     * 7,776,000,000 ms without overflowing int.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * 未从服务器拉取过配置时使用的默认配置
     */
    private static final String DEFAULT_CONFIG = "{" +
            "\"all\":{\"2\":\"1\",\"7\":\"2\"}," +
            "\"slip\":{\"7\":\"1\"}," +
            "\"win\":{\"7\":\"1\"}," +
            "\"dislike\":{\"90\":\"1\"}" +
            "}";

    /**
     * Hawk key under which the accepted config is stored as JSON.
     */
    private static final String CONFIG_GLOBAL_FATIGUE = "config_global_fatigue";
    /**
     * Created eagerly, so the constructor's Hawk reads run when the class is first initialized,
     * and Hawk must be usable by then.
     */
    private static FatigueControlManager mInstance = new FatigueControlManager();

    /**
     * Each section maps a day count string to a number. For all, slip and win, the number is how
     * many prompts within that many days blocks further prompts. For dislike, the key is the
     * silent length in days and the value switches the silent period on or off.
     */
    private GlobalFatigueConfig mConfig = null;
    /**
     * Prompt history: keys are show times in milliseconds as decimal strings and values are prompt
     * types. TreeMap orders the keys as strings, which matches time order while all timestamps
     * have the same number of digits.
     */
    private TreeMap<String, String> mPromptMap = null;
    /**
     * 0 means no fetch recorded yet, which makes isRequestShouldBeSent return true.
     */
    private long mConfigRequestTime = 0L;
    /**
     * Becomes 1 the first time a server config is accepted and is never reset here; once it is
     * set, the default config is no longer loaded at startup.
     */
    private int mConfigUpdateFlag = 0;
    private FatigueControlManager() {
        initLocalInfor();
    }

    public static FatigueControlManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "39764")) {
            return (FatigueControlManager) $ipChange.ipc$dispatch("39764", new Object[0]);
        }
        return mInstance;
    }

    private boolean isOrangeGlobalFatigueControlOpen() {
        if (AndroidInstantRuntime.support($ipChange, "39813")) {
            return ((Boolean) $ipChange.ipc$dispatch("39813", new Object[]{this})).booleanValue();
        }
        // A missing value defaults to "1", so the switch counts as on unless the remote config
        // sets something else.
        String switchValue = OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android",
                "global_fatigue_control_open", "1");
        return "1".equals(switchValue);
    }

    /**
     * 总开关开启需满足两个条件：
     *
     * <p>    第1个条件为Orange开关值处于“开启”状态；</p>
     *
     * <p>    第2个条件为不满足“mConfigUpdateFlag == 1 && mConfig == null”，即已拿到过服务器的配置但当前配置为空时，总开关视为“关闭”。</p>
     *
     * @return 总开关是否开启
     */
    public boolean isGlobalFatigueControlOpen() {
        if (AndroidInstantRuntime.support($ipChange, "39800")) {
            return ((Boolean) $ipChange.ipc$dispatch("39800", new Object[]{this})).booleanValue();
        }
        if (!isOrangeGlobalFatigueControlOpen()) {
            return false;
        }else if (1 == mConfigUpdateFlag && null == mConfig) {
            return false;
        }
        return true;
    }

    /**
     * 从本地读取配置
     */
    private void initLocalInfor() {
        if (AndroidInstantRuntime.support($ipChange, "39781")) {
            $ipChange.ipc$dispatch("39781", new Object[]{this});
            return;
        }
        // Each field is filled only while it still holds its empty value, so state already in
        // memory is not overwritten.
        if (null == mConfig) {
            String configMap = Hawk.get(CONFIG_GLOBAL_FATIGUE);
            if (null != configMap) {
                mConfig = GsonUtils.singleton().fromJson(configMap, GlobalFatigueConfig.class);
            }
        }

        if (null == mPromptMap) {
            String promptInfo = Hawk.get(RECORD_MORE_DAYS_FREQUENCY_TIMES_PROMPT_INFO);
            if (null != promptInfo) {
                // Restores the history that showPrompt writes after each show.
                mPromptMap = GsonUtils.singleton().fromJson(promptInfo, TreeMap.class);
            }
        }

        if (0 == mConfigRequestTime) {
            mConfigRequestTime = Hawk.get(RECORD_REQUEST_TIME, 0L);
        }

        if (0 == mConfigUpdateFlag) {
            mConfigUpdateFlag = Hawk.get(RECORD_SERVER_CONFIG_UPDATE_FLAG, 0);
        }

        // 注意：这里如果 mConfig == null 且 mConfigUpdateFlag == 0，那么表示之前没有从服务器拉取过配置，我们使用默认的配置
        if (mConfig == null && mConfigUpdateFlag == 0) {
            mConfig = GsonUtils.singleton().fromJson(DEFAULT_CONFIG, GlobalFatigueConfig.class);
        }
    }

    /**
     * 根据服务器返回的信息更新内存和持久化的配置
     *
     * @param config 新的配置项
     * @return true更新了文件 false没有更新文件
     */
    public boolean updateConfig(GlobalFatigueConfig config) {
        if (AndroidInstantRuntime.support($ipChange, "39888")) {
            return ((Boolean) $ipChange.ipc$dispatch("39888", new Object[]{this, config})).booleanValue();
        }
        // A config missing any of its four sections is rejected, so the checks below can read
        // every section without null tests.
        if (null == config || null == config.all || null == config.slip || null == config.win
                || null == config.dislike) {
            return false;
        }

        // A config equal to the current one changes nothing and is not written again; the method
        // then returns false.
        if (null != mConfig && mConfig.all.equals(config.all) && mConfig.slip.equals(config.slip)
                && mConfig.slip.equals(config.slip) && mConfig.win.equals(config.win)
                && mConfig.dislike.equals(config.dislike)) {
            return false;
        }

        mConfig = config;

        if (0 == mConfigUpdateFlag) {
            mConfigUpdateFlag = 1;
            Hawk.put(RECORD_SERVER_CONFIG_UPDATE_FLAG, mConfigUpdateFlag);
        }

        // This JSON is what initLocalInfor reads back on the next start.
        Hawk.put(CONFIG_GLOBAL_FATIGUE, GsonUtils.singleton().toJson(mConfig, GlobalFatigueConfig.class));
        return true;
    }

    /**
     * 这个方法目前主要是针对“关闭”行为的计数及时间记录。
     *
     * @param type 用户行为类型
     */
    public void userAction(int type) {
        if (AndroidInstantRuntime.support($ipChange, "39895")) {
            $ipChange.ipc$dispatch("39895", new Object[]{this, type});
            return;
        }

        // With the limit of 2, the first close stores 1. The second close makes more equal 2,
        // records the silent start time and resets the count to 0, so a third close starts a new
        // run at 1. Any other action resets the count, so only back-to-back closes start silence.
        if (UserActionType.USER_ACTION_TYPE_CLOSE == type) {
            int more = Hawk.get(RECORD_CONSECUTIVE_CLOSE_TIMES, 0) + 1;
            if (CLOSE_TIMES_UPPER_LIMIT == more) {
                Hawk.put(RECORD_SILENT_START_TIME, System.currentTimeMillis());
                Hawk.put(RECORD_CONSECUTIVE_CLOSE_TIMES, 0);
            } else {
                Hawk.put(RECORD_CONSECUTIVE_CLOSE_TIMES, more);
            }
        } else {
            Hawk.put(RECORD_CONSECUTIVE_CLOSE_TIMES, 0);
        }
    }

    /**
     * 记录行为时间和行为类型
     *
     * @param type 具体行为类型
     */
    public void showPrompt(String type) {
        if (AndroidInstantRuntime.support($ipChange, "39884")) {
            $ipChange.ipc$dispatch("39884", new Object[]{this, type});
            return;
        }

        // Without stored history, the first show starts an empty map.
        if (null == mPromptMap) {
            mPromptMap = new TreeMap<>();
        }

        // Drops the oldest entry once the history holds as many entries as the cap, so with the
        // default config at most 2 shows are kept.
        if (mPromptMap.size() == getPromptShowUpperLimit()) {
            mPromptMap.remove(mPromptMap.firstKey());
        }

        // Two shows in the same millisecond share one key, so the later type replaces the earlier
        // entry.
        mPromptMap.put(Long.toString(System.currentTimeMillis()), type);
        // The whole history is persisted on every show.
        Hawk.put(RECORD_MORE_DAYS_FREQUENCY_TIMES_PROMPT_INFO,
                GsonUtils.singleton().toJson(mPromptMap, TreeMap.class));
    }

    private int getPromptShowUpperLimit() {
        if (AndroidInstantRuntime.support($ipChange, "39772")) {
            return ((Integer) $ipChange.ipc$dispatch("39772", new Object[]{this})).intValue();
        }
        // Returns the count paired with the larger of the first two day keys in the all section.
        // For the default {"2":"1","7":"2"}, 7 > 2, so the cap is 2. Without a config, or with
        // fewer than two keys, the cap is 2.
        if (mConfig == null) {
            return 2;
        }

        String key1 = null;
        String key2 = null;

        Iterator<Map.Entry<String, Integer>> iterator = mConfig.all.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (null == key1) {
                key1 = entry.getKey();
            } else {
                key2 = entry.getKey();
            }

            if (null != key1 && null != key2) {
                break;
            }
        }

        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return 2;
        }

        String key = null;
        // Keys are compared as integers, not strings, so "10" ranks above "7".
        if (Integer.valueOf(key1) > Integer.valueOf(key2)) {
            key = key1;
        } else {
            key = key2;
        }

        return mConfig.all.get(key);
    }

    /**
     * 是否处于用户连续关闭引导后的静默期内
     *
     * @return true需要过滤
     */
    private boolean isInSilentPeriod() {
        if (AndroidInstantRuntime.support($ipChange, "39808")) {
            return ((Boolean) $ipChange.ipc$dispatch("39808", new Object[]{this})).booleanValue();
        }
        // Only the first dislike entry is read. With the default {"90":"1"}, prompts are blocked
        // for 90 days after userAction records two consecutive closes. A stored start time of 0
        // means no silent period has ever started.
        if (null == mConfig) {
            return false;
        }
        if (null != mConfig.dislike) {
            Iterator<Map.Entry<String, Integer>> iterator = mConfig.dislike.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (DislikeValue.DISLIKE_VALUE_OFF == entry.getValue()) {
                    return false;
                }

                long silentStartTime = Hawk.get(RECORD_SILENT_START_TIME, 0L);
                if (0L == silentStartTime) {
                    return false;
                }

                int silentDays = Integer.valueOf(entry.getKey());
                // The start time is never cleared here; the check simply stops matching once the
                // window has passed.
                if ((System.currentTimeMillis() - silentStartTime) < (silentDays * ONE_DAY_TIME)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测是否当前的行为已经超过指定的频率
     *
     * @param type 行为类型
     * @param days 多少天
     * @param times 多少次
     * @return true超过了  false没有超过
     */
    private boolean isEnoughPrompt(String type, int days, int times) {
        if (AndroidInstantRuntime.support($ipChange, "39788")) {
            return ((Boolean) $ipChange.ipc$dispatch("39788", new Object[]{this, type, Integer.valueOf(days), Integer.valueOf(times)})).booleanValue();
        }
        // No history means nothing has been shown yet, so no limit can be reached.
        if (null == mPromptMap) {
            return false;
        }

        // Counts entries no older than days. ALL counts every type, while SLIP and DIALOG count
        // only their own. An unknown type leaves count at 0.
        int count = 0;
        switch (type) {
            case PushPromptType.PUSH_PROMPT_TYPE_ALL: {
                Iterator<Map.Entry<String, String>> iterator = mPromptMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Keys are parsed back to long, and an entry exactly days * ONE_DAY_TIME old
                    // still counts.
                    if ((System.currentTimeMillis() - Long.valueOf(entry.getKey())) <= days * ONE_DAY_TIME) {
                        ++count;
                    }
                }
            }
            break;
            case PushPromptType.PUSH_PROMPT_TYPE_SLIP: {
                Iterator<Map.Entry<String, String>> iterator = mPromptMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (entry.getValue().equals(PushPromptType.PUSH_PROMPT_TYPE_SLIP)
                            && (System.currentTimeMillis() - Long.valueOf(entry.getKey())) <= days
                            * ONE_DAY_TIME) {
                        ++count;
                    }
                }
            }
            break;
            case PushPromptType.PUSH_PROMPT_TYPE_DIALOG: {
                Iterator<Map.Entry<String, String>> iterator = mPromptMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (entry.getValue().equals(PushPromptType.PUSH_PROMPT_TYPE_DIALOG)
                            && (System.currentTimeMillis() - Long.valueOf(entry.getKey())) <= days
                            * ONE_DAY_TIME) {
                        ++count;
                    }
                }
            }
            break;
            default:
                break;
        }

        // For example, with times 2 and a 7-day window, shows 1 and 3 days ago give a count of 2,
        // so the result is true.
        return (count >= times);
    }

    /**
     * 是否按照当前要求规定的“细分类型”引导
     *
     * @param type push引导的具体类型
     * @return true 不引导 false 引导
     */
    public boolean isPromptShowRestricted(String type) {
        if (AndroidInstantRuntime.support($ipChange, "39824")) {
            return ((Boolean) $ipChange.ipc$dispatch("39824", new Object[]{this, type})).booleanValue();
        }

        // 如果没有拿到配置，不过滤任何推送引导
        if (null == mConfig) {
            return false;
        }

        // “全引导”类型直接不引导
        if (type.equals(PushPromptType.PUSH_PROMPT_TYPE_ALL)) {
            return true;
        }

        // 此处不考虑具体的“细分类型”，处于“静默期”内则直接取消所有引导
        if (isInSilentPeriod()) {
            return true;
        }

        String key1 = null;
        String key2 = null;

        String key = null;

        int value = 0;
        int value1 = 0;

        // Takes the first two day keys of the all section, as getPromptShowUpperLimit does.
        Iterator<Map.Entry<String, Integer>> iterator = mConfig.all.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (null == key1) {
                key1 = entry.getKey();
            } else {
                key2 = entry.getKey();
            }

            if (null != key1 && null != key2) {
                break;
            }
        }

        // 保证 key1 为较少的天数，key2 为较多的天数
        if (0 < Integer.valueOf(key1).compareTo(Integer.valueOf(key2))) {
            key = key1;
            key1 = key2;
            key2 = key;
        }

        value = mConfig.all.get(key1);
        value1 = mConfig.all.get(key2);

        // With the default config, a prompt is restricted if 2 or more prompts of any type were
        // shown in the last 7 days, or at least 1 in the last 2 days.
        if (isEnoughPrompt(PushPromptType.PUSH_PROMPT_TYPE_ALL, Integer.valueOf(key2), value1)) {
            return true;
        }
        if (isEnoughPrompt(PushPromptType.PUSH_PROMPT_TYPE_ALL, Integer.valueOf(key1), value)) {
            return true;
        }

        // For slip or dialog, the last entry of the matching section supplies the days and times.
        // The default slip {"7":"1"} blocks a second bar within 7 days of the first.
        int times = 1;
        if (PushPromptType.PUSH_PROMPT_TYPE_SLIP.equals(type)) {
            Iterator<Map.Entry<String, Integer>> entryIterator = mConfig.slip.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, Integer> entry = entryIterator.next();
                key = entry.getKey();
                times = entry.getValue();
            }
        } else if (PushPromptType.PUSH_PROMPT_TYPE_DIALOG.equals(type)) {
            Iterator<Map.Entry<String, Integer>> entryIterator = mConfig.win.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, Integer> entry = entryIterator.next();
                key = entry.getKey();
                times = entry.getValue();
            }
        }

        if (isEnoughPrompt(type, Integer.valueOf(key), times)) {
            return true;
        }

        return false;
    }

    /**
     * 记录拉取远程配置的时间
     */
    public void recordRequestTime() {
        if (AndroidInstantRuntime.support($ipChange, "39879")) {
            $ipChange.ipc$dispatch("39879", new Object[]{this});
            return;
        }
        // Called before the request is sent, so a failed fetch still waits a full day before the
        // next try.
        mConfigRequestTime = System.currentTimeMillis();
        Hawk.put(RECORD_REQUEST_TIME, mConfigRequestTime);
    }

    /**
     * 请求是否需要从远处拉取最新的配置文件
     * 一天最多拉取一次
     *
     * @return true需要拉取 false不需要拉取
     */
    public boolean isRequestShouldBeSent() {
        if (AndroidInstantRuntime.support($ipChange, "39835")) {
            return ((Boolean) $ipChange.ipc$dispatch("39835", new Object[]{this})).booleanValue();
        }
        // True only when strictly more than 24 hours have passed; with mConfigRequestTime at 0 it
        // is true at once. Both fetch methods share this timestamp, so a bar fetch also delays a
        // dialog fetch.
        return (System.currentTimeMillis() - mConfigRequestTime) > ONE_DAY_TIME;
    }

    /**
     * 是否显示引导条，真实逻辑主要是看该用户是否在频控中
     *
     * @param context Context
     * @param sourcePage 要显示的页面
     * @return true可以显示 false不可以
     */
    public static String isShowPushSlipGuide(Context context, int sourcePage) {
        if (AndroidInstantRuntime.support($ipChange, "39853")) {
            return (String) $ipChange.ipc$dispatch("39853", new Object[]{context, Integer.valueOf(sourcePage)});
        }

        // Returns the strings "true" or "false". A null context, notifications already enabled or
        // any thrown error give "false". With the global switch off, the answer is "true" without
        // any frequency check.
        try {
            if (context == null || MessageCenterUtils2.isNotificationEnabled(context)) {
                // 通知栏允许
                return "false";
            }

            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                // The fetched config is applied later in the listener through updateConfig; the
                // check below reads whatever config is in memory now.
                onFetchSlipConfig(sourcePage);
                if (FatigueControlManager.getInstance().isPromptShowRestricted(
                        PushPromptType.PUSH_PROMPT_TYPE_SLIP)) {
                    return "false";
                }
            }

            return "true";
        } catch (Throwable t) {
            return "false";
        }
    }

    /**
     * 是否弹框提醒，真实逻辑主要是看该用户是否在频控中
     *
     * @param context Context
     * @param sourcePage 要显示的页面
     * @return true可以弹出 false不可以
     */
    public static String isShowPushGuideAlert(Context context, int sourcePage) {
        if (AndroidInstantRuntime.support($ipChange, "39842")) {
            return (String) $ipChange.ipc$dispatch("39842", new Object[]{context, Integer.valueOf(sourcePage)});
        }

        // Same rules as isShowPushSlipGuide, but it fetches through the activity request and
        // checks the dialog type.
        try {
            if (context == null || MessageCenterUtils2.isNotificationEnabled(context)) {
                // 通知栏允许
                return "false";
            }

            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                onFetchDialogConfig(sourcePage);
                if (FatigueControlManager.getInstance().isPromptShowRestricted(
                        PushPromptType.PUSH_PROMPT_TYPE_DIALOG)) {
                    return "false";
                }
            }

            return "true";
        } catch (Throwable t) {
            return "false";
        }
    }

    /**
     * 保证每天只有一次拉取
     *
     * @param sourcePage 所在的页面
     */
    private static void onFetchDialogConfig(int sourcePage) {
        if (AndroidInstantRuntime.support($ipChange, "39865")) {
            $ipChange.ipc$dispatch("39865", new Object[]{Integer.valueOf(sourcePage)});
            return;
        }

        if (!getInstance().isRequestShouldBeSent()) {
            return;
        }

        getInstance().recordRequestTime();

        // The request carries the page plus the latitude and longitude from MessageCenterUtils2.
        PushMsgGuideActivityRequest request = new PushMsgGuideActivityRequest();
        request.setGuideSourcePage(sourcePage);
        request.setLatitude(MessageCenterUtils2.getLatitude());
        request.setLongitude(MessageCenterUtils2.getLongitude());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                if (AndroidInstantRuntime.support($ipChange, "39740")) {
                    $ipChange.ipc$dispatch("39740", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, requestContext});
                    return;
                }

                // A response without data is ignored, and updateConfig also rejects configs that
                // lack a section.
                PushMsgGuideActivityResponse response = (PushMsgGuideActivityResponse) ViewUtils2.cast(baseOutDo);
                if (response != null && response.getData() != null && response.getData().data != null) {
                    FatigueControlManager.getInstance().updateConfig(response.getData().data.globalFatigueConfig);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                // A failed request leaves the current config in place; the next fetch waits until
                // a day after the recorded request time.
                if (AndroidInstantRuntime.support($ipChange, "39727")) {
                    $ipChange.ipc$dispatch("39727", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (AndroidInstantRuntime.support($ipChange, "39748")) {
                    $ipChange.ipc$dispatch("39748", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                }
            }
        });
        business.startRequest(PushMsgGuideActivityResponse.class);
    }

    /**
     * 保证每天只有一次拉取
     *
     * @param sourcePage 所在页面
     */
    private static void onFetchSlipConfig(int sourcePage) {
        if (AndroidInstantRuntime.support($ipChange, "39873")) {
            $ipChange.ipc$dispatch("39873", new Object[]{Integer.valueOf(sourcePage)});
            return;
        }

        // Same flow as onFetchDialogConfig, using the guide-bar request and response types.
        if (!FatigueControlManager.getInstance().isRequestShouldBeSent()) {
            return;
        }

        FatigueControlManager.getInstance().recordRequestTime();

        PushMsgGuideBarRequest request = new PushMsgGuideBarRequest();
        request.setGuideSourcePage(sourcePage);
        request.setLatitude(MessageCenterUtils2.getLatitude());
        request.setLongitude(MessageCenterUtils2.getLongitude());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                if (AndroidInstantRuntime.support($ipChange, "39913")) {
                    $ipChange.ipc$dispatch("39913", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, requestContext});
                    return;
                }

                // Same handling as the dialog response: only a complete config reaches mConfig.
                PushMsgGuideBarResponse response = (PushMsgGuideBarResponse) ViewUtils2.cast(baseOutDo);
                if (response != null && response.getData() != null && response.getData().data != null) {
                    FatigueControlManager.getInstance().updateConfig(response.getData().data.globalFatigueConfig);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                // Errors leave the config unchanged, as in the dialog listener.
                if (AndroidInstantRuntime.support($ipChange, "39910")) {
                    $ipChange.ipc$dispatch("39910", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (AndroidInstantRuntime.support($ipChange, "39914")) {
                    $ipChange.ipc$dispatch("39914", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                }
            }
        });
        business.startRequest(PushMsgGuideBarResponse.class);
    }
}

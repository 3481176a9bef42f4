/*
 * Loads the popup rule config from EConfig, falling back to a built-in JSON default, and turns it
 * into a status flag, a list of registered codes and two lists of fatigue rules. parse(cdpCode)
 * must run before the check methods, because they read the lists it fills; without it,
 * isVerifiedBizCode returns false and both fatigue checks pass. Each fatigue check compares every
 * HOURLY or DAILY VIEW rule with a show count that PopDao reads from local records, over a window
 * ending now. It also writes a JSON snapshot of the evaluated rules into the caller's extras map.
 */
package me.ele.pops2.popcontrol.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.pops2.popcontrol.PopController;
import me.ele.pops2.popcontrol.db.PopDao;

public class PopConfigModel {
    private static final String TAG = "PopConfigModel";

    /**
     * Stays false until parse reads a status of exactly VALID; it also stays false if parse throws
     * before reaching that step.
     */
    private boolean valid = false;
    /**
     * Null until parse runs. The regional list holds only the rules for the code given to parse,
     * or an empty list when the config has none for it.
     */
    private List<FatigueRule> globalFatigueRules;
    private List<FatigueRule> regionalFatigueRules;
    /**
     * Filled by parse and read only through contains, so order and repeats do not change the
     * result.
     */
    private List<String> verifiedBizCodes;

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 从 econfig 读取配置信息
     * {
     * "globalFatigue": [
     * {
     * "behaviorTimes": 5,
     * "behaviorType": "VIEW",
     * "periodTimes": 1,
     * "periodType": "HOURLY",
     * "periodValue": 1
     * }
     * ],
     * "regionalFatigue": {
     * "ALSC_ET_PAWNETWORK": [
     * {
     * "behaviorTimes": 2,
     * "behaviorType": "VIEW",
     * "periodTimes": 1,
     * "periodType": "HOURLY",
     * "periodValue": 1
     * }
     * ]
     * },
     * "status": "VALID",
     * "verifiedBizCodes": [
     * "ALSC_ET_PAWNETWORK"
     * ]
     * }
     */
    public JSONObject getConfigInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40372")) {
            return (JSONObject) ipChange.ipc$dispatch("40372", new Object[]{this});
        }
        JSONObject configInfoJsonObject = readEConfig();
        // An EConfig object that is null or has no keys counts as absent, and the default below is
        // used instead. The default allows 5 daily views across all codes and 2 daily views for
        // its one registered code.
        if (configInfoJsonObject == null || configInfoJsonObject.isEmpty()) {
            try {
                // 客户端默认配置, econfig 未返回配置时使用
                configInfoJsonObject = JSON.parseObject("{\"globalFatigue\":[{\"behaviorTimes\":5,\"behaviorType\":\"VIEW\",\"periodTimes\":1,\"periodType\":\"DAILY\",\"periodValue\":1}],\"regionalFatigue\":{\"ALSC_GLOBAL_GLOBALPOPUP\":[{\"behaviorTimes\":2,\"behaviorType\":\"VIEW\",\"periodTimes\":1,\"periodType\":\"DAILY\",\"periodValue\":1}]},\"status\":\"VALID\",\"verifiedBizCodes\":[\"ALSC_GLOBAL_GLOBALPOPUP\"]}");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Returning null makes parse leave valid false and makes enableFeedback report
                // configInfoEmpty.
                return null;
            }
        }
        return configInfoJsonObject;
    }

    /**
     * Tries the live JSON config first, then the persisted copy under the same key. Any throwable,
     * including a failed cast of the persisted value, is logged and turned into null, which
     * getConfigInfo replaces with the default.
     */
    private JSONObject readEConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40419")) {
            return (JSONObject) ipChange.ipc$dispatch("40419", new Object[]{this});
        }
        try {
            JSONObject jsonConfig = EConfig.instance().getJSONConfig("popupWindow_globalConfig");
            if (jsonConfig != null) {
                return jsonConfig;
            }
            return (JSONObject) EConfig.instance().getPersistConfigs("popupWindow_globalConfig");
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.logInfo(PopController.TAG, TAG, "getPopConfig error");
            return null;
        }
    }

    /**
     * 解析 globalFatigue regionalFatigue 的配置
     */
    private List<FatigueRule> parseFatigueRules(JSONArray fatigueData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40356")) {
            return (List) ipChange.ipc$dispatch("40356", new Object[]{this, fatigueData});
        }
        // A null array gives an empty list, not null, so the check methods see no rules;
        // getIntValue turns a missing number into 0.
        List<FatigueRule> behaviorBeans = new ArrayList();
        if (fatigueData != null) {
            for (int i = 0; i < fatigueData.size(); i++) {
                JSONObject fatigueJson = fatigueData.getJSONObject(i);
                FatigueRule fatigueRule = new FatigueRule();
                fatigueRule.behaviorTimes = fatigueJson.getIntValue("behaviorTimes");
                fatigueRule.periodType = fatigueJson.getString("periodType");
                fatigueRule.periodTimes = fatigueJson.getIntValue("periodTimes");
                fatigueRule.behaviorType = fatigueJson.getString("behaviorType");
                behaviorBeans.add(fatigueRule);
            }
        }
        return behaviorBeans;
    }

    /**
     * Holder with package-private fields, filled by parseFatigueRules and read by checkFatigue,
     * which passes the period fields to getPeriodStartTime.
     */
    public static class FatigueRule {
        /**
         * 可执行次数
         */
        int behaviorTimes;
        /**
         * 周期单位
         */
        String periodType;
        /**
         * 周期个数
         */
        int periodTimes;
        /**
         * 行为类型 VIEW
         */
        String behaviorType;
    }

    /**
     * fatigue查询, global 和 regional 分别处理
     *
     * @param global 是否是 global
     */
    private boolean checkFatigue(String bizCode, List<FatigueRule> fatigueRules, boolean global, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40325")) {
            return ((Boolean) ipChange.ipc$dispatch("40325", new Object[]{this, bizCode, fatigueRules, Boolean.valueOf(global), extras})).booleanValue();
        }
        // Null or empty rules pass and write nothing to extras. Otherwise rules are evaluated in
        // order and appended to a JSON array; the first rule whose count reaches its limit stops
        // the loop, and the array built so far is stored under fatigue or global_fatigue.
        if (fatigueRules != null && !fatigueRules.isEmpty()) {
            JSONArray regionContent = new JSONArray();
            for (FatigueRule fatigueRule : fatigueRules) {
                // Rules with another period or behaviour are recorded with errMsg and skipped, so
                // they neither count toward nor block the result.
                if (!("HOURLY".equals(fatigueRule.periodType) || "DAILY".equals(fatigueRule.periodType))
                        || !"VIEW".equals(fatigueRule.behaviorType)) {
                    // 只支持 HOURLY / DAILY 和 VIEW
                    // 不满足说明不在 fatigue 控制范围内
                    JSONObject regionContent1 = new JSONObject();
                    regionContent1.put("periodType", fatigueRule.periodType);
                    regionContent1.put("periodTimes", fatigueRule.periodTimes);
                    regionContent1.put("behaviorType", fatigueRule.behaviorType);
                    regionContent1.put("errMsg", "fatigue filter");
                    regionContent.add(regionContent1);
                    continue;
                }
                // 计算开始时间
                long startTimeStamp = getPeriodStartTime(fatigueRule.periodType, fatigueRule.periodTimes);
                // The window runs from the period start to now. For example, a DAILY rule with
                // periodTimes 2, checked at 15:20, covers yesterday 00:00 through 15:20 today.
                long endTimeStamp = System.currentTimeMillis();
                // view 计数,查询本地记录
                int nowCount;
                // Global rules count shows of every code; regional rules count only those recorded
                // for bizCode.
                if (global) {
                    nowCount = PopDao.getInstance().countAllPopShow(startTimeStamp, endTimeStamp);
                } else {
                    nowCount = PopDao.getInstance().countPopShowByBiz(bizCode, startTimeStamp, endTimeStamp);
                }

                JSONObject regionContent1 = new JSONObject();
                regionContent1.put("periodType", fatigueRule.periodType);
                regionContent1.put("periodTimes", fatigueRule.periodTimes);
                regionContent1.put("behaviorTimes", fatigueRule.behaviorTimes);
                regionContent1.put("localRecordCount", nowCount);
                regionContent1.put("startTime", startTimeStamp);
                regionContent1.put("endTime", endTimeStamp);
                regionContent.add(regionContent1);

                AppLogger.logInfoArg(PopController.TAG, TAG, "checkFatigue, biz=%s, behaviorTimes=%s, nowCount=%s", bizCode, fatigueRule.behaviorTimes, nowCount);

                // The limit is inclusive: with behaviorTimes 2 and two recorded views, 2 >= 2
                // fails the check, so a third show is refused, while one recorded view passes.
                if (nowCount >= fatigueRule.behaviorTimes) {
                    // 任意规则触发疲劳度，则停止规则计算
                    extras.put(!global ? "fatigue" : "global_fatigue", regionContent.toJSONString());
                    return false;
                }
            }
            // 所有规则均未触发疲劳度
            extras.put(!global ? "fatigue" : "global_fatigue", regionContent.toJSONString());
            return true;
        } else {
            AppLogger.logInfo(PopController.TAG, TAG, String.format("checkFatigue, behaviorBeans is empty, global=%s", global));
        }

        return true;
    }

    /**
     * 计算时间戳开始值
     *
     * @param periodType  周期单位
     * @param periodTimes 周期个数
     * @return 开始时间戳值
     */
    private static long getPeriodStartTime(String periodType, int periodTimes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40380")) {
            return ((Long) ipChange.ipc$dispatch("40380", new Object[]{periodType, Integer.valueOf(periodTimes)})).longValue();
        }
        // Starts from the current time in the default Calendar; a period type other than HOURLY or
        // DAILY returns that time unchanged.
        Calendar calendar = Calendar.getInstance();
        if ("HOURLY".equals(periodType)) {
            // 从当前整点往前推 periodTimes - 1 个小时
            calendar.add(Calendar.HOUR_OF_DAY, -periodTimes + 1);
            // With periodTimes 1 at 14:37, the hour stays the same and truncation gives
            // 14:00:00.000; periodTimes 3 gives 12:00:00.000.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else if ("DAILY".equals(periodType)) {
            // 从今天零点往前推 periodTimes - 1 天
            calendar.add(Calendar.DAY_OF_MONTH, -periodTimes + 1);
            // The day shift happens before truncation to midnight: periodTimes 1 gives today
            // 00:00, and 7 gives 00:00 six days earlier.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTimeInMillis();
    }

    public void parse(String cdpCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40392")) {
            ipChange.ipc$dispatch("40392", new Object[]{this, cdpCode});
            return;
        }
        // Fills the fields for one code. Any throwable is printed and swallowed, leaving whatever
        // fields were already set.
        try {
            JSONObject jsonObject = getConfigInfo();
            if (jsonObject == null) {
                AppLogger.logInfo(PopController.TAG, TAG, "parse, popConig is null");
                return;
            }
            // 按开关最高优先级判断
            valid = "VALID".equals(jsonObject.getString("status"));
            // Both lists get a non-null value here, so later lookups see empty lists when the
            // config lacks those keys. globalFatigueRules is set below, to an empty list when
            // globalFatigue is absent.
            if (regionalFatigueRules == null) {
                regionalFatigueRules = new ArrayList();
            }
            if (verifiedBizCodes == null) {
                verifiedBizCodes = new ArrayList();
            }

            JSONArray verifiedBizCodeArray = jsonObject.getJSONArray("verifiedBizCodes");
            if (verifiedBizCodeArray != null) {
                for (int i = 0; i < verifiedBizCodeArray.size(); i++) {
                    verifiedBizCodes.add(verifiedBizCodeArray.getString(i));
                }
            }

            JSONObject regionalFatigues = jsonObject.getJSONObject("regionalFatigue");
            // Only the rules keyed by this exact code are kept; a code without an entry keeps the
            // empty list and so has no per-code limit.
            if (regionalFatigues != null && regionalFatigues.containsKey(cdpCode)) {
                regionalFatigueRules = parseFatigueRules(regionalFatigues.getJSONArray(cdpCode));
            }
            globalFatigueRules = parseFatigueRules(jsonObject.getJSONArray("globalFatigue"));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public boolean isVerifiedBizCode(String cdpCode, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40428")) {
            return ((Boolean) ipChange.ipc$dispatch("40428", new Object[]{this, cdpCode, extras})).booleanValue();
        }
        // Exact, case-sensitive match. On a miss, the registered list goes into extras as
        // bizCodes, or an empty string if parse never filled it.
        boolean verified = verifiedBizCodes != null && verifiedBizCodes.contains(cdpCode);
        if (!verified) {
            // 记录已注册的 bizCodes
            extras.put("bizCodes", verifiedBizCodes != null ? JSON.toJSONString(verifiedBizCodes) : "");
        }
        return verified;
    }

    /**
     * global fatigue 检查
     */
    public boolean checkGlobalFatigue(String cdpCode, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40457")) {
            return ((Boolean) ipChange.ipc$dispatch("40457", new Object[]{this, cdpCode, extras})).booleanValue();
        }
        // The global branch of checkFatigue counts every code; cdpCode is used there only for
        // logging.
        return checkFatigue(cdpCode, globalFatigueRules, true, extras);
    }

    /**
     * regional fatigue 检查, 对于特定弹窗
     */
    public boolean checkRegionalFatigue(String cdpCode, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40435")) {
            return ((Boolean) ipChange.ipc$dispatch("40435", new Object[]{this, cdpCode, extras})).booleanValue();
        }
        return checkFatigue(cdpCode, regionalFatigueRules, false, extras);
    }

    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40411")) {
            return ((Boolean) ipChange.ipc$dispatch("40411", new Object[]{this})).booleanValue();
        }
        // Reflects only the last parse on this instance; a new PopConfigModel starts invalid.
        return valid;
    }
}

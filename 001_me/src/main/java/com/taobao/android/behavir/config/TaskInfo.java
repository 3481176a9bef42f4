/*
 * Holds one task's configuration as public fields and, through its setters, derives runtime
 * objects from them. setStrategy resolves the strategy name into runnable and input strategies,
 * and setFailActionMap and setSuccessActionMap turn scheme-to-action-name maps into Action
 * objects. These derived objects live in a private ExtraInfo and are read back by
 * getRunnableStrategy, getInputStrategy and getActionBySchemeId, so those getters return null
 * until the matching setter has run. Assigning the public strategy or action map fields directly
 * skips this derivation.
 */
package com.taobao.android.behavir.config;

import androidx.annotation.Keep;

import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavir.action.Action;
import com.taobao.android.behavir.action.ActionFactory;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.strategy.BaseGetInputStrategy;
import com.taobao.android.behavir.strategy.UcpStrategy;
import com.taobao.android.behavir.strategy.UcpStrategyFactory;
import com.taobao.android.behavir.strategy.UppRunnableStrategy;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Keep
public class TaskInfo {
    public String apiName = "";
    public String apiVersion = "";
    public String pythonName = "";
    public String solutionName = "";
    public String strategy = "";
    public String taskType = "";
    public String intentionBiz;
    //需要过滤的弹窗id
    public List<String> ignorePopCenterIds;
    //查询时需要带上的特征名称列表
    public List<String> queryFeatureNames;
    public String intentionName;
    public String intentionType;
    public boolean enableAddConfigToRequest;
    public boolean enableAddEventToRequest;
    public String intentionId;
    public boolean enableIntentionEvent;//是否处理意图识别事件
    public boolean enableIntentionWrite;//是否写意图识别结果
    public boolean skipModel;//是否跳过模型预测
    public boolean skipFrequencyCheck;//是否跳过频控检查
    public boolean addLimitedInfo;//是否添加频控数据
    public String subscribeIdList;//订阅方案id列表
    public long minInterval;        //最小上传间隔
    public boolean uploadEvent;            //是否上报事件
    public Map<String, String> failActionMap;
    public Map<String, String> successActionMap;
    /**
     * Derived state built by the setters; the reference is final, so only its fields change over
     * the instance's lifetime.
     */
    private final ExtraInfo mExtraInfo = new ExtraInfo();
    public String uniqueTaskId = "";//任务唯一Id
    static {
        ReportUtil.addClassCallTime(-723274751);
    }
    /**
     * Shared placeholder instance; its fields are public and mutable, so any change to it is seen
     * by every user of EMPTY.
     */
    public static final TaskInfo EMPTY = new TaskInfo();
    private static class ExtraInfo{
        static {
            ReportUtil.addClassCallTime(2053067739);
        }
        Map<String, Action> successActions, failActions;
        UppRunnableStrategy runnableStrategy;
        BaseGetInputStrategy inputStrategy;
    }


    public void setFailActionMap(Map<String, String> failActionMap) {
        this.failActionMap = failActionMap;
        mExtraInfo.failActions = genActionMap(failActionMap);
    }

    public void setSuccessActionMap(Map<String, String> successActionMap) {
        this.successActionMap = successActionMap;
        mExtraInfo.successActions = genActionMap(successActionMap);
    }

    /**
     * Keys are scheme id patterns and values are action names resolved through ActionFactory. A
     * null map gives an immutable empty map. With one entry an immutable singleton map is
     * returned, and its action is kept even when ActionFactory returns null for it, without a
     * report. With more entries, names with no Action are left out and reported as NoAction
     * errors.
     */
    private static Map<String, Action> genActionMap(Map<String, String> map) {
        if (map == null){
            return Collections.emptyMap();
        }
        //只有一个元素时用 singletonMap
        int size = map.size();
        if (size == 1){
            Map.Entry<String, String> next = map.entrySet().iterator().next();
            return Collections.singletonMap(next.getKey(), ActionFactory.getAction(next.getValue()));
        }

        Map<String, Action> actionMap = JSONUtils.getBetterMap(size);
        String actionName;
        Action action;
        for (Map.Entry<String, String> entry : map.entrySet()){
            String pattern = entry.getKey();
            actionName = entry.getValue();
            action = ActionFactory.getAction(actionName);
            if (action != null) {
                actionMap.put(pattern, action);
            } else {
                ExceptionUtils.commitUMError("NoAction", "找不到Action: " + actionName, null);
            }
        }

        return actionMap;
    }

    /**
     * If UcpStrategyFactory does not know the name, the string field still changes but the
     * previously resolved strategies are kept.
     */
    public void setStrategy(String strategy) {
        this.strategy = strategy;
        UcpStrategy ucpStrategy = UcpStrategyFactory.getStrategy(strategy);
        if (ucpStrategy != null){
            mExtraInfo.runnableStrategy = ucpStrategy.mRunnableStrategy;
            mExtraInfo.inputStrategy = ucpStrategy.mGetInputStrategy;
        }
    }

    /**
     * Looked up by solutionName on each call rather than stored, so it follows the current
     * configuration.
     */
    public BHRSolution findSolution() {
        return BehaviR.getInstance().getConfigCenter().getSolution(solutionName);
    }

    public UppRunnableStrategy getRunnableStrategy(){
        return mExtraInfo.runnableStrategy;
    }

    public BaseGetInputStrategy getInputStrategy() {
        return mExtraInfo.inputStrategy;
    }

    /**
     * Tries the exact scheme id first, then the entry keyed "default". Returns null when the
     * chosen map was never set, is empty, or has neither key. For a map {s1→A, default→D}, s1
     * gives A and s2 gives D.
     */
    public Action getActionBySchemeId(String schemeId, boolean isSuccess){
        Map<String, Action> map;
        if (isSuccess){
            map = mExtraInfo.successActions;
        }else {
            map = mExtraInfo.failActions;
        }
        if (map == null || map.isEmpty()){
            return null;
        }

        Action action = map.get(schemeId);
        if (action == null){
            action = map.get("default");
        }
        return action;
    }

    /**
     * 是不是跟ucp相关
     * @return boolean
     */
    public boolean isUCP() {
        return "UCP".equals(this.solutionName);
    }
}

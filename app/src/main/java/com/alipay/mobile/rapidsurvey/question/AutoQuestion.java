/*
 * Base for questionnaires that fire on their own when a page comes to the front. parseInfo reads
 * the display rules from the config JSON. trigger runs triggerable, which draws a local random
 * number through expose and records a passing question in TaskTrigger's shared collection, then
 * asks the subclass's createTask for a page task and starts it. available puts a cooling period,
 * measured from lastInviteDate, in front of the base checks. onInvite either invites at once or
 * first checks user attributes on a worker thread. parseInfo must run before these checks, or they
 * use the field defaults.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.os.SystemClock;

import com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade;
import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.columbus.common.ConcurrentResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.alipay.mobile.columbus.common.StrategyResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动化问卷抽象
 */
public abstract class AutoQuestion extends Question {

    /**
     * When AndroidInstantRuntime.support accepts this handle for a method's id string, that method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body; every method in this class starts with this check.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public boolean isTinyApp; // 是否是一个小程序

    public String matchAcion; //invite:直接邀约； rpc：先校验rpc接口，再出邀约

    public String triggerPage;

    public List<String> mTargetAppIds;

    /**
     * Its name is read by checkBlackList when blackListExemption is 2, so it must be set before
     * that path runs.
     */
    public Page mTargetPage;
    //标识可以根据本地算法抽签判断 0:不需要根据曝光率判断, >0:需要判断的情况 ratioUpperLimit > ratioLowerLimit
    public int scaleMax = 0;

    /**
     * Replaced by parseInfo only when scalemax is positive and calctype is positive.
     */
    public int calcType = 1;
    /**
     * Bounds of the half-open range [ratioLowerLimit, ratioUpperLimit) that expose tests against;
     * equal or reversed bounds turn the draw off.
     */
    public int ratioLowerLimit = 0;
    public int ratioUpperLimit = 0;

    // 冷却周期, 单位:毫秒
    public long coolingCycle = 7200000;

    public long stayHome = 0;

    static {
        ReportUtil.addClassCallTime(1496595407);
    }

    /**
     * Both arguments go straight to the Question constructor; rule fields keep their defaults
     * until parseInfo runs.
     */
    public AutoQuestion(String questionnaireId, int duration) {
        super(questionnaireId, duration);
    }

    /**
     * Returns true only when a task was created and started. If createTask returns null,
     * triggerable has already recorded this question as triggered, so the next call skips the
     * random draw.
     */
    public boolean trigger(String topActivityName, Activity activity) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171894")) {
            return (Boolean) change.ipc$dispatch("171894", new Object[] { this, topActivityName, activity });
        }

        if (triggerable(topActivityName)) {

            AbstractPageTask pageTask = createTask(topActivityName, activity);
            LogUtil.info("[Questionnaire]Question", "\u5f53\u524d\u89e6\u53d1\u7684task:" + pageTask);

            if (pageTask != null) {
                pageTask.setTriggerPageName(topActivityName);
                pageTask.start();
                return true;
            }
        }

        return false;
    }

    /**
     * Subclasses build the page-specific task here; returning null means this page does not start
     * anything.
     */
    protected abstract AbstractPageTask createTask(String topActivityName, Activity activity);

    /**
     * The base fields are parsed first, even for a null config, and only then does the null check
     * stop the rest. A missing matchAction falls back to "invite", the direct path in onInvite.
     */
    @Override
    public void parseInfo(JSONObject regularDataInfo) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171890")) {
            change.ipc$dispatch("171890", new Object[] { this, regularDataInfo });
            return;
        }

        super.parseInfo(regularDataInfo);

        if (regularDataInfo == null) {
            return;
        }

        this.matchAcion = regularDataInfo.optString("matchAction", "invite");

        //冷却时间，配置单位为小时
        int coolingcycle = regularDataInfo.optInt("coolingcycle", -1);
        // Configured in hours and converted to milliseconds, e.g. 3 becomes 3 * 60 * 60 * 1000 =
        // 10800000; a missing value (-1) or one of zero or less keeps the current cooling period.
        if (coolingcycle > 0) {
            this.coolingCycle = coolingcycle * 60 * 60 * 1000;
        }

        //曝光率的值
        int scaleMax = regularDataInfo.optInt("scalemax", 0);

        // Without a positive scalemax, calctype and exposeratio are not read at all, so the draw
        // in expose stays off.
        if (scaleMax > 0) {
            this.scaleMax = scaleMax;

            int calctype = regularDataInfo.optInt("calctype", 1);
            if (calctype > 0) {
                this.calcType = calctype;
            }
            //取值左闭右开
            JSONArray exposeRatio = regularDataInfo.optJSONArray("exposeratio");
            // Needs exactly two entries. If the first reads but the second throws, the lower limit
            // is updated while the upper keeps its old value.
            if (exposeRatio != null && exposeRatio.length() == 2) {
                //曝光率下限 上限
                try {
                    this.ratioLowerLimit = exposeRatio.getInt(0);
                    this.ratioUpperLimit = exposeRatio.getInt(1);
                } catch (Exception ex) {
                    LogUtil.warn("[Questionnaire]", "\u89e3\u6790\u95ee\u5377\u66dd\u5149\u7387\u5f02\u5e38", ex);
                }
            }
        }
    }

    protected boolean triggerable(String topActivityName) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171937")) {
            return (Boolean) change.ipc$dispatch("171937", new Object[] { this, topActivityName });
        }

        // Once a question has passed expose, later calls find it in the shared collection and
        // return true without drawing again.
        TaskTrigger trigger = TaskTrigger.getsInstance();

        if (trigger.mTriggerdAutoQuestions.contains(this) || expose()) {
            trigger.mTriggerdAutoQuestions.add(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 按本地随机数判断是否落在曝光区间 [ratioLowerLimit, ratioUpperLimit) 内
     */
    public boolean expose() {

        // Draws uniformly from 0 to scaleMax - 1 on every call. For example, with scaleMax 100 and
        // range [10, 30), the draws 10 to 29 pass, 20 out of 100. With no scale or a bad range it
        // returns true.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171864")) {
            return (Boolean) change.ipc$dispatch("171864", new Object[] { this });
        }

        if (scaleMax > 0 && ratioUpperLimit > ratioLowerLimit) {
            Random random = new Random();
            int rangeRandom = random.nextInt(scaleMax);
            LogUtil.info("[Questionnaire]", "\u95ee\u5377[" + questionId + "]\u7070\u5ea6\u8303\u56f4[" + ratioLowerLimit + "," + ratioUpperLimit + ")\uff0c\u672c\u5730\u968f\u673a\u6570:"
                    + rangeRandom);

            if (rangeRandom >= ratioLowerLimit && rangeRandom < ratioUpperLimit) {
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * Blocks a question until coolingCycle ms have passed since lastInviteDate. With the default
     * of 7200000 ms (2 hours), an invite at time T blocks until T + 7200000. A cooling period of
     * zero or less disables this check.
     */
    protected boolean checkCoolingCycle() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171857")) {
            return (Boolean) change.ipc$dispatch("171857", new Object[] { this });
        }

        //小于冷却时间，不可用
        if (coolingCycle > 0 && System.currentTimeMillis() < lastInviteDate + coolingCycle) {
            LogUtil.info("[Questionnaire]", "\u4e0a\u6b21\u5c55\u793a\u65f6\u95f4\u5c0f\u4e8e\u65f6\u95f4\u95f4\u9694\uff0c\u4e0d\u53ef\u7528");
            return false;
        }

        return true;
    }

    /**
     * In debuggable mode all checks are skipped. Otherwise the cooling check runs first, and the
     * base availability checks run only if it passes.
     */
    @Override
    public boolean available() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171841")) {
            return (Boolean) change.ipc$dispatch("171841", new Object[] { this });
        }

        //开发者模式，无脑出问卷
        if (isDebuggable()) {
            LogUtil.info("[Questionnaire]Question", "\u5f00\u53d1\u6a21\u5f0f\uff0c\u95ee\u5377\u65e0\u8111\u53ef\u7528");
            return true;
        }

        return checkCoolingCycle() && super.available();
    }

    /**
     * With blackListExemption 2, the two-argument resolver check also rejects the target page
     * itself, matching mTargetPage.name as a URL prefix or an exact class name. Every other value
     * uses the base rule.
     */
    @Override
    public boolean checkBlackList(Activity topActivity) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171844")) {
            return (Boolean) change.ipc$dispatch("171844", new Object[] { this, topActivity });
        }

        if (blackListExemption == 2) {
            LogUtil.info("[Questionnaire]Question", "\u9a8c\u9ed1\u540d\u5355\u914d\u7f6e\uff0c\u5e76\u6821\u9a8c\u662f\u5426\u662f\u76ee\u6807\u9875\u9762");
            return Questionnaire.getInstance().getBlackListResolver().check(topActivity, mTargetPage.name);
        } else {
            return super.checkBlackList(topActivity);
        }
    }

    /**
     * Only the exact string "rpc" takes the asynchronous path. Any other value, including the
     * default "invite", calls invite on the caller's thread.
     */
    public void onInvite(Activity activity, RapidSurveyCallback callback) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171875")) {
            change.ipc$dispatch("171875", new Object[] { this, activity, callback });
            return;
        }

        if ("rpc".equals(matchAcion)) {
            LogUtil.info("[Questionnaire]Question", "\u9700\u8981\u5230\u670d\u52a1\u7aef\u6821\u9a8c\u7528\u6237\u5c5e\u6027\uff0c\u5224\u65ad\u662f\u5426\u51fa\u9080\u7ea6\u6761");
            ConcurrentResolver.execute(4, new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-585856868);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {

                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "171994")) {
                        runChange.ipc$dispatch("171994", new Object[] { this });
                        return;
                    }

                    verifyUserAttributes(activity, callback);
                }
            });
        } else {
            LogUtil.info("[Questionnaire]Question", "\u53ef\u4ee5\u76f4\u63a5\u51fa\u9080\u7ea6\u6761");
            invite(activity, callback);
        }
    }

    /**
     * A locally cached strategy flag of 1 invites at once. A flag of -1 asks the server. Any other
     * flag ends here without inviting.
     */
    private void verifyUserAttributes(final Activity activity, final RapidSurveyCallback callback) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171946")) {
            change.ipc$dispatch("171946", new Object[] { this, activity, callback });
            return;
        }

        int showFlag = StrategyResolver.judgeShowQuestionnaire(questionId);
        final int INVALID = -1;
        final int SHOW = 1;

        if (showFlag == SHOW) {
            invite(activity, callback);
        } else if (showFlag == INVALID) {
            // Elapsed realtime is used so that changing the wall clock cannot distort the measured
            // RPC duration.
            long begin = SystemClock.elapsedRealtime();
            JudgeShowQuestionnaireRequestPB requestPB = new JudgeShowQuestionnaireRequestPB();
            requestPB.uuid = questionId;
            QuestionnaireMobileFacade facade = RpcResolver.getRpcProxy(QuestionnaireMobileFacade.class);
            try {
                JudgeShowQuestionnaireResultPB resultPB = facade.judgeShowQuestionnaire(requestPB);
                LogUtil.info("[Questionnaire]Question", "\u67e5\u8be2\u7528\u6237\u6807\u7b7e\u662f\u5426\u5339\u914d\u7ed3\u679c:" + resultPB.showFlag);
                if (resultPB.showFlag) {
                    long cost = SystemClock.elapsedRealtime() - begin;
                    LogUtil.info("[Questionnaire]Question", "\u67e5\u8be2\u7528\u6237\u7ed3\u679c\u8017\u65f6:" + cost);
                    // A positive answer that took more than 3000 ms is dropped, so no invitation
                    // appears long after the user's context has changed. An exception also ends
                    // without inviting.
                    if (cost <= 3000) {
                        invite(activity, callback);
                    }
                }
            } catch (Exception e) {
                LogUtil.warn("[Questionnaire]Question", "\u67e5\u8be2\u7528\u6237\u6807\u7b7e\u5f02\u5e38", e);
            }
        }
    }
}

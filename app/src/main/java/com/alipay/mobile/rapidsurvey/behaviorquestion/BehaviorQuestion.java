/*
 * Configures a behavior-triggered survey and turns it into a page task or an invitation. parseInfo
 * fills the fields from JSON. It must run first, because with inviteType still null createTask
 * returns null. createTask picks a task class from inviteType and the target page's type. Tab
 * tasks are tracked through the TaskTrigger singleton's mLastTabTask, so a new one stops the
 * previous one. invite routes each type to an inviter. npsInvitate is a separate tiny-app NPS
 * entry that can verify the user, locally or by RPC, on a background executor before showing.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.os.SystemClock;

import com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade;
import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.ConcurrentResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.alipay.mobile.columbus.common.StrategyResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyCashierHelper;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackInviteQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorPath;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 目标用户行为问卷
 */
public class BehaviorQuestion extends PageBackInviteQuestion {

    /**
     * 触发问卷的页面和操作
     */
    public BehaviorPath behaviorPath;

    /**
     * 问卷类型
     */
    public String inviteType;

    /**
     * 邀约位置
     */
    public String invitateLocation;

    /**
     * Holds only until parseInfo runs: it is then overwritten with stayTime seconds times 1000, so
     * a missing stayTime gives 0 rather than 5000.
     */
    public int npsStayTime = 5 * 1000; // 默认停留时间为5s

    public BehaviorQuestion(String questionId, int priority) {
        super(questionId, priority);
    }

    @Override
    protected AbstractPageTask createTask(String pageId, Activity activity) {
        // Without a behavior path, only behavior_tinyapp_nps may continue; every other type
        // returns null here.
        if (null == behaviorPath && !"behavior_tinyapp_nps".equals(inviteType)) return null;
        AbstractPageTask task = null;
        // mTargetPage comes from the parent class and may be null; a null page falls to the
        // non-tab branches.
        if ("only_behavior".equals(inviteType)) {
            // 纯行为触发问卷模式
            if (null != mTargetPage && "tab".equals(mTargetPage.type)) {
                // The previous tab task is stopped before the singleton slot is replaced, so an
                // older tab task is not left running.
                if (null != TaskTrigger.getsInstance().mLastTabTask) {
                    // 如果存在上一个同类别任务，尝试结束上一个任务
                    TaskTrigger.getsInstance().mLastTabTask.stop();
                }
                task = new TabBehaviorOnlyTask(this, activity);
                TaskTrigger.getsInstance().mLastTabTask = task;
            } else {
                // Any non-tab page, including a null target page, gets the plain behavior-only
                // task.
                task = new BehaviorOnlyTask(this, activity);
            }
        } else if ("behavior_and_stay".equals(inviteType)) {
            // 条件命中+停留邀约模式
            if (null != mTargetPage && "tab".equals(mTargetPage.type)) {
                if (null != TaskTrigger.getsInstance().mLastTabTask) {
                    // 如果存在上一个同类别任务，尝试结束上一个任务
                    TaskTrigger.getsInstance().mLastTabTask.stop();
                }
                task = new TabBehaviorAndStayTask(this, activity);
                TaskTrigger.getsInstance().mLastTabTask = task;
            } else if (null != mTargetPage && "view".equals(mTargetPage.type)) {
                // A "view" page is native; anything neither tab nor view is handled as H5 below.
                task = new BehaviorAndStayTask(this, activity);
            } else {
                // 非tab且非native，都当作H5处理
                task = new H5BehaviorAndStayTask(this, activity);
            }

        } else if ("behavior_and_intercept".equals(inviteType)) {
            // Only view and h5 pages get an intercept task; any other or null page type leaves
            // task null.
            if (null != mTargetPage && "view".equals(mTargetPage.type)) {
                task = new NativeBehaviorAndBackInterceptTask(this, activity);
            } else if (null != mTargetPage && "h5".equals(mTargetPage.type)) {
                task = new H5BehaviorAndBackInterceptTask(this, activity);
            }
        } else if ("behavior_and_back".equals(inviteType)) {
            // 条件命中+返回模式
            String cashierState = SurveyCashierHelper.getCashierState();
            // Either name of the mini-pay notification counts as the cashier verification page
            // being open, and no back task is created.
            if ("KEnterMiniPayViewNotification".equals(cashierState)
                || "KEnterMiniPayViewNotificationTest".equals(cashierState)) {
                LogUtil.info("[Questionnaire]Question", "收银验密页面打开，不触发返回弱打扰问卷任务");
                return null;
            }
            // As with intercept, only view and h5 pages produce a task here.
            if (null != mTargetPage && "view".equals(mTargetPage.type)) {
                task = new NativeBehaviorAndBackInviteTask(this, activity);
            } else if (null != mTargetPage && "h5".equals(mTargetPage.type)) {
                task = new H5BehaviorAndBackInviteTask(this, activity);
            }
        } else if ("behavior_and_tiny_app_close".equals(inviteType)) {
            // The app id is read from the top running app at the moment the task is created.
            task = new BehaviorAndTinyAppCloseTask(this, activity);
            ((BehaviorAndTinyAppCloseTask) task).setTinyAppId(CommonResolver.getTopRunningAppId());
        } else if ("behavior_tinyapp_nps".equals(inviteType)) {
            task = new TinyAppStayAndBackInviteTask(this, activity);
            ((TinyAppStayAndBackInviteTask) task).setTinyAppId(CommonResolver.getTopRunningAppId());
            ((TinyAppStayAndBackInviteTask) task).setTinyAppName(CommonResolver.getTopRunningAppName());
        }
        // Null when inviteType is unknown or the page type matched no branch.
        return task;
    }

    @Override
    public void parseInfo(JSONObject dataObject) {
        super.parseInfo(dataObject);
        if (null != dataObject) {
            // Defaults to 1000 ms when delayTime is absent.
            delayTime = dataObject.optInt("delayTime", 1000);
            inviteType = dataObject.optString("inviteType");
            invitateLocation = dataObject.optString("invitateLocation");
            // fromJson may yield null; when it doesn't, the path is stamped with this question's
            // id.
            behaviorPath = BehaviorPath.fromJson(dataObject.optJSONObject("behavior"));
            if (behaviorPath != null) {
                behaviorPath.questionId = questionId;
            }
            // Seconds are converted to milliseconds, so stayhome 3 becomes 3000.
            stayHome = dataObject.optInt("stayhome") * 1000;
            npsStayTime = dataObject.optInt("stayTime") * 1000;
        }
        // Runs even when dataObject is null. Any non-zero exemption becomes 1 except for
        // behavior_and_back, which keeps its configured value, e.g. 2.
        if (blackListExemption != 0) {
            // 非返回任务的blackListExemption统一置为1
            if (!"behavior_and_back".equals(inviteType)) {
                blackListExemption = 1;
            }
        }
    }

    @Override
    public void invite(Activity activity, RapidSurveyCallback rapidSurveyCallback) {
        LogUtil.info("[Questionnaire]Question", "BehaviorQuestion 收到invite调用");
        // Intercept uses BackInterceptInviter, back uses the inherited page-back flow, and every
        // other type, null included, uses CommonInviter.
        if ("behavior_and_intercept".equals(inviteType)) {
            new BackInterceptInviter().tryRequestQuestion(this, activity, null, rapidSurveyCallback);
        } else if ("behavior_and_back".equals(inviteType)) {
            super.invite(activity, rapidSurveyCallback);
        } else {
            new CommonInviter().tryRequestQuestion(this, activity, null, rapidSurveyCallback);
        }
    }

    /**
     * 小程序定制nps
     */
    public void npsInvitate(final String tinnyAppId, final String tinnyAppName, final Activity activity, final RapidSurveyCallback rapidSurveyCallback) {
        // When available() is false, the method returns without calling rapidSurveyCallback.
        if (!available()) {
            LogUtil.info("[Questionnaire]Question", "NPS问卷疲劳度已到达，不再展示");
            return;
        }
        LogUtil.info("[Questionnaire]Question", "NPS问卷，BehaviorQuestion 收到invite调用");
        // matchAcion chooses between verification (rpc), impression logging only (log), or a
        // direct request for any other value.
        if ("rpc".equals(matchAcion)) {
            LogUtil.info("[Questionnaire]Question","需要到服务端校验用户属性，判断是否出邀约条");
            // Verification may make a blocking RPC, so it runs on ConcurrentResolver instead of
            // the caller's thread.
            ConcurrentResolver.execute(4, new Runnable() {
                @Override
                public void run() {
                    verifyNpsUserAttributes(tinnyAppId, tinnyAppName, activity, rapidSurveyCallback);
                }
            });
        } else if ("log".equals(matchAcion)) {
            onImpresion();
            LogUtil.logBehavor("UC-QTN-180101-02", "inviteMessage", questionId);
        } else {
            LogUtil.info("[Questionnaire]Question", "NPS问卷，matchAcion 为" + matchAcion);
            // The tiny-app id travels to the inviter as log extras under the key appid.
            Map<String, String> logExtInfo = new HashMap<>();
            logExtInfo.put("appid", tinnyAppId);
            new CommonInviter().tryNpsRequestQuestion(this, tinnyAppName, activity, logExtInfo, rapidSurveyCallback);
        }
    }

    /**
     * 校验nps用户标签
     */
    private void verifyNpsUserAttributes(final String tinnyAppId, final String tinnyAppName, final Activity activity, final RapidSurveyCallback rapidSurveyCallback) {
        // 1 leads to showing, -1 leads to the server check, and any other value ends without
        // action.
        int result = StrategyResolver.judgeShowQuestionnaire(questionId);
        Map<String, String> logExtInfo = new HashMap<>();
        logExtInfo.put("appid", tinnyAppId);
        if (result == 1) {
            // On a business page the survey is requested in place; elsewhere only an impression
            // and behavior log are recorded.
            if ("businesspage".equals(invitateLocation)) {
                new CommonInviter().tryNpsRequestQuestion(this, tinnyAppName, activity, logExtInfo, rapidSurveyCallback);
            } else {
                onImpresion();
                LogUtil.logBehavor("UC-QTN-180101-02", "inviteMessage", questionId);
            }
        } else if (result == -1) {
            // elapsedRealtime is monotonic, so the measured RPC duration is not affected by
            // wall-clock changes.
            final long rpcBeginTime = SystemClock.elapsedRealtime();
            JudgeShowQuestionnaireRequestPB judgeRequest = new JudgeShowQuestionnaireRequestPB();
            judgeRequest.uuid = questionId;
            judgeRequest.tinnyAppId = tinnyAppId;
            judgeRequest.tinnyAppName = tinnyAppName;
            QuestionnaireMobileFacade questionnaireMobileFacade = RpcResolver.getRpcProxy(QuestionnaireMobileFacade.class);
            try {
                // Synchronous call; this is acceptable only because the method runs on the
                // background executor.
                JudgeShowQuestionnaireResultPB resultPB = questionnaireMobileFacade.judgeShowQuestionnaire(judgeRequest);
                LogUtil.info("[Questionnaire]Question", "NPS问卷，查询用户标签是否匹配结果:" + resultPB.showFlag);
                if (resultPB.showFlag) {
                    long rpcEndTime = SystemClock.elapsedRealtime();
                    final long rpctTimeStamp = rpcEndTime - rpcBeginTime;
                    LogUtil.info("[Questionnaire]Question", "NPS问卷，查询用户结果耗时:" + rpctTimeStamp);
                    if ("businesspage".equals(invitateLocation)) {
                        // Late replies are dropped: a reply taking 3200 ms shows nothing, while
                        // one taking 2800 ms requests the survey.
                        if (rpctTimeStamp <= 3000) {
                            new CommonInviter().tryNpsRequestQuestion(BehaviorQuestion.this, tinnyAppName, activity, logExtInfo, rapidSurveyCallback);
                        }
                    } else {
                        // Outside business pages the impression is recorded regardless of RPC
                        // duration.
                        onImpresion();
                        LogUtil.logBehavor("UC-QTN-180101-02", "inviteMessage", questionId);
                    }
                }
            } catch (Exception exception) {
                // Any exception during the RPC is logged and swallowed, and the callback is not
                // invoked.
                LogUtil.warn("[Questionnaire]Question", "NPS问卷，查询用户标签异常", exception);
            }
        }
    }
}

/*
 * Routes survey requests and behavior-tracking calls to the shared questionnaire, behavior-engine
 * and config singletons. onInit starts the questionnaire monitor and hooks in one config listener.
 * afterLogin forwards the login to the config layer and may rebuild the questionnaire.
 * requestQuestion checks a cooldown before handing off to a CommonInviter, while
 * requestQuestionForJudge may first ask the server, on a background task, whether to invite. The
 * four listener and monitor methods share one remote switch, "close_columbus_post_events", which
 * turns each of them into a logged no-op.
 */
package com.alipay.mobile.columbus.service;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade;
import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.columbus.ColumbusPostEventListener;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.ConcurrentResolver;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.question.AutoQuestion;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.DataResolver;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.question.QuestionConfigChangeListener;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.Map;

/**
 * 问卷服务
 */
public class ColumbusServiceImpl extends ColumbusService {

    private static final String TAG = "[Questionnaire]ColumbusServiceImpl";

    private QuestionConfigChangeListener configChangeListener = new QuestionConfigChangeListener();

    @Override
    public void onInit() {
        Questionnaire.getInstance().startMonitor();
        ConfigResolver.addConfigChangeListener(configChangeListener);
    }

    @Override
    public void afterLogin(String prevUserId, boolean newLogError) {
        // The base class is told first, then the config layer; only after both is the
        // questionnaire singleton replaced, and only when newLogError is true.
        super.afterLogin(prevUserId, newLogError);
        ConfigResolver.afterLogin(prevUserId, newLogError);
        
        if(newLogError){
        	Questionnaire.newInstance();
        }
    }

    @Override
    public void addBehaviorTask(BehaviorTask task) {
        BehaviorEngine.getInstance().addTask(task);
    }

    @Override
    public void removeBehaviorTask(BehaviorTask task) {
        BehaviorEngine.getInstance().removeTask(task);
    }

    @Override
    public void requestQuestion(String questionId, Activity activity, Map<String, String> extDataMap, final RapidSurveyCallback callback) {
        //根据前置冷却期配置判断是否需要拦截
        Questionnaire questionnaire;
        // The lite process reads its own questionnaire instance; the null check below lets a
        // missing instance skip the cooldown gate and go on to invite.
        if(ProcessResolver.isLiteProcess()){
            questionnaire = Questionnaire.getInstanceLite();
        }else {
            questionnaire = Questionnaire.getInstance();
        }
        // A hit on the cooldown window answers the callback at once with code -3, and no
        // invitation is made. The window comes from the chosen instance's cooldownDayCnt.
        if(questionnaire != null && DataResolver.isInCoolDownTime(questionnaire.cooldownDayCnt)){
            LogUtil.info(TAG,"输出问卷前置冷却期判断，命中冷却期:" + questionId);
            RapidSurveyResult result = new RapidSurveyResult(questionId);
            result.code = -3;
            callback.onResult(result);
            return;
        }
        CommonInviter inviter = new CommonInviter();
        inviter.onNewQuestion(questionId, activity, extDataMap, callback);
    }

    @Override
    public void requestQuestionForJudge(final String questionId, final Activity activity, final Map<String, String> data, final RapidSurveyCallback callback) {
        // An empty or null id returns without ever calling the callback.
        if(TextUtils.isEmpty(questionId)){
            return;
        }
        //  需要规则 校验之前，预先读取问卷配置
        Question question = Questionnaire.getInstance().getQuestion(questionId);
        // An unknown id or any non-AutoQuestion goes straight to the inviter, and unlike
        // requestQuestion no cooldown check is done here.
        if(question ==null || !(question instanceof AutoQuestion)){
            CommonInviter inviter = new CommonInviter();
            inviter.onNewQuestion(questionId, activity, data, callback);
            return;
        }

        LogUtil.info(TAG,"sdk 获取问卷成功，问卷ID = " + question.questionId);


        String matchAction = ((AutoQuestion) question).matchAcion;
        // Only a matchAcion exactly equal to "rpc" needs the server check; any other value, null
        // included, invites at once.
        if(!"rpc".equals(matchAction)){
            CommonInviter inviter = new CommonInviter();
            inviter.onNewQuestion(questionId, activity, data, callback);
            return;
        }

        LogUtil.info(TAG,"sdk 需要到服务端校验用户属性，判断是否出邀约条");
        final Question finalQuestion = question;
        //需要到服务端进行判断用户标签是否命中
        ConcurrentResolver.execute(4,
                new Runnable() {
                    @Override
                    public void run() {
                        // elapsedRealtime is monotonic, so the timing is not skewed by wall-clock
                        // changes.
                        long startTime = SystemClock.elapsedRealtime();
                        JudgeShowQuestionnaireRequestPB requestPB = new JudgeShowQuestionnaireRequestPB();
                        requestPB.uuid = finalQuestion.questionId;
                        QuestionnaireMobileFacade rpcProxy = RpcResolver.getRpcProxy(QuestionnaireMobileFacade.class);
                        try {
                            JudgeShowQuestionnaireResultPB resultPB = rpcProxy.judgeShowQuestionnaire(requestPB);
                            LogUtil.info(TAG,"查询用户标签是否匹配结果:" + resultPB.showFlag);
                            if(resultPB.showFlag){
                                long interval = SystemClock.elapsedRealtime() - startTime;
                                LogUtil.info(TAG,"查询用户结果耗时:" + interval);
                                // Late answers are dropped. For example, a reply after 3200 ms
                                // shows nothing even with showFlag true, while one at 3000 ms
                                // still invites.
                                if(interval <= 3000){
                                    CommonInviter inviter = new CommonInviter();
                                    inviter.onNewQuestion(questionId, activity, data, callback);
                                }
                            }
                        }catch (Exception e){
                            LogUtil.warn(TAG,"查询用户标签异常",e);
                        }
                    }
                });
    }

    @Override
    public void registerColumbusEventListener(ColumbusPostEventListener listener) {
        if (listener == null) {
            return;
        }
        // The switch is read on every call, so it takes effect without a restart. The match
        // ignores case, and a null value counts as off.
        if ("true".equalsIgnoreCase(ConfigResolver.getConfig("close_columbus_post_events"))) {
            LogUtil.info(TAG, "关闭传递哥伦布事件，registerColumbusEventListener");
            return;
        }
        BehaviorEngine.getInstance().registerColumbusEventListener(listener);
    }

    @Override
    public void unRegisterColumbusEventListener(ColumbusPostEventListener listener) {
        if (listener == null) {
            return;
        }
        // Unregistering uses the same switch, so it passes through only while the switch is off.
        if ("true".equalsIgnoreCase(ConfigResolver.getConfig("close_columbus_post_events"))) {
            LogUtil.info(TAG, "关闭传递哥伦布事件，unRegisterColumbusEventListener");
            return;
        }
        BehaviorEngine.getInstance().unRegisterColumbusEventListener(listener);
    }

    @Override
    public void startSPMMonitor() {
        // When the switch is on, behavior monitoring is neither started nor stopped by these two
        // methods.
        if ("true".equalsIgnoreCase(ConfigResolver.getConfig("close_columbus_post_events"))) {
            LogUtil.info(TAG, "关闭传递哥伦布事件，startSPMMonitor");
            return;
        }
        BehaviorEngine.getInstance().startMonitorBehavior();
    }

    @Override
    public void stopSPMMonitor() {
        if ("true".equalsIgnoreCase(ConfigResolver.getConfig("close_columbus_post_events"))) {
            LogUtil.info(TAG, "关闭传递哥伦布事件，stopSPMMonitor");
            return;
        }
        BehaviorEngine.getInstance().stopMonitorBehavior();
    }
}

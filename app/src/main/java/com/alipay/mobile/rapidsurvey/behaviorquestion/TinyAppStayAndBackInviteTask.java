/*
 * Tracks how long the user stays in one mini-program and asks for an NPS survey only if it closes
 * after a minimum stay. start() runs a countdown whose callback reads the duration from the
 * question's npsStayTime, counts only while the target activity is on top, and sets mStayed on
 * timeout. onEvent treats a matching session exit, destruction of the target activity or a
 * close-button SPM click as a close, and each path calls onClose. onClose stops the task and
 * invites only when mStayed is set, either through the lite process or on the work thread after
 * delayTime.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.H5EventWrapper;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;
import com.alipay.mobile.rapidsurvey.question.CountdownTask;

/**
 * 小程序停留一定时间的返回检测任务，进入小程序开始计时，离开小程序结束计时
 */
public class TinyAppStayAndBackInviteTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]TinyAppStayAndBackInviteTask";
    protected BehaviorQuestion mBehaviorQuestion;
    protected CountdownTask mCountdownTask;
    /**
     * Stays empty until setTinyAppId is called; the session-exit check requires a non-empty
     * incoming id, so an unset id never matches.
     */
    private String mTinyAppId = "";
    private String mTinyAppName = "";

    // 已停止，见stop()的特殊处理
    protected boolean mStopped;
    // 停留指定时间
    protected boolean mStayed;
    //nps问卷停留有效时间
    private long npsStatyTime = 5000L;

    public TinyAppStayAndBackInviteTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
        mBehaviorQuestion = question;
        // Registering an action in mEventFilter is what lets onEvent receive it; the SPM action is
        // registered further down for the close button.
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5SessionExit");
        mCountdownTask = new CountdownTask();
        mCountdownTask.setCountdownCallback(countdownCallback);
        npsStatyTime = mBehaviorQuestion.npsStayTime;

        mEventFilter.addEvent("behavior.spm");
    }

    public void setTinyAppId(String tinyAppId) {
        mTinyAppId = tinyAppId;
        LogUtil.info(TAG, "当前小程序appId：" + tinyAppId);
    }

    public void setTinyAppName(String tinyAppName) {
        mTinyAppName = tinyAppName;
        LogUtil.info(TAG, "当前小程序appName：" + tinyAppName);
    }

    @Override
    public void start() {
        super.start();
        mCountdownTask.start();
    }

    @Override
    public void stop() {
        // One close can raise several events, such as session exit followed by activity destroy,
        // so stop runs its teardown only the first time.
        if (mStopped) {
            return;
        }
        mStopped = true;

        super.stop();
        mCountdownTask.stop();
    }

    private CountdownTask.CountdownCallback countdownCallback = new CountdownTask.CountdownCallback() {
        @Override
        public long getDuration() {
            return npsStatyTime;
        }

        @Override
        public boolean onForeground() {
            // Returning false keeps the countdown from timing while another page is in front.
            if (isTargetPageInstance()) {
                LogUtil.info(TAG, "当前页面还是目标页面，开始停留计时");
                return true;
            }
            return false;
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "小程序停留时间到，更新停留标志");
            // Only records the stay; the invitation waits until a close event reaches onClose.
            mStayed = true;
        }
    };

    /**
     * 小程序关闭的事件为：h5SessionExit、目标页面销毁或保活小程序关闭按钮点击
     */
    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5SessionExit".equals(event.action)) {
            LogUtil.info(TAG, "收到 H5_SESSION_EXIT 事件:" + event);
            if (event.extObject instanceof H5EventWrapper) {
                String tinyAppId = ((H5EventWrapper) event.extObject).getTinyAppId();
                LogUtil.info(TAG, "当前关闭的小程序：" + tinyAppId + "，目标小程序：" + mTinyAppId);
                if (!TextUtils.isEmpty(tinyAppId) && tinyAppId.equals(mTinyAppId)) {
                    onClose();
                }
            }
            // Session-exit events are always consumed here and never reach the base class.
            return false;
        }

        if ("android.app.Activity.onDestroy()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity destroy 事件:" + event + "，当前关闭的小程序是：" + mTinyAppId);
            // Compares activity identity, so only the exact target instance counts as a close.
            if (mTargetActivityRef.get() == event.activity) {
                onClose();
                return false;
            }
        }

        if ("behavior.spm".equals(event.action)) {
            if (closeSPM.equals(event.value)) {
                LogUtil.info(TAG, "收到保活小程序关闭按钮点击事件");
                onClose();
                return false;
            }
        }

        // Events that did not match a close path fall through to the base page-task handling.
        return super.onEvent(event);
    }

    protected boolean isTargetPageInstance() {
        return mTargetActivityRef.get() == CommonResolver.getTopActivity();
    }

    private void onClose() {
        stop();
        // A close before the countdown times out ends the task without a survey.
        if (mStayed) {
            //发起问卷拉取
            LogUtil.info(TAG, "小程序停留时间flag为true，开始请求问卷");
            performInvite();
        }
    }

    private static final String closeSPM = "a192.b5743.c20485.d37320";  //关闭
    private Behavior mDefaultCloseBehavior;
    private void performInvite(){
        // In the lite process the request is forwarded to the main process rather than shown here.
        if (ProcessResolver.isLiteProcess()){
            //子进程通知主进程发起问卷拉起
            LogUtil.info(TAG, "子进程小程序关闭，通知主进程显示问卷");
            LiteProcessResolver.npsRequest(mTinyAppId, mTinyAppName, mQuestionInfo.questionId, 1);
        } else {
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehaviorQuestion.npsInvitate(mTinyAppId, mTinyAppName, null, null);
                }
            }, mBehaviorQuestion.delayTime);

        }
    }
}

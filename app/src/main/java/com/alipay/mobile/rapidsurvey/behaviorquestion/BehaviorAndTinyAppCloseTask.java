/*
 * Shows the questionnaire when a target tiny app closes after the configured behaviors have
 * matched. The constructor registers the session-exit action and appends a synthetic click
 * behavior for the close button's spm value. A close is seen either from a session exit whose
 * appId equals the one given to setTinyAppId, or from onDestroy of the target activity. onClose
 * invites when matching is complete, or when only the close-button behavior is still pending. The
 * invite is forwarded to the main process from a lite process, or posted with a delay on the work
 * thread otherwise.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.H5EventWrapper;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorType;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;

import java.util.ArrayList;

/**
 * 小程序关闭行为问卷
 *  小程序关闭 + 其他行为
 *
 *  支持通过右上角关闭按钮触发
 *
 */
public class BehaviorAndTinyAppCloseTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]BehaviorAndTinyAppCloseTask";
    /**
     * While this is still empty, no session exit can match, because an empty closing appId is
     * rejected before comparing.
     */
    private String mTinyAppId = "";
    private Behavior mDefaultCloseBehavior; //小程序右上角关闭按钮构造的行为监控

    public BehaviorAndTinyAppCloseTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5SessionExit");
        addDefaultCloseEvent();
    }

    /**
     * 添加默认关闭事件
     */
    private void addDefaultCloseEvent() {
        LogUtil.info(TAG, "添加右上角关闭按钮行为监控");
        mDefaultCloseBehavior = new Behavior();
        mDefaultCloseBehavior.behaviorType = BehaviorType.click;
        mDefaultCloseBehavior.action = "behavior.spm";
        mDefaultCloseBehavior.value = "a192.b5743.c20485.d37320";
        // The behavior is appended after any behaviors the parent set up, so it sits at the last
        // index that onClose checks.
        if(mExpectedBehaviors == null) mExpectedBehaviors = new ArrayList<>();
        mExpectedBehaviors.add(mDefaultCloseBehavior);
        mEventFilter.addEvent("behavior.spm");
    }

    /**
     * 设置目标的小程序appId
     */
    public void setTinyAppId(String tinyAppId) {
        this.mTinyAppId = tinyAppId;
        LogUtil.info(TAG, "当前小程序appId："+ tinyAppId);
    }

    @Override
    public boolean onEvent(BehaviorEvent behaviorEvent) {
        if("com.alipay.mobile.nebula.h5SessionExit".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到 H5_SESSION_EXIT 事件:" + behaviorEvent);
            if(behaviorEvent.extObject instanceof H5EventWrapper) {
                String closeAppId = ((H5EventWrapper) behaviorEvent.extObject).getTinyAppId();
                LogUtil.info(TAG, "当前关闭的小程序："+ closeAppId + "，目标小程序："+ mTinyAppId);
                if(!TextUtils.isEmpty(closeAppId) && closeAppId.equals(mTinyAppId)) { //id相同才认为是
                    onClose();
                }
            }
            return false;

        } else if("android.app.Activity.onDestroy()".equals(behaviorEvent.action)){
            LogUtil.info(TAG, "收到 activity destroy 事件:" + behaviorEvent);
            if(mTargetActivityRef.get() == behaviorEvent.activity) { //小程序底层的activity关闭了
                onClose();
                return false;
            }
        }
        return super.onEvent(behaviorEvent);
    }

    @Override
    public void onMatchSuccess() {
        // Stopping first keeps later close events from inviting a second time through onClose.
        stop();
        performInvite();
    }

    /**
     * 关闭事件发生
     */
    private void onClose(){
        stop();
        // Example: with two configured behaviors plus the close button, the index is 2 once both
        // are matched. A close through another path then still invites, even though the flag is 0.
        if(getMatchFlag() != 0) {
            performInvite();
        } else if(mCurrentNeedToMatchIndex == mExpectedBehaviors.size() - 1 && mExpectedBehaviors.get(mCurrentNeedToMatchIndex) == mDefaultCloseBehavior){
            //最后只剩关闭按钮的行为未匹配
            LogUtil.info(TAG,"最后只剩关闭按钮的行为还未匹配");
            performInvite();
        }
    }

    /**
     * 执行邀请
     */
    private void performInvite() {
        // In a lite process the questionnaire is not shown locally. Only the question id is sent
        // to the main process.
        if(ProcessResolver.isLiteProcess()) { //小程序运行在子进程
            LogUtil.info(TAG, "子进程小程序关闭，通知主进程显示问卷");
            LiteProcessResolver.request(mQuestionInfo.questionId, 1);
        } else {
            // delayTime is passed to postDelayed, so it is a delay in milliseconds. onInvite
            // receives no activity and no callback.
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehaviorQuestion.onInvite(null, null);
                }
            }, mBehaviorQuestion.delayTime);
        }
    }
}

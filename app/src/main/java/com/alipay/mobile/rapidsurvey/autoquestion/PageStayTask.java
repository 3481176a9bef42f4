/*
 * Waits for the user to stay idle on a target page and then asks the questionnaire to invite them.
 * newTask picks a subclass from the target page type. start runs the base task and then a
 * countdown, whose callback supplies the duration, checks on foreground that the target activity
 * is still on top, and on timeout stops the task and calls launchQuestion. Creating any other
 * activity stops the task. stop runs its body only once, and launchQuestion shows the invite at
 * most once per task.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.CountdownTask;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

/**
 * Page stay task base class: invites once the user has stayed idle on the target page long enough
 */
public abstract class PageStayTask extends AbstractPageTask {


    private static final String TAG = "[Questionnaire]PageStayTask";

    /**
     * Whether the question has already been shown
     */
    protected volatile boolean mIsQuestionShown = false;

    /**
     * Set by the first stop() call; any later call returns early, so the base stop and the
     * countdown stop run only once.
     */
    protected boolean mStopped = false;

    protected CountdownTask mCountdownTask;

    /**
     * Drives the countdown. The duration is the question's own stayHome value, or the global
     * stayHomeDuration when stayHome is 0: for example, stayHome 0 uses the global value and
     * stayHome 5000 uses 5000.
     */
    private CountdownTask.CountdownCallback countdownCallback = new CountdownTask.CountdownCallback() {

        @Override
        public long getDuration() {
            return mQuestionInfo.stayHome == 0L ? Questionnaire.getInstance().stayHomeDuration
                    : mQuestionInfo.stayHome;
        }

        @Override
        public boolean onForeground() {
            // The countdown proceeds only while the target activity is the top one. Otherwise the
            // whole task stops, not just this countdown.
            if (isTargetPageInstance()) {
                LogUtil.info(TAG, "\u5f53\u524d\u9875\u9762\u8fd8\u662f\u76ee\u6807\u9875\u9762\uff0c\u5f00\u59cb\u65e0\u64cd\u4f5c\u8ba1\u65f6");
                return true;
            } else {
                stop();
                return false;
            }
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "\u65e0\u64cd\u4f5c\u65f6\u95f4\u8fbe\u5230\uff0c\u8bf7\u6c42\u95ee\u5377");
            // Stopping first ends the countdown and event handling. If the weak reference was
            // cleared, launchQuestion gets null and does nothing.
            stop();
            launchQuestion(mTargetActivityRef.get(), "stayhome");
        }
    };

    /**
     * Registering onCreate is what lets onEvent see new activities.
     */
    public PageStayTask(PageQuestion questionInfo, Activity targetActiviy) {
        super(questionInfo, targetActiviy);
        // Listen for newly created activities
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");

        mCountdownTask = new CountdownTask();
        mCountdownTask.setCountdownCallback(countdownCallback);
    }

    /**
     * Returns null when the target page is missing or its type is not "tab", "view" or "h5", so
     * callers must check for null.
     */
    public static PageStayTask newTask(Activity targetActiviy, PageQuestion question) {

        PageStayTask stayTask;
        if (question.mTargetPage != null && "tab".equals(question.mTargetPage.type)) {
            // tab stay task, replaces the previous one
            if (TaskTrigger.getsInstance().mLastTabTask != null) {
                // Only one tab task is recorded in TaskTrigger at a time: the previous one is
                // stopped before it is replaced.
                TaskTrigger.getsInstance().mLastTabTask.stop();
            }
            stayTask = new TabStayTask(question, targetActiviy);
            TaskTrigger.getsInstance().mLastTabTask = (TabStayTask) stayTask;
            return stayTask;
        } else if (question.mTargetPage != null && "view".equals(question.mTargetPage.type)) {
            // Native stay task
            return new NativePageStayTask(question, targetActiviy);
        } else if (question.mTargetPage != null && "h5".equals(question.mTargetPage.type)) {
            // H5 stay task
            return new H5PageStayTask(question, targetActiviy);
        }

        return null;
    }

    @Override
    public void start() {
        super.start();
        // The base task starts before the countdown begins.
        mCountdownTask.start();
    }

    @Override
    public void stop() {
        if (mStopped) {
            return;
        }
        mStopped = true;
        super.stop();
        mCountdownTask.stop();
    }

    protected boolean isTargetPageInstance() {
        if (mTargetActivityRef.get() == CommonResolver.getTopActivity()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {

        // An onCreate for the target activity itself does not stop the task. Every event still
        // reaches the base handler.
        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(event.action)) {
            LogUtil.info(TAG, "\u6536\u5230 activity.onCreate \u4e8b\u4ef6:" + event);

            // another page was opened, stop
            if (mTargetActivityRef.get() != event.activity) {
                stop();
            }
        }

        return super.onEvent(event);
    }


    /**
     * Synchronized together with mIsQuestionShown, so concurrent calls produce at most one invite.
     * The flag is set only after the top-activity check and the filter pass. A veto therefore
     * leaves it unset.
     */
    synchronized protected void launchQuestion(Activity topActivity, String reason) {
        if (!mIsQuestionShown && topActivity != null) {

            // The page is no longer on top, do not trigger the question
            if (CommonResolver.getTopActivity() != topActivity) {
                return;
            }

            // Let the invite filter veto the invitation
            InviteFilter inviteFilter = ColumbusService.getInstance().getInviteFilter();
            // A missing filter allows the invite. A filter returning false vetoes it.
            if (inviteFilter != null
                    && !inviteFilter.filter(topActivity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle)) {
                return;
            }

            mIsQuestionShown = true;// Make sure to show it only once

            // The reason is stored before onInvite so the invite carries it, for example
            // "stayhome" from the timeout.
            mQuestionInfo.triggerReason = reason;
            mQuestionInfo.onInvite(topActivity, new RapidSurveyCallback() {
                @Override
                public void onResult(RapidSurveyResult openResult) {
                    // The result is only logged. Nothing here reacts to a failed open.
                    LogUtil.info(TAG, "\u81ea\u52a8\u89e6\u70b9\u95ee\u5377[" + mQuestionInfo.questionId
                            + "]\u5c55\u793a\u7ed3\u679c\uff1a" + openResult.code);
                }
            });

        }
    }
}

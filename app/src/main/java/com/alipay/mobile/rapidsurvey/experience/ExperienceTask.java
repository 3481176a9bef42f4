/*
 * Watches the user after a target page is hit and invites them to a survey when one of three
 * triggers fires: a countdown while they stay on the target page, a second countdown after they
 * come back from an absence longer than back2HomeDuration, or arrival at a configured end page.
 * The end page can be an activity class name, the cashier result notification key, or an H5 or
 * tiny-app URL. Behaviour events arrive through onEvent, which flips the shared mIsHome flag and
 * starts or stops the countdowns. Every trigger goes through launchQuestion, and a survey result
 * of code 101 stops the whole task.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.CountdownTask;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.HashSet;
import java.util.Set;

/**
 * 体验监测任务
 *
 */
public abstract class ExperienceTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]ExperienceTask";

    // 首页无操作停留倒计时回调
    private CountdownTask.CountdownCallback stayHomeCountdownCallback = new CountdownTask.CountdownCallback() {
        @Override
        public long getDuration() {
            // A per-question stayHome of 0 means "not set" and falls back to the global
            // stayHomeDuration; any non-zero value, such as 5000, is used as is.
            return mExpQuestionInfo.stayHome == 0 ? Questionnaire.getInstance().stayHomeDuration
                : mExpQuestionInfo.stayHome;
        }

        @Override
        public boolean onForeground() {
            if (mIsHome) {
                LogUtil.info(TAG, "当前页面还是目标页面，且没有离开过，开始无操作计时");
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "无操作时间达到，请求问卷");
            // The target activity reference may already be cleared; launchQuestion returns quietly
            // on a null activity.
            launchQuestion((Activity) mTargetActivityRef.get(), "stayhome");
        }
    };

    // 超过一段时间后返回首页回调
    private CountdownTask.CountdownCallback backToHomeCountdownCallback = new CountdownTask.CountdownCallback() {
        @Override
        public long getDuration() {
            // Unlike the stay countdown, this duration has no per-question override and always
            // comes from the global setting.
            return Questionnaire.getInstance().stayHomeAgainDuration;
        }

        @Override
        public boolean onForeground() {
            if (mIsHome) {
                LogUtil.info(TAG, "当前页面还是目标页面，开始返回首页计时");
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "返回首页倒计时间达到，请求问卷");
            launchQuestion((Activity) mTargetActivityRef.get(), "backtohome");
        }
    };

    /**
     * 体验监测定义
     */
    protected ExperienceQuestion mExpQuestionInfo;

    /**
     * 问卷是否停止
     */
    private volatile boolean mIsStopped = false;

    /**
     * 问卷是否已经弹出
     */
    private volatile boolean mIsQuestionShown = false;

    /**
     * 是否处在首页
     */
    protected boolean mIsHome = true;

    /**
     * 结果页运行URL集合
     */
    private Set<Page> mEndUrlSet;

    /**
     * 结果页View集合
     */
    private Set<String> mEndViewSet;

    /**
     * 离开目标页面的时间戳
     */
    private long mHomeLeaveTimestamp;

    /**
     * 目标页响应超时
     */
    private CountdownTask mHomeStayCountdown;

    /**
     * 一段时间内回到目标页的倒计时
     */
    private CountdownTask mHomeReturnCountdown;

    /**
     * 当前命中的page
     */
    protected Page mTriggerPage;

    public ExperienceTask(PageQuestion pageQuestion, Activity activity) {
        super(pageQuestion, activity);
        // The question must be an ExperienceQuestion, otherwise this cast throws
        // ClassCastException and the task is never built.
        mExpQuestionInfo = (ExperienceQuestion) pageQuestion;
        // The stay timer is created here but only started in start(); the return timer is created
        // lazily on the first qualifying return.
        mHomeStayCountdown = new CountdownTask();
        mHomeStayCountdown.setCountdownCallback(stayHomeCountdownCallback);
        initEndPageSet();
        // Registers exactly the actions that onEvent handles itself; other actions fall through to
        // the superclass.
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        mEventFilter.addEvent("KEnterMiniPayViewNotification");
        mEventFilter.addEvent("KExitMiniPayViewNotification");
        mEventFilter.addEvent("KEnterResultPageNotification");
    }

    private void initEndPageSet() {
        // With no end pages both sets stay null, so matchEndView and matchEndUrl always return
        // false.
        if (mExpQuestionInfo.mEndPages == null || mExpQuestionInfo.mEndPages.isEmpty()) {
            return;
        }

        for (Page page : mExpQuestionInfo.mEndPages) {
            // H5 pages keep the whole Page because URL matching goes through Page.match, while
            // view pages keep only the name for an exact lookup; other types are ignored.
            if ("h5".equals(page.type)) {
                if (mEndUrlSet == null) {
                    mEndUrlSet = new HashSet<>();
                }
                mEndUrlSet.add(page);
            } else if ("view".equals(page.type)) {
                if (mEndViewSet == null) {
                    mEndViewSet = new HashSet<>();
                }
                mEndViewSet.add(page.name);
            }
        }
    }

    /**
     * 设置命中规则的目标页面，可能是App首页，也可能是某个H5页面
     *
     * @param triggerPage 命中的页面
     */
    public void setTriggerPage(Page triggerPage) {
        mTriggerPage = triggerPage;
    }

    @Override
    public void start() {
        super.start();
        RapidSurveyHelper.updateApp2HomeShow("");
        startHomeStayTimer();
    }

    @Override
    public void stop() {
        // The guard makes stop idempotent, since it is called both from outside and from the
        // survey result callback.
        if (mIsStopped) {
            return;
        }
        mIsStopped = true;
        super.stop();
        stopHomeStayTimer();
        stopHomeReturnTimer();
    }

    /**
     * 开始停留在首页倒计时
     */
    protected void startHomeStayTimer() {
        if (mHomeStayCountdown != null) {
            mHomeStayCountdown.start();
        }
    }

    /**
     * 停止停留在首页倒计时
     */
    protected void stopHomeStayTimer() {
        if (mHomeStayCountdown != null) {
            mHomeStayCountdown.stop();
            // Nulling the task means the stay countdown runs at most once per task; a later
            // startHomeStayTimer does nothing.
            mHomeStayCountdown = null;
        }
    }

    /**
     * 开始离开首页后再回到首页的倒计时
     */
    protected void startHomeReturnTimer() {
        // The first qualifying return creates and starts the countdown; stopHomeReturnTimer keeps
        // the object, so later returns restart it with startTimer.
        if (mHomeReturnCountdown == null) {
            mHomeReturnCountdown = new CountdownTask();
            mHomeReturnCountdown.setCountdownCallback(backToHomeCountdownCallback);
            mHomeReturnCountdown.start();
        } else {
            mHomeReturnCountdown.startTimer();
        }
    }

    /**
     * 停止离开首页后再回到首页的倒计时
     */
    protected void stopHomeReturnTimer() {
        if (mHomeReturnCountdown != null) {
            mHomeReturnCountdown.stop();
        }
    }

    /**
     * 当离开目标页面
     */
    protected void onHomeLeave() {
        LogUtil.info(TAG, "检测到离开首页");
        // Only the first leave after being on the target page records the timestamp and stops the
        // timers; repeated leave events change nothing.
        if (mIsHome) {
            mIsHome = false;
            mHomeLeaveTimestamp = SystemClock.elapsedRealtime();
            stopHomeStayTimer();
            stopHomeReturnTimer();
        }
    }

    /**
     * 当返回到目标页面
     */
    protected void onHomeReturn() {
        LogUtil.info(TAG, "再次回到首页");
        mIsHome = true;
        // Example: left at 10000 ms and back at 70000 ms gives 60000; with back2HomeDuration 30000
        // the return countdown starts, while a return at exactly 30000 does not, because the check
        // is strict.
        long duration = SystemClock.elapsedRealtime() - mHomeLeaveTimestamp;
        LogUtil.info(TAG, "离开首页时长：" + duration);
        if (duration > Questionnaire.getInstance().back2HomeDuration) {
            startHomeReturnTimer();
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onCreate 事件:" + event);
            // An onCreate of any activity other than the target counts as leaving, and that new
            // activity's class name is then checked against the view end pages.
            if (mTargetActivityRef.get() != event.activity) {
                // 当前页面已经离开目标页面
                onHomeLeave();
                if (matchEndView(event.activity.getClass().getName())) {
                    LogUtil.info(TAG, "监测到结果页，请求问卷");
                    launchQuestion(event.activity, "success");
                }
            }
        } else if ("com.alipay.mobile.nebula.openUrl".equals(event.action)
            || "com.alipay.mobile.nebula.openTinyApp".equals(event.action)) {
            LogUtil.info(TAG, "收到 url 加载完成事件:" + event);
            if (matchEndUrl(event.value)) {
                // The URL event is answered on the current top activity rather than on
                // event.activity.
                launchQuestion(CommonResolver.getTopActivity(), "success");
            }
        } else if ("KEnterMiniPayViewNotification".equals(event.action)) {
            LogUtil.info(TAG, "收到收银台打开事件:" + event);
        } else if ("KExitMiniPayViewNotification".equals(event.action)) {
            LogUtil.info(TAG, "收到收银台关闭事件:" + event);
        } else if ("KEnterResultPageNotification".equals(event.action)) {
            LogUtil.info(TAG, "收到收银台结果事件:" + event);
            if (matchEndView("KEnterResultPageNotification")) {
                LogUtil.info(TAG, "指定接收到收银台结果广播的时候是目标结果页");
                launchQuestion(event.activity, "success");
            }
        } else {
            // Actions not handled here are passed to the superclass; handled actions always return
            // false.
            return super.onEvent(event);
        }
        return false;
    }

    /**
     * Synchronized so triggers arriving from timers and events check the flags one at a time.
     * mIsQuestionShown is only set later, in the result callback.
     */
    protected synchronized void launchQuestion(Activity activity, String triggerReason) {
        if (mIsQuestionShown) {
            return;
        }
        if (mIsStopped) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        InviteFilter inviteFilter = ColumbusService.getInstance().getInviteFilter();
        if (inviteFilter != null) {
            // An installed invite filter can veto the invitation by returning false; with no
            // filter installed, nothing is vetoed here.
            if (!inviteFilter.filter(activity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle)) {
                return;
            }
        }

        // The reason ("stayhome", "backtohome" or "success") is stored on the shared question info
        // before the invitation is sent.
        mQuestionInfo.triggerReason = triggerReason;
        mQuestionInfo.onInvite(activity, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "问卷[" + mQuestionInfo.questionId + "]展示结果：" + result.code);
                // Only code 101 marks the survey as shown and stops the task; any other result
                // leaves it running, so a later trigger can invite again.
                if (result.code == 101) {
                    // 已经弹出，标记一下
                    mIsQuestionShown = true;
                    stop();
                }
            }
        });
    }

    /**
     * 判断指定key是否是结果页标识
     */
    protected boolean matchEndView(String key) {
        // The same name set holds activity class names and the "KEnterResultPageNotification" key,
        // and matching is exact.
        return (mEndViewSet != null && !mEndViewSet.isEmpty() && mEndViewSet.contains(key));
    }

    /**
     * 判断url里面是否包含结果页
     */
    protected boolean matchEndUrl(String url) {
        // A null or empty URL never matches; otherwise the first end page whose match accepts the
        // URL ends the search.
        if ((mEndUrlSet != null && !mEndUrlSet.isEmpty()) && !TextUtils.isEmpty(url)) {
            for (Page endPage : mEndUrlSet) {
                if (endPage.match(url)) {
                    LogUtil.info(TAG, "匹配到key:" + endPage.name);
                    return true;
                }
            }
        }
        return false;
    }
}

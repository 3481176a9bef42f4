/*
 * Shows a survey invitation as a floating layer over an activity, reports each outcome to a
 * RapidSurveyCallback as a numeric code, and removes the layer again after the user acts or a
 * display timer runs out. A request enters through onNewQuestion, which looks the invitation up in
 * Questionnaire, or through tryNpsRequestQuestion, and then passes checks for the activity, the
 * global switch, the network and the question itself. Only a request that passes every check
 * stores its params, question, callback and activity in the shared fields, then builds and shows
 * the layer on the UI thread. A main-looper Handler drives either a single dismiss message or a
 * once-a-second countdown, and the foreground and background overrides pause and resume that timer
 * using the elapsed-time fields.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.R;

public class CommonInviter extends FgBgTask {
    /**
     * Fields below are overwritten by every successful request, so one instance tracks only the
     * most recently shown invitation; the timer, the handler and the click handlers all read them.
     */
    protected static final String TAG = "[Questionnaire]CommonInviter";
    protected Context mContext;
    protected Questionnaire mQuestionaire;
    protected View mFloatView;
    protected int mRemainSeconds = 0;
    protected Map<String, String> mParams;
    protected Question mQuestionInfo;
    protected RapidSurveyCallback mCallback;
    /**
     * Held weakly so a pending timer message does not keep a destroyed activity alive; handler
     * code must therefore expect get() to return null.
     */
    protected WeakReference<Activity> mActivityRef;
    protected String mStartText;
    /**
     * Milliseconds the layer has been visible across earlier foreground periods, added up in
     * onBackground.
     */
    protected long mFloatLayerShowTime;
    /**
     * elapsedRealtime at which the current visible period started, set by startShowTimer.
     */
    protected long mFloatLayerTimestamp;

    public CommonInviter() {
        mContext = ColumbusService.getInstance().getApplicationContext();
        mQuestionaire = Questionnaire.getInstance();
    }

    /**
     * Convenience overload that passes no extra query params.
     */
    public void onNewQuestion(String askStrategyId, Activity activity, RapidSurveyCallback callback) {
        onNewQuestion(askStrategyId, activity, null, callback);
    }

    public void onNewQuestion(String inviteId, Activity activity, Map<String, String> params, RapidSurveyCallback callback) {
        LogUtil.logBehavor("UC-QTN-180101-00", "qtnrequest", inviteId);
        // -2 is reported for an empty id, and also for an unknown id while the survey switch is
        // open.
        int code = -2;
        if (TextUtils.isEmpty(inviteId)) {
            callback(callback, inviteId, code);
            return;
        }
        // The presence check only adds a behaviour log; the lookup below decides the outcome.
        if (mQuestionaire.containsKey(inviteId)) {
            LogUtil.logBehavor("UC-QTN-180101-01", "qtnrequest", inviteId);
        }
        Question info = mQuestionaire.getQuestion(inviteId);
        if (info == null) {
            LogUtil.info(TAG, "获取问卷信息失败:" + inviteId);
            // A failed lookup reports -1 when the switch is closed, so callers can tell "disabled"
            // from "not found".
            code = mQuestionaire.isOpen() ? -2 : -1;
            callback(callback, inviteId, code);
        } else {
            tryRequestQuestion(info, activity, params, callback);
        }
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: unusable activity -5,
     * switch off -1, no network -4, question unavailable -3. Only when every check passes are the
     * shared fields set and the layer scheduled.
     */
    public void tryRequestQuestion(Question info, Activity activity, Map<String, String> params, RapidSurveyCallback callback) {
        LogUtil.logBehavor("UC-QTN-180101-012", "qtnrequest", info.questionId);
        //判断发送行为的activity是否有效
        if (activity == null) {
            // With no activity given, the top activity is used, so a caller can pass null.
            activity = CommonResolver.getTopActivity();//真实可活动的activity
        }
        if (activity == null || activity.isFinishing()) {
            LogUtil.info(TAG, "当前activiy isFinishing：" + activity);
            callback(callback, info.questionId, -5);
            return;
        }
        //智能调研总开关
        if (!mQuestionaire.isOpen()) {
            LogUtil.info(TAG, "智能调研总开关关闭");
            callback(callback, info.questionId, -1);
        } else if (!SurveyUtil.isNetworkConnected()) {
            //检查网络连接
            LogUtil.info(TAG, "网络不可用");
            callback(callback, info.questionId, -4);
        } else if (!canShowInvitation(info, activity)) {
            LogUtil.info(TAG, "获取问卷已不可用:" + info.questionId);
            callback(callback, info.questionId, -3);
        } else {
            LogUtil.info(TAG, "获取问卷信息成功:" + info.questionId + "," + info);
            // Stored here, not earlier, so a rejected request leaves the state of an invitation
            // already showing untouched.
            mParams = params;
            mQuestionInfo = info;
            mCallback = callback;
            mActivityRef = new WeakReference<>(activity);
            Activity finalActivity = activity;
            // Inflating and attaching views must happen on the UI thread; any exception thrown
            // while showing is reported as -5 instead of reaching the caller.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showInvitation(info, finalActivity, callback);
                    } catch (Throwable e) {
                        LogUtil.warn(TAG, "创建调查问卷异常", e);
                        callback(callback, info.questionId, -5);
                    }
                }

            });
        }
    }

    /**
     * Same checks, codes and state handling as tryRequestQuestion; the only difference is that
     * inviteName is passed on so the title can include it.
     */
    public void tryNpsRequestQuestion(Question info, String inviteName,Activity activity,
                                      Map<String, String> params, RapidSurveyCallback callback) {
        LogUtil.logBehavor("UC-QTN-180101-012", "qtnrequest", info.questionId);
        if (activity == null) {
            activity = CommonResolver.getTopActivity();//真实可活动的activity
        }
        if (activity == null || activity.isFinishing()) {
            LogUtil.info(TAG, "当前activiy isFinishing：" + activity);
            callback(callback, info.questionId, -5);
            return;
        }
        if (!mQuestionaire.isOpen()) {
            LogUtil.info(TAG, "智能调研总开关关闭");
            callback(callback, info.questionId, -1);
        } else if (!SurveyUtil.isNetworkConnected()) {
            //检查网络连接
            LogUtil.info(TAG, "网络不可用");
            callback(callback, info.questionId, -4);
        } else if (!canShowInvitation(info, activity)) {
            LogUtil.info(TAG, "获取问卷已不可用:" + info.questionId);
            callback(callback, info.questionId, -3);
        } else {
            LogUtil.info(TAG, "获取问卷信息成功:" + info.questionId + "," + info);
            mParams = params;
            mQuestionInfo = info;
            mCallback = callback;
            mActivityRef = new WeakReference<>(activity);
            Activity finalActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showNpsInvitation(info, inviteName,finalActivity, callback);
                    } catch (Throwable e) {
                        LogUtil.warn(TAG, "创建调查问卷异常", e);
                        callback(callback, info.questionId, -5);
                    }
                }

            });
        }
    }

    /**
     * Both conditions must hold: the activity passes the question's black-list check and the
     * question reports itself available.
     */
    protected boolean canShowInvitation(Question info, Activity activity) {
        return info.checkBlackList(activity) && info.available();
    }

    /**
     * On success the order matters: mFloatView and mRemainSeconds must be set before
     * startShowTimer, because the white_layer countdown reads both at once. Registering the
     * onDestroy event and calling super.start lets onEvent stop the timer when the host activity
     * goes away. A null view from the inflater is reported as -5 and starts no timer.
     */
    protected void showInvitation(Question info, Activity activity, RapidSurveyCallback callback) throws Exception {
             View view = FloatLayerInflator.inflate(activity, getViewCreater(activity, info, callback));
             if(view==null){
                 callback(callback, info.questionId, -5);
             }else {
                 LogUtil.info(TAG, "上报问卷展示");
                 callback(callback, info.questionId, 101);
                 info.onImpresion();//漏出回调
                 mFloatView = view;
                 // Whole seconds for the countdown label; for example a displayTime of 15000 ms
                 // gives 15, and 15500 ms also gives 15 because integer division truncates.
                 mRemainSeconds = (int) (info.displayTime / 1000);
                 startShowTimer(info.displayTime);
                 mEventFilter.addEvent("android.app.Activity.onDestroy()");
                 super.start();
                 LogUtil.logBehavor("UC-QTN-180101-02", "inviteshow", info.questionId);
             }


    }

    /**
     * Same flow as showInvitation, using the NPS view creator so inviteName reaches the title.
     */
    protected void showNpsInvitation(Question info,String inviteName, Activity activity, RapidSurveyCallback callback) throws Exception {
        View view = FloatLayerInflator.inflate(activity, getNpsViewCreater(activity, info, inviteName, callback));
        if(view==null){
            callback(callback, info.questionId, -5);
        }else {
            LogUtil.info(TAG, "上报问卷展示");
            callback(callback, info.questionId, 101);
            info.onImpresion();//漏出回调
            mFloatView = view;
            mRemainSeconds = (int) (info.displayTime / 1000);
            startShowTimer(info.displayTime);
            mEventFilter.addEvent("android.app.Activity.onDestroy()");
            super.start();
            LogUtil.logBehavor("UC-QTN-180101-02", "inviteshow", info.questionId);
        }


    }

    /**
     * The returned creator builds the layer lazily when FloatLayerInflator calls createView,
     * wiring the close icon to onUserCancel and the start text to onUserAccept; layout params come
     * from the style and tip position.
     */
    protected FloatLayerInflator.ViewCreater getViewCreater(Activity activity, Question info, RapidSurveyCallback callback) {
        return new FloatLayerInflator.ViewCreater() {
            @Override
            public View createView() {

                View view = InviteStyleResolver.createViewByStyle(info.inviteStyle);
                //ui绑定
                InviteStyleResolver.setViewTitle(info,null,view);

                // The default start label from the layout is replaced only when the question
                // supplies non-empty text.
                if(!TextUtils.isEmpty(info.mainBtnText)){
                    TextView  textView =  view.findViewById(R.id.tv_start);
                    textView.setText(info.mainBtnText);
                }

                // The empty listener makes the layer's root clickable, so taps on its background
                // are consumed by the layer and not passed to views beneath it.
                View.OnClickListener startListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
                view.setOnClickListener(startListener);

                ImageView btnClose = (ImageView)view.findViewById(R.id.iv_cancel);
                View.OnClickListener closeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserCancel(activity, info, callback);
                    }
                };
                btnClose.setOnClickListener(closeListener);

                TextView btnStart = (TextView)view.findViewById(R.id.tv_start);
                // Saved before any countdown suffix is added; every tick rebuilds the label from
                // this base text, so suffixes never pile up, e.g. "Start（3s）" and not
                // "Start（4s）（3s）".
                mStartText = btnStart.getText().toString();
                btnStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserAccept(activity, info, callback);
                    }
                });
                InviteStyleResolver.uiConfig(info.inviteStyle,view);
                return view;
            }

            @Override
            public FrameLayout.LayoutParams getLayoutParams(Activity activity) {
                return InviteStyleResolver.getLayoutParams(activity, info.inviteStyle,info.tipPosition);
            }
        };
    }
    /**
     * Identical to getViewCreater apart from passing inviteName to setViewTitle; a change to one
     * usually belongs in both.
     */
    protected FloatLayerInflator.ViewCreater getNpsViewCreater(final Activity activity, final Question info, final String inviteName,
                                                               final RapidSurveyCallback callback) {
        return new FloatLayerInflator.ViewCreater() {
            @Override
            public View createView() {
                View view = InviteStyleResolver.createViewByStyle(info.inviteStyle);
                //ui绑定
                InviteStyleResolver.setViewTitle(info,inviteName,view);

                if(!TextUtils.isEmpty(info.mainBtnText)){
                    TextView  textView =  view.findViewById(R.id.tv_start);
                    textView.setText(info.mainBtnText);
                }

                View.OnClickListener startListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
                view.setOnClickListener(startListener);

                ImageView btnClose = (ImageView)view.findViewById(R.id.iv_cancel);
                View.OnClickListener closeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserCancel(activity, info, callback);
                    }
                };
                btnClose.setOnClickListener(closeListener);

                TextView btnStart = (TextView)view.findViewById(R.id.tv_start);
                mStartText = btnStart.getText().toString();
                btnStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserAccept(activity, info, callback);
                    }
                });
                InviteStyleResolver.uiConfig(info.inviteStyle,view);
                return view;
            }

            @Override
            public FrameLayout.LayoutParams getLayoutParams(Activity activity) {
                return InviteStyleResolver.getLayoutParams(activity, info.inviteStyle,info.tipPosition);
            }
        };

    }

    /**
     * Stops the timers first so no pending dismiss removes the layer or reports 105 after
     * acceptance. The question activity gets the URL with mParams added to its query, plus the
     * invitation type and process name; the callback is then registered with the helper, the layer
     * removed, and 102 reported.
     */
    public void onUserAccept(Activity activity, Question info, RapidSurveyCallback callback) {
        LogUtil.info(TAG, "用户选择打开问卷");
        cancelShowTimer();
        RapidSurveyHelper.startQuestionActivity(activity, info, SurveyUtil.addExternalQuerys(info.url, mParams), getInvitationType(),
                ProcessResolver.getProcessName());
        RapidSurveyHelper.updateQuestionCallback(callback);
        FloatLayerInflator.removeSurvey(activity);
        info.onAnswer();//回答回调
        callback(callback, info.questionId, 102);
        LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", info.questionId);
    }

    /**
     * User close: timers stop before removal so the automatic close cannot report 105 a second
     * time.
     */
    public void onUserCancel(Activity activity, Question info, RapidSurveyCallback callback) {
        LogUtil.info(TAG, "上报问卷关闭");
        cancelShowTimer();
        info.onClose();//关闭回调
        FloatLayerInflator.removeSurvey(activity);
        LogUtil.logBehavor("UC-QTN-180101-03", "inviteclose", info.questionId);
        callback(callback, info.questionId, 105);
    }

    /**
     * A null callback is skipped silently, so every caller may pass null; each call builds a new
     * result carrying the question id and code.
     */
    public void callback(RapidSurveyCallback callback, String questionId, int code) {
        if (callback != null) {
            LogUtil.info(TAG, "回调快速问卷调查结果:" + code);
            RapidSurveyResult result = new RapidSurveyResult(questionId);
            result.code = code;
            callback.onResult(result);
        }
    }

    /**
     * An onDestroy event for the activity that hosts the layer stops the countdown so no message
     * acts on a dead activity. A destroy event for another activity is ignored; either way it is
     * answered false without going to super, and all other events are handled by the base class.
     */
    @Override
    public boolean onEvent(BehaviorEvent event) {
        //Activity.onDestroy
        if ("android.app.Activity.onDestroy()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onDestory 事件:" + event);
            if (mActivityRef.get() == event.activity) {
                LogUtil.info(TAG, "邀约条页面销毁，停止计时");
                cancelShowTimer();
            }
            return false;
        }
        return super.onEvent(event);
    }

    /**
     * Resumes the display with the time left over. For example with displayTime 15000 and 6000 ms
     * already shown, a 9000 ms dismiss is scheduled; if nothing is left the task stops. For
     * white_layer the countdown resumes from mRemainSeconds, which pausing leaves unchanged.
     */
    @Override
    protected void onForeground() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                long remainShowTime = mQuestionInfo.displayTime - mFloatLayerShowTime;
                LogUtil.info(TAG, "回前台广播，浮窗剩余展示时间：" + remainShowTime);
                if (remainShowTime > 0) {
                    startShowTimer(remainShowTime);
                } else {
                    stop();
                }
            }
        });
    }

    /**
     * Pauses without calling super.stop, unlike cancelShowTimer, so this task keeps getting
     * foreground and background callbacks; the visible time of this period is added to the running
     * total.
     */
    @Override
    protected void onBackground() {
        LogUtil.info(TAG, "压后台广播，停止浮层显示倒计时");
        mHandler.removeMessages(15000);
        mHandler.removeMessages(15);
        mFloatLayerShowTime += (SystemClock.elapsedRealtime() - mFloatLayerTimestamp);
        LogUtil.info(TAG, "浮窗已经展示时间：" + mFloatLayerShowTime);
    }

    /**
     * Description: 浮层展示时间
     *
     * @param time 展示时间
     */
    protected void startShowTimer(long time) {
        // white_layer uses the per-second countdown label and gets no separate dismiss message, so
        // the time argument is ignored for it; other styles schedule one dismiss after time
        // milliseconds when auto-dismiss is on.
        if ("white_layer".equals(mQuestionInfo.inviteStyle)) {
            LogUtil.info(TAG, "white_layer样式，开始展示倒计时");
            setCountdownText(mActivityRef.get());
        } else if (isAutoDismiss()) {
            LogUtil.info(TAG, "浮层显示后开始计时");
            mHandler.sendEmptyMessageDelayed(15000, time);
        }
        // Start of a new visible period, measured on the monotonic clock so changes to the wall
        // clock do not affect it.
        mFloatLayerTimestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Description: 停止浮层显示倒计时
     */
    protected void cancelShowTimer() {
        // Removes both the dismiss and tick messages and stops the base task; it is called on
        // accept, close, timeout and activity destruction.
        LogUtil.info(TAG, "停止浮层显示倒计时");
        mHandler.removeMessages(15000);
        mHandler.removeMessages(15);
        super.stop();
    }

    /**
     * Description: 浮层展示后是否自动消失，消失时间为浮层展示时间，如果取消自动消失，需要调用方自行stop
     *
     * @return true，浮层展示自动消失，false，调用方手动关闭浮层
     */
    protected boolean isAutoDismiss() {
        // Subclasses may return false to keep a non-white_layer layer shown until they stop it
        // themselves.
        return true;
    }

    /**
     * Each call shows the remaining seconds and schedules the next tick one second later; when the
     * count reaches zero the timers stop and the layer is removed with a 105 report. Nothing
     * happens when no layer view is stored.
     */
    private void setCountdownText(Activity activity) {
        if (mFloatView != null) {
            LogUtil.info(TAG, "实验倒计时剩余时间:" + mRemainSeconds);
            if (mRemainSeconds > 0) {
                TextView textView = mFloatView.findViewById(R.id.tv_start);
                textView.setText(mStartText + "（" + mRemainSeconds + "s）");
                mHandler.sendEmptyMessageDelayed(15, 1000);
            } else {
                cancelShowTimer();
                removeFloatViewFromActivity(activity);
            }
        }
    }

    /**
     * Passed to the question activity on acceptance; subclasses may override it.
     */
    protected int getInvitationType() {
        return 0;
    }

    /**
     * Bound to the main looper so timer work runs on the UI thread wherever it was posted from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Dismiss message: the layer is removed only if the activity is still alive and not
            // finishing.
            if (msg.what == 15000) {
                cancelShowTimer();
                final Activity activity = mActivityRef == null ? null : mActivityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    removeFloatViewFromActivity(activity);
                }
            } else if (msg.what == 15) {
                final Activity activityP = mActivityRef == null ? null : mActivityRef.get();
                if (activityP != null && !activityP.isFinishing()) {
                    // Tick message: the decrement comes before the redraw, so with 15 seconds
                    // shown the next tick shows 14, and the tick that reaches 0 removes the layer.
                    mRemainSeconds--;
                    setCountdownText(activityP);
                } else {
                    // With the activity gone the countdown ends and the view reference is dropped,
                    // without removing the layer or reporting a result.
                    cancelShowTimer();
                    mFloatView = null;
                }
            }
        }
    };

    /**
     * Timeout path: removes the layer and reports 105 through the stored callback, the same code
     * as a user close. Exceptions are only logged, so a timer message never crashes the main
     * thread.
     */
    private void removeFloatViewFromActivity(Activity activity) {
        try {
            LogUtil.info(TAG, "超时时间已到，移除调查问卷浮层");
            FloatLayerInflator.removeSurvey(activity);
            LogUtil.logBehavor("UC-QTN-180101-04", "inviteautoclose", mQuestionInfo.questionId);
            callback(mCallback, mQuestionInfo.questionId, 105);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }
}

/*
 * Runs a floating progress widget that fills a circle while a video plays and asks the server for
 * a prize each time a circle completes. Task info, activity detail, stage number, tick count, the
 * close flag and both tip flags are static fields, so they are shared by every controller
 * instance; views and the Handler belong to each instance. updateTaskInfoByContainer stores task
 * info and calls queryActivityInfo, whose result goes through updateDataByServer into
 * resumeOperation or pauseOpertion. resumeOperation posts mRunnable, which ticks every
 * MINIMUM_DURATION and calls onOneLoopComplete at the end of each circle, which then calls
 * getPraiseBeans. showFoodieGuide picks which guide tip to show, and delayed Handler messages hide
 * the tips.
 */
package me.ele.warlock.o2olifecircle.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.net.response.DeliciousTabTaskInfo;
import me.ele.warlock.o2olifecircle.net.response.FoodieMissionDetail;
import me.ele.warlock.o2olifecircle.net.response.FoodieMissionResponse;
import me.ele.warlock.o2olifecircle.o2ocommon.UrlCoderHelper;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.widgets.DeliciousCircleProgressView;
import me.ele.warlock.o2olifecircle.widgets.FoodieBeanContainerView;

public class DeliciousFoodieController {
    private final String LOG_TAG = "FoodieController";

    /**
     * Tick interval in milliseconds for mRunnable. With the default of 200 ticks per circle, one
     * circle takes 200 × 100 ms = 20 s.
     */
    private final long MINIMUM_DURATION = 100;
    /**
     * Static, so the query throttle applies across all controller instances. It holds
     * SystemClock.elapsedRealtime() values.
     */
    private static long sLastMtopQueryTimeStamp;
    private static final int MAX_EVERY_DAY = 60;

    /**
     * Set true when a query or prize request fails or returns an unusable result. It is cleared on
     * success, on new task info and on logout, and isErrorTipCanShow reads it.
     */
    private boolean mIsErrorTipEnable = false;

    /**
     * Minimum gap in milliseconds between two queryActivityInfo requests. A call that arrives
     * sooner is dropped, not deferred.
     */
    private final long MINIMUN_MTOP_QUERY_DURATION = 500;

    /**
     * Static, so a close tap hides the widget for every instance for as long as the class stays
     * loaded. This class only ever sets it to true.
     */
    private static boolean sIsUserClosed = false;
    /**
     * Evaluated once, when the class loads, so a change to the log level made later has no effect.
     */
    private static boolean LOG_ENABLE = Log.isLoggable("FoodieController", Log.VERBOSE);

    private FoodieBeanContainerView mContainerView;

    private DeliciousCircleProgressView mProgressView;
    private View mGuideContainerView;
    private ImageView mIconIV, mIconSmallIV;
    private TextView mTvGuide, mTvReward, mTvTitle, mTvInitTitle;

    private IFoodieStatus mContainerCallback;

    /**
     * Ticks counted in the current circle, from 0 up to getTimesEveryCircle(). Progress is this
     * value divided by that limit.
     */
    private static int sLoopTime = 0;

    /**
     * Latest stage data from the server. It is replaced by both the query and the prize response,
     * and set to null on logout.
     */
    private static FoodieMissionDetail sActivityDetail;
    /**
     * False after a failed or unusable response. A non-null detail with this flag false makes
     * isErrorTipCanShow return true.
     */
    private static boolean sIsActivityDetailValid = false;
    /**
     * Last task info passed to updateTaskInfoByContainer. It supplies the collection and mission
     * ids for every request.
     */
    private static DeliciousTabTaskInfo sTaskInfo;

    /**
     * Ticks per circle, used when there is no detail or when nextStageNeedTime gives no usable
     * value.
     */
    private final int MAX_ONE_LOOP_DEFAULT = 200;
    private boolean mIsVideoPause = false;

    /**
     * Handles only the two tip-hiding messages. Each one clears its static tip flag and reruns
     * showFoodieGuide, so that tip stays off afterwards.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_HIDE_TIP) {
                log("\u9690\u85cf \u660e\u5929\u7ee7\u7eed\u9886\u5956\u52b1 \u7684\u63d0\u793a");
                sIsFullTipEnable = false;
                showFoodieGuide();
            } else if (msg.what == MESSAGE_CLOSE_CLICK_TIP) {
                log("\u9690\u85cf \u770b\u89c6\u9891\u8d5a\u5403\u8d27\u8c46");
                sIsClickTipEnable = false;
                showFoodieGuide();
            }
        }
    };

    private AddressService addressService;
    /**
     * Message ids for the two delayed tip-hiding messages. pauseOpertion removes both.
     */
    private final int MESSAGE_HIDE_TIP = 10001;
    private final int MESSAGE_CLOSE_CLICK_TIP = 10002;
    private final long TIP_HIDE_DURATION = 3000;
    private final long TIP_CLOSE_CLICK_DURATION = 3000;

    /**
     * Becomes true after setInitalPosition. After that, neither position setter moves the
     * container again.
     */
    private boolean mIsPositionSet;

    /**
     * Looks up all child views and installs the tap callbacks. Every later method assumes these
     * lookups found their views.
     */
    public DeliciousFoodieController(FoodieBeanContainerView containerView) {
        mContainerView = containerView;
        mTvTitle = (TextView) mContainerView.findViewById(R.id.tv_foodie_title);
        mIconIV = (ImageView) mContainerView.findViewById(R.id.iv_foodie_bean);
        mIconSmallIV = (ImageView) mContainerView.findViewById(R.id.iv_foodie_bean_small);
        mTvInitTitle = (TextView) mContainerView.findViewById(R.id.tv_init_tips);
        mProgressView = (DeliciousCircleProgressView) mContainerView.findViewById(R.id.pb_loading);
        mTvGuide = (TextView) mContainerView.findViewById(R.id.tv_guide);
        mTvReward = (TextView) mContainerView.findViewById(R.id.tv_reward);
        mGuideContainerView = mContainerView.findViewById(R.id.ll_guide);

        // A foodie tap is tracked first. A logged-out user is sent to login; a logged-in user goes
        // to onClickFoodieCircle. A close tap sets the static close flag and hides the widget.
        containerView.setCallBack(new FoodieBeanContainerView.IFoodieCallback() {
            @Override
            public void onClickFoodie() {
                log("\u70b9\u51fb\u4e86\u5403\u8d27\u8c46");
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", BaseApplication.getInstance(UserService.class).getTrackingUserId());
                UTTrackerUtil.trackClick(mContainerView, "a13.b18898.Mission.1", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "Mission";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                // Tracking runs before this check, so a tap is recorded even when it only opens
                // the login screen.
                if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                    CommonUtils.gotoLoginActivity(mContainerView.getContext());
                    return;
                }
                onClickFoodieCircle();
            }

            @Override
            public void onClickCloseIcon() {
                log("\u70b9\u51fb\u4e86\u5403\u8d27\u8c46\u7684\u53c9\u5b50");
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", BaseApplication.getInstance(UserService.class).getTrackingUserId());
                UTTrackerUtil.trackClick(mContainerView, "Click-CloseChihuodou", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "Chihuodou";
                    }

                    @Override
                    public String getSpmd() {
                        return "Close";
                    }
                });
                // The flag must be set before pausing, because resumeOperation checks it and would
                // otherwise show the widget again.
                setUserClickedClose(true);
                pauseOpertion();
                return;
            }
        });
    }

    /**
     * Without a callback, resumeOperation and updateTaskInfoByContainer always hide the widget,
     * because both require mContainerCallback to be non-null.
     */
    public DeliciousFoodieController(FoodieBeanContainerView containerView, IFoodieStatus callback){
        this(containerView);
        mContainerCallback = callback;
    }

    /**
     * Skips the call when the visibility already matches, and accepts a null view.
     */
    private void setVisibility(View view, int visibility){
        if (view == null){
            return;
        }
        if (view.getVisibility() != visibility){
            view.setVisibility(visibility);
        }
    }

    /**
     * isInitState is true while the large icon is shown. lastInitStateTS is the time that state
     * was entered, and -1 means no such time.
     */
    private boolean isInitState = false;
    private long lastInitStateTS = -1;

    /**
     * Fades out the large icon, then runs endAction from onAnimationEnd. If building the animation
     * throws, endAction runs at once, so the state change is not lost.
     */
    private void changeFromInitState(final Runnable endAction){
        if (mIconIV == null || mIconSmallIV == null){
            return;
        }
        try {
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                    if (endAction != null){
                        endAction.run();
                    }
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
            });
            mIconIV.setAnimation(anim);
        } catch (Throwable e){
            if (endAction != null){
                endAction.run();
            }
        }
    }

    /**
     * The last title applied. Repeating the same title is ignored, so the icon does not flicker.
     */
    private String lastTitle = null;

    private void setTitle(String title){
        setTitle(title, false);
    }

    /**
     * A forced call sets the text directly and leaves view visibility alone. It resets lastTitle
     * to "" and the timestamp to -1, so the next non-forced call with any non-empty title passes
     * the repeat check and may swap icons.
     */
    private void setTitle(String title, boolean forceChange){
        if (forceChange){
            lastTitle = "";
            lastInitStateTS = -1;
            mTvTitle.setText(title);
            return;
        }

        if (TextUtils.isEmpty(title) || title.equals(lastTitle)){
            return;
        }

        // Icons may swap only 2500 ms or more after entering init state. Example: enter init state
        // at t = 0 and change title at t = 1000; the text changes but the icons stay as they are.
        boolean allowAnim = (lastInitStateTS == -1 || System.currentTimeMillis() - lastInitStateTS >= 2500);
        lastTitle = title;

        // These two literals are the same titles set by resumeOperation's tap prompt and by the
        // logged-out paths in showFoodieGuide and clearDataAfterUnLogin. Those titles show the
        // large icon.
        if ("\u70b9\u51fb\u8d5a\u8c46".equals(title) || "\u70b9\u51fb\u767b\u5f55".equals(title)) {
            setVisibility(mTvTitle, View.GONE);

            setVisibility(mTvInitTitle, View.VISIBLE);
            mTvInitTitle.setText(title);

            // Init state is entered only when allowAnim is true. Otherwise only the text switches,
            // and a later call can still enter init state.
            if (!isInitState) {
                if (allowAnim){
                    isInitState = true;
                    lastInitStateTS = System.currentTimeMillis();

                    setVisibility(mIconSmallIV, View.GONE);
                    setVisibility(mIconIV, View.VISIBLE);
                }
            }
        } else {
            // Leaving init state fades the large icon first. The icon swap happens after the fade,
            // and only if it was allowed when this call began.
            if (isInitState) {
                setVisibility(mTvTitle, View.VISIBLE);
                setVisibility(mTvInitTitle, View.GONE);
                mTvTitle.setText(title);

                boolean isAllowable = allowAnim;

                changeFromInitState(new Runnable() {
                    @Override public void run() {
                        if (isAllowable){
                            setVisibility(mIconSmallIV, View.VISIBLE);
                            setVisibility(mIconIV, View.GONE);
                        }

                        // The flag is cleared only when the fade ends, so calls made during the
                        // fade still see init state.
                        isInitState = false;
                    }
                });
            } else {
                setVisibility(mTvTitle, View.VISIBLE);
                setVisibility(mTvInitTitle, View.GONE);
                mTvTitle.setText(title);

                if (allowAnim){
                    setVisibility(mIconSmallIV, View.VISIBLE);
                    setVisibility(mIconIV, View.GONE);
                }

                isInitState = false;
            }
        }
    }

    /**
     * 设置并更新吃货豆悬浮框的进度
     */

    private Runnable mRunnable = new Runnable() {
        // One tick. It stops without reposting when the user is logged out (after clearing data)
        // or the video is paused. Otherwise it advances the tick count, ends the circle at the
        // limit, redraws progress and reposts itself.
        @Override
        public void run() {
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                log("\u5b9a\u65f6\u5668 \u5f53\u524d\u672a\u767b\u5f55");
                clearDataAfterUnLogin();
                return;
            }
            if (mIsVideoPause) {
                log("\u89c6\u9891\u5df2\u6682\u505c\uff0c \u4e0d\u518d\u8f6c\u5708");
                return;
            }

            // The counter is static, so a new controller continues the circle where the last one
            // stopped.
            sLoopTime++;

            int TIMES_EVERY_CIRCLE = getTimesEveryCircle();

            // Example: nextStageNeedTime 15 gives 150 ticks, so a circle ends after 15 s.
            // onOneLoopComplete runs before the reset, so it sees the full count.
            if (sLoopTime >= TIMES_EVERY_CIRCLE) {
                onOneLoopComplete();
                sLoopTime = 0;
            }

            updateProgressBar();

            // Reposts only while stages remain and the detail is present and valid. Otherwise the
            // loop ends, and only resumeOperation starts it again.
            if (sCurStageNum < getTotalStage() && sActivityDetail != null && sIsActivityDetailValid) {
                mHandler.postDelayed(this, MINIMUM_DURATION);
                return;
            }

        }
    };

    /**
     * Static tip switches. Only the Handler messages clear them and nothing in this class sets
     * them back, so each tip can show only until its first hide.
     */
    static boolean sIsFullTipEnable = true;
    static boolean sIsClickTipEnable = true;

    /**
     * Returns true until setInitalPosition has run once.
     */
    public boolean shouldCalculatePosition(){
        if (mIsPositionSet){
            return false;
        }
        return true;
    }

    /**
     * Adds a 6 dp offset and locks the position, so later calls to either setter do nothing.
     */
    public void setInitalPosition(int initPosition){
        if (mIsPositionSet){
            return;
        }
        mContainerView.setInitialPosition(initPosition + DensityUtils.dp2px(6f));
        mIsPositionSet = true;
    }

    /**
     * Applies the value without locking, so a later setInitalPosition can still replace it.
     */
    public void setCachedPosition(int initPosition){
        if (mIsPositionSet){
            return;
        }
        mContainerView.setInitialPosition(initPosition);
    }

    public int getCachedPosition(){
        return MistConstantUtils.getLastFoodieHeight();
    }

    private boolean isFoodieJarvisEnable(){
        return MistConstantUtils.isElemeAndroidEatBeanEnable();
    }

    /**
     * Stops the prize animation, the ticking and both tip timers, then hides the widget and the
     * guide. The tick and stage counters are kept, so a resume continues from where it stopped.
     */
    public void pauseOpertion() {
        mContainerView.stopPrizeAnimation();
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeMessages(MESSAGE_HIDE_TIP);
        mHandler.removeMessages(MESSAGE_CLOSE_CLICK_TIP);
        mContainerView.setVisibility(View.GONE);
        mGuideContainerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only stops ticking. The widget stays visible, and the run loop also checks the flag.
     */
    public void onPauseVideoPlay() {
        mIsVideoPause = true;
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Resumes only if a pause was recorded, so resume calls without a pause do nothing.
     */
    public void onResumeVideoPlay() {
        if (mIsVideoPause) {
            resumeOperation();
        }
        mIsVideoPause = false;
    }

    /**
     * Sends a new query after login, provided task info exists and the callback and task switches
     * are on.
     */
    public void getNewTaskAfterLogin() {
        if (sTaskInfo == null) {
            return;
        }
        if (BaseApplication.getInstance(UserService.class).isLogin() && mContainerCallback != null
                && mContainerCallback.isFoodieContainerSwitchOn() && "1".equals(sTaskInfo.newWatchVideoTaskOpenSwitch)) {
            queryActivityInfo(sTaskInfo.missionCollectionId, sTaskInfo.taskMap == null ? "" : sTaskInfo.taskMap.newWatchVideoTask);
        }
    }

    /**
     * Hides the widget if the feature switch is off, task info is missing, the task switch is not
     * "1", the user closed it, or the callback is missing or switched off. Otherwise it shows the
     * widget, refreshes the title, guide and progress, and may restart ticking.
     */
    public void resumeOperation() {
        if (!isFoodieJarvisEnable() || sTaskInfo == null || !"1".equals(sTaskInfo.newWatchVideoTaskOpenSwitch) || isUserClickedClose() || mContainerCallback == null || !mContainerCallback.isFoodieContainerSwitchOn()) {
            log("resumeOperation \u9690\u85cf\u5403\u8d27\u8c46");
            pauseOpertion();
            return;
        }
        // The exposure tag is set only when the widget changes from hidden to visible, so repeated
        // resumes record one exposure.
        if (mContainerView.getVisibility() != View.VISIBLE) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", BaseApplication.getInstance(UserService.class).getTrackingUserId());
            UTTrackerUtil.setExpoTag(mContainerView, "a13.b18898.Mission.1", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Mission";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            log("resumeOperation\u5403\u8d27\u8c46\u66dd\u5149\u57cb\u70b9");
        }
        mContainerView.setVisibility(View.VISIBLE);
        // Fetches the detail when none is held, for example after logout cleared it. The throttle
        // in queryActivityInfo drops repeats.
        if (sActivityDetail == null && BaseApplication.getInstance(UserService.class).isLogin()) {
            queryActivityInfo(sTaskInfo.missionCollectionId, sTaskInfo.taskMap == null ? "" : sTaskInfo.taskMap.newWatchVideoTask);
        }
        mIsVideoPause = false;
        // Removes any pending tick before a possible repost, so two tick chains never run at once.
        mHandler.removeCallbacks(mRunnable);
        // The forced call resets lastTitle, so the non-forced call with the same text passes the
        // repeat check and runs the visibility logic.
        setTitle("\u8d5a\u5403\u8d27\u8c46", true);
        if (!BaseApplication.getInstance(UserService.class).isLogin()) {
            clearDataAfterUnLogin();
        } else {
            setTitle("\u8d5a\u5403\u8d27\u8c46");
        }
        showFoodieGuide();
        updateProgressBar();
        // With no detail the total is 0, so this branch still runs. Only a positive total that has
        // been reached skips it.
        if (!(sCurStageNum >= getTotalStage() && getTotalStage() > 0)) {
            // A first-time prompt, shown only while the guide has never been tapped and no error
            // is pending.
            if (BaseApplication.getInstance(UserService.class).isLogin() && !isGuideTipClicked() && !isErrorTipCanShow()) {
                log("\u663e\u793a \u70b9\u51fb\u8d5a\u8c46 ");
                setTitle("\u70b9\u51fb\u8d5a\u8c46");
                if (sIsClickTipEnable) {
                    log("\u663e\u793a \u770b\u89c6\u9891\u8d5a\u5403\u8d27\u8c46");
                    mGuideContainerView.setVisibility(View.VISIBLE);
                    mTvGuide.setText("\u770b\u89c6\u9891\u8d5a\u5403\u8d27\u8c46");
                    // Arms the hide timer only when none is pending, so repeated resumes do not
                    // push the hide time back.
                    if (!mHandler.hasMessages(MESSAGE_CLOSE_CLICK_TIP)){
                        mHandler.sendEmptyMessageDelayed(MESSAGE_CLOSE_CLICK_TIP, TIP_CLOSE_CLICK_DURATION);
                    }
                }
            }
            // Ticking starts only after the guide has been tapped once, the widget is enabled, the
            // user is logged in and the detail is present and valid.
            if (sTaskInfo != null && "1".equals(sTaskInfo.newWatchVideoTaskOpenSwitch) && isGuideTipClicked() && mContainerCallback != null && mContainerCallback.isFoodieWidgetEnable() && BaseApplication.getInstance(UserService.class).isLogin() && sActivityDetail != null && sIsActivityDetailValid) {
                mHandler.postDelayed(mRunnable, MINIMUM_DURATION);
            }
        } else {
            log("\u5f53\u5929\u5403\u8d27\u8c46\u5df2\u9886\u6ee1\uff0c \u4e0d\u518d\u5904\u7406");
        }
    }

    /**
     * A null info hides the widget. Otherwise the info is stored, the error flag is cleared, a
     * query is sent when allowed, and the widget is resumed or paused at once using the detail
     * already held.
     */
    public void updateTaskInfoByContainer(DeliciousTabTaskInfo info) {
        if (info == null) {
            pauseOpertion();
            return;
        }
        DeliciousFoodieController.sTaskInfo = info;
        mIsErrorTipEnable = false;

        if (BaseApplication.getInstance(UserService.class).isLogin() && mContainerCallback != null && mContainerCallback.isFoodieContainerSwitchOn()
                && "1".equals(info.newWatchVideoTaskOpenSwitch)) {
            queryActivityInfo(info.missionCollectionId, info.taskMap == null ? "" : info.taskMap.newWatchVideoTask);
        }


        // Runs before the query answers, so the UI first shows the old detail; updateDataByServer
        // refreshes it when the response arrives.
        if ("1".equals(info.newWatchVideoTaskOpenSwitch) && mContainerCallback != null && mContainerCallback.isFoodieContainerSwitchOn()) {
            resumeOperation();
        } else {
            pauseOpertion();
        }
    }


    /**
     * Priority is error tip, then the logged-out prompt, then the all-stages-done tip, and
     * otherwise the guide is hidden. It does nothing while the guide view is not attached to a
     * window.
     */
    final void showFoodieGuide() {
        if (!mGuideContainerView.isAttachedToWindow()) {
            return;
        }
        mGuideContainerView.setVisibility(View.INVISIBLE);
        if (isErrorTipCanShow()) {
            showErrTipWhenMtopFailed();
        } else if (!BaseApplication.getInstance(UserService.class).isLogin()) {
            mTvGuide.setText("\u767b\u5f55\u540e\u5f00\u542f\u5956\u52b1");
            mGuideContainerView.setVisibility(View.VISIBLE);
            setTitle("\u70b9\u51fb\u767b\u5f55");
        } else if (sCurStageNum >= getTotalStage() && sCurStageNum > 0) {
            if (sIsFullTipEnable) {
                mTvGuide.setText("\u660e\u5929\u7ee7\u7eed\u9886\u5956\u52b1\uff5e");
                mGuideContainerView.setVisibility(View.VISIBLE);
                // Like the tap prompt, this arms the hide timer only once.
                if (!mHandler.hasMessages(MESSAGE_HIDE_TIP)){
                    mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_TIP, TIP_HIDE_DURATION);
                }
            }
            setTitle("\u660e\u65e5\u518d\u9886");
            log("\u663e\u793a \u660e\u65e5\u518d\u9886 ");
        } else {
            mGuideContainerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Once the guide has been tapped, or while an error shows, every tap opens the detail page.
     * The first tap records the guide tap and starts the loop.
     */
    private void onClickFoodieCircle() {
        if (isGuideTipClicked() || isErrorTipCanShow()) {
            log("onClickFoodieCircle \u8df3\u8f6c\u5230\u843d\u5730\u9875");
            gotoFoodieDetailPage();
            return;
        }
        log("onClickFoodieCircle \u7ee7\u7eed\u5faa\u73af");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance(UserService.class).getTrackingUserId());
        UTTrackerUtil.trackClick(mContainerView, "Click-StartChihuodou", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Chihuodou";
            }

            @Override
            public String getSpmd() {
                return "Start";
            }
        });
        saveGuideTipClickStatus();
        // If the video is paused, resumeOperation still refreshes the UI, but it clears
        // mIsVideoPause and may post a tick. onPauseVideoPlay then removes the tick and sets the
        // pause again.
        if (!mIsVideoPause) {
            resumeOperation();
        } else {
            resumeOperation();
            onPauseVideoPlay();
        }
    }


    /**
     * Returns 0 without a detail, so stage comparisons must also check for a positive total.
     */
    private int getTotalStage() {
        if (sActivityDetail != null) {
            return sActivityDetail.taskTotalStageNum;
        }
        return 0;
    }

    private int getCurrentStageNumber() {
        if (sActivityDetail != null) {
            return sActivityDetail.currentStageNum;
        }
        return 0;
    }

    /**
     * True when a detail exists but its last response was unusable, or when the last request set
     * the error flag.
     */
    private boolean isErrorTipCanShow() {
        boolean mtopResultInvalid = sActivityDetail != null && !sIsActivityDetailValid;
        return mtopResultInvalid || mIsErrorTipEnable;
    }

    /**
     * Static stage counter. onOneLoopComplete increments it and updateDataByServer resets it from
     * the server.
     */
    private static int sCurStageNum = 0;

    /**
     * 当吃货豆一轮结束时候的事情
     */
    public void onOneLoopComplete() {
        // Shows the coming reward, advances the stage, stops ticking on the last stage, then
        // redraws and requests the prize. The stage advance is local until the prize response
        // replaces it.
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "onOneLoopComplete sCurStage:" + sCurStageNum);
        if (sActivityDetail != null && sActivityDetail.nextStageReceivePrizeNum > 0) {
            mTvReward.setText("+" + sActivityDetail.nextStageReceivePrizeNum);
            log("\u52a8\u753b\u52a0\u8c46\uff1a " + sActivityDetail.nextStageReceivePrizeNum);
        } else {
            log("\u52a8\u753b\u52a0\u8c46\u6570\u91cf \u4e0d\u663e\u793a");
            mTvReward.setText("");
        }
        // Example: total 3 and stage 2 gives stage 3, so the loop stops and the guide shows the
        // done tip.
        sCurStageNum++;
        if (sCurStageNum >= getTotalStage()) {
            sLoopTime = 0;
            mHandler.removeCallbacks(mRunnable);
            showFoodieGuide();
        }
        // Called before the run loop resets sLoopTime, so on a non-final stage the bar briefly
        // draws full (progress 1).
        updateProgressBar();
        setTitle("\u8d5a\u5403\u8d27\u8c46");

        mContainerView.startPrizeAnimation();
        getPraiseBeans();
    }


    /**
     * Without a detail, re-applies the stored task info, which queries again; a null sTaskInfo
     * leads to pauseOpertion. Otherwise it sends the prize request with location and ids.
     */
    private void getPraiseBeans() {
        if (sActivityDetail == null) {
            log("getPraiseBeans \u53c2\u6570\u4e3a\u7a7a");
            updateTaskInfoByContainer(sTaskInfo);
            return;
        }
        // A new random id for each request.
        String requestId = UUID.randomUUID().toString();
        String cityCode = getAddressService().getCityId();
        double latitude = 0;
        double longitude = 0;
        double[] position = getAddressService().getLocation();
        // A location is used only when it has exactly two values, read as latitude then longitude.
        // Otherwise both stay 0.
        if (position != null && position.length == 2) {
            latitude = position[0];
            longitude = position[1];
        }
        String addressCode = getAddressService().getDistrictId();

        NetWorkUtil.makeBuilder()
                .setApiName("mtop.ele.alsc.content.client.task.receivePrize")
                .setVersion("1.0")
                .setOriginJson(true)
                .setNeedEncode(false)
                .setNeedSession(false)
                .addHeader("asac", MistConstantUtils.WATCHVIDEO_PRIZE_SECRET_KEY)
                .addParam("longitude", longitude + "")
                .addParam("latitude", latitude + "")
                .addParam("cityId", cityCode + "")
                .addParam("districtId", addressCode)
                .addParam("missionCollectionId", sTaskInfo.missionCollectionId)
                .addParam("missionId", sTaskInfo.taskMap == null ? "" : sTaskInfo.taskMap.newWatchVideoTask)
                .addParam("userId", BaseApplication.getInstance(UserService.class).getUserId())
                .addParam("systemType", "android")
                .addParam("requestId", requestId)
                .addParam("asac", MistConstantUtils.WATCHVIDEO_PRIZE_SECRET_KEY)
                .addParam("channel", "deliciousChannel")
                .addParam("bizScene", "watchVideoDay")
                .userWua(true)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<FoodieMissionResponse.Bean>() {
                    @Override
                    public void onStart() {
                        LifeTrackerUtils.trackLog(LOG_TAG, 3, "doPraise onStart");
                    }

                    @Override
                    public void onSuccess(FoodieMissionResponse.Bean bean) {
                        // Success requires business success, a granted prize and a returned
                        // result. That result replaces the detail, and updateDataByServer syncs
                        // the stage.
                        if (bean != null && bean.result != null && bean.businessSuccess && bean.result != null &&
                                bean.result.viewTaskResult != null && bean.result.receivePrizeStatus) {
                            log("\u9886\u5956\u6210\u529f");
                            sActivityDetail = bean.result.viewTaskResult;
                            sIsActivityDetailValid = true;
                            mIsErrorTipEnable = false;
                            updateDataByServer();
                        } else {
                            // Any other response marks the detail invalid and shows the error tip,
                            // which also stops ticking.
                            sIsActivityDetailValid = false;
                            mIsErrorTipEnable = true;
                            showErrTipWhenMtopFailed();
                            log("\u9886\u5956\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage, String errorData) {
                        sIsActivityDetailValid = false;
                        mIsErrorTipEnable = true;
                        showErrTipWhenMtopFailed();
                        LifeTrackerUtils.trackLog(LOG_TAG, 3, "\u9886\u5956\u5931\u8d25");
                    }
                }, FoodieMissionResponse.class);
    }

    /**
     * Logged out draws 0. Otherwise progress is ticks over ticks-per-circle; for example 50 of 200
     * gives 0.25.
     */
    private void updateProgressBar() {
        if (!BaseApplication.getInstance(UserService.class).isLogin()) {
            log("updateProgressBar progress 0");
            mProgressView.setCurrrentProgress(0);
            return;
        }
        int timesEveryCircle = getTimesEveryCircle();
        float progress = sLoopTime * 1f / timesEveryCircle;
        // Values outside 0 to 1 are drawn as 0.
        if (progress < 0 || progress > 1) {
            progress = 0;
        }

        log("updateProgressBar progress: " + progress);
        mProgressView.setCurrrentProgress(progress);
    }

    /**
     * Dropped if it comes within 500 ms of the previous query from any instance. Math.abs also
     * drops it if the stored time is ahead of now.
     */
    private void queryActivityInfo(final String missionCollectionId, final String missionId) {
        final long timeNow = SystemClock.elapsedRealtime();
        if (Math.abs(timeNow - sLastMtopQueryTimeStamp) < MINIMUN_MTOP_QUERY_DURATION) {
            return;
        }

        sLastMtopQueryTimeStamp = timeNow;

        // get current location
        double latitude = 0;
        double longitude = 0;
        String cityCode = getAddressService().getCityId();
        String addressCode = getAddressService().getDistrictId();
        double[] position = getAddressService().getLocation();
        if (position != null && position.length == 2) {
            latitude = position[0];
            longitude = position[1];
            LifeTrackerUtils.trackLog(LOG_TAG, 5, "\u5f53\u524d\u7eac\u5ea6\uff1a" + latitude + ", \u7ecf\u5ea6\uff1a" + longitude);
        }

        NetWorkUtil.makeBuilder()
                .setApiName("mtop.ele.alsc.content.client.task.query")
                .setVersion("1.0")
                .setOriginJson(true)
                .setNeedEncode(false)
                .setNeedSession(false)
                .addParam("longitude", longitude + "")
                .addParam("latitude", latitude + "")
                .addParam("cityId", cityCode + "")
                .addParam("districtId", addressCode)
                .addParam("requestId", UUID.randomUUID().toString())
                .addParam("missionCollectionId", missionCollectionId)
                .addParam("missionId", missionId)
                .addParam("userId", BaseApplication.getInstance(UserService.class).getUserId())
                .addParam("systemType", "android")
                .addParam("channel", "deliciousChannel")
                .addParam("bizScene", "watchVideoDay")
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<FoodieMissionResponse.Bean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(FoodieMissionResponse.Bean bean) {
                        // A result is accepted only if it has a positive stage total. Otherwise
                        // the detail is marked invalid and the error tip shows.
                        if (bean != null && bean.result != null && bean.businessSuccess && bean.result != null &&
                                bean.result.viewTaskResult != null && bean.result.viewTaskResult.taskTotalStageNum > 0) {
                            log("queryActivity\u8fd4\u56de\u5408\u6cd5\u503c");
                            sActivityDetail = bean.result.viewTaskResult;
                            sIsActivityDetailValid = true;
                            mIsErrorTipEnable = false;
                            updateDataByServer();
                        } else {
                            log("queryActivity\u8fd4\u56de\u975e\u6cd5\u503c");
                            sIsActivityDetailValid = false;
                            mIsErrorTipEnable = true;
                            showErrTipWhenMtopFailed();
                        }
                        LifeTrackerUtils.trackLog(LOG_TAG, 3, "queryActivityInfo\u6210\u529f");
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage, String errorData) {
                        LifeTrackerUtils.trackLog(LOG_TAG, 3, "queryActivityInfo\u5931\u8d25 ");
                        sIsActivityDetailValid = false;
                        mIsErrorTipEnable = true;
                        showErrTipWhenMtopFailed();
                    }
                }, FoodieMissionResponse.class);
    }

    /**
     * Uses 10 ticks per unit of nextStageNeedTime, which is one second of ticking per unit at 100
     * ms a tick. A value of zero or less falls back to the default.
     */
    public int getTimesEveryCircle() {
        int timesEveryCircle = MAX_ONE_LOOP_DEFAULT;
        if (sActivityDetail != null) {
            try {
                timesEveryCircle = sActivityDetail.nextStageNeedTime <= 0 ? MAX_ONE_LOOP_DEFAULT : 10 * sActivityDetail.nextStageNeedTime;
                // Catches int overflow. Example: 300,000,000 × 10 wraps to a negative number, so
                // the default of 200 is used.
                if (timesEveryCircle < 0) {
                    timesEveryCircle = MAX_ONE_LOOP_DEFAULT;
                }
            } catch (Exception e) {

            } finally {

            }
        }
        return timesEveryCircle;
    }

    /**
     * Takes the stage from the server detail and stops ticking when a positive total is reached.
     * Then it shows or hides the widget according to both callback switches.
     */
    private void updateDataByServer() {
        sCurStageNum = getCurrentStageNumber();
        if (sCurStageNum >= getTotalStage() && getTotalStage() > 0) {
            sLoopTime = 0;
            mHandler.removeCallbacks(mRunnable);
        }
        updateProgressBar();
        if (!(mContainerCallback != null && mContainerCallback.isFoodieWidgetEnable() && mContainerCallback.isFoodieContainerSwitchOn())) {
            pauseOpertion();
        } else {
            resumeOperation();
        }
    }

    /**
     * Looks up the address service once and reuses it.
     */
    private AddressService getAddressService() {
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    /**
     * Falls back to "missionpage" when the task info has no jumpFrom value.
     */
    private String getAppJumpFromParam() {
        return sTaskInfo != null && sTaskInfo.taskMap != null
                && !TextUtils.isEmpty(sTaskInfo.taskMap.jumpFrom)
                ? sTaskInfo.taskMap.jumpFrom : "missionpage";
    }

    /**
     * Sends logged-out users to login. Otherwise it builds a query with location, elapsed seconds
     * and ids, encodes it into a page URL, encodes that URL again, and opens it through the
     * router.
     */
    private void gotoFoodieDetailPage() {
        if (!BaseApplication.getInstance(UserService.class).isLogin()) {
            CommonUtils.gotoLoginActivity(mContainerView.getContext());
            return;
        }
        String cityCode = getAddressService().getCityId();

        double[] position = getAddressService().getLocation();
        double latitude = 0;
        double longitude = 0;
        if (position != null && position.length == 2) {
            latitude = position[0];
            longitude = position[1];
        }

        String taskId = "";
        String spId = "";
        if (sTaskInfo != null) {
            taskId = sTaskInfo.taskMap == null ? "" : sTaskInfo.taskMap.newWatchVideoTask;
            spId = sTaskInfo.missionCollectionId;
        }
        // Converts ticks to seconds at 10 ticks per second; for example 125 ticks gives 12.
        int seconds = sLoopTime / 10;
        String param = String.format("from=%s&longitude=%f&latitude=%f&cityCode=%s&seconds=%d&missionId=%s&missionCollectionId=%s",
                getAppJumpFromParam(), longitude, latitude, cityCode, seconds, taskId, spId);
        String ticket = UrlCoderHelper.encoderUtf8(param);
        String url = "https://m.duanqu.com?_ariver_appid=MINIAPP_APP_ID&page=pages/index/index&query=" + ticket;
        String encodedUrl = UrlCoderHelper.encoderUtf8(url);
        String url1 = "eleme://miniapp?url=" + encodedUrl;
        UrlRouter.create(mContainerView.getContext(), url1).open();

    }

    /**
     * Stops ticking, resets the circle to empty and shows the error guide text. The stage counter
     * is left as it is.
     */
    private void showErrTipWhenMtopFailed() {
        mHandler.removeCallbacks(mRunnable);
        mTvGuide.setText("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
        mGuideContainerView.setVisibility(View.VISIBLE);
        sLoopTime = 0;
        updateProgressBar();
        setTitle("\u8d5a\u5403\u8d27\u8c46");
    }

    /**
     * Resets all shared progress and the detail, so the next resume with a logged-in user queries
     * again.
     */
    private void clearDataAfterUnLogin() {
        sLoopTime = 0;
        sCurStageNum = 0;
        sIsActivityDetailValid = false;
        mIsErrorTipEnable = false;
        sActivityDetail = null;
        updateProgressBar();
        mGuideContainerView.setVisibility(View.VISIBLE);
        mTvGuide.setText("\u767b\u5f55\u540e\u5f00\u542f\u5956\u52b1");
        setTitle("\u70b9\u51fb\u767b\u5f55");
    }

    /**
     * The tap status comes from MistConstantUtils, not from this instance, so it applies to every
     * controller.
     */
    private boolean isGuideTipClicked() {
        boolean status = MistConstantUtils.getLastClickFoodiGuideStatus();
        log("isGuideTipClicked status:" + status);
        return status;
    }

    private void saveGuideTipClickStatus() {
        MistConstantUtils.setLastClickFoodieGuideStatus(true);
    }

    private boolean isUserClickedClose() {
        return sIsUserClosed;
    }

    /**
     * Only called with true in this class.
     */
    private void setUserClickedClose(boolean status) {
        log("setUserClickedClose param:" + status);
        sIsUserClosed = status;
    }

    /**
     * Joins the parts with "###" after each one and logs only when verbose logging was enabled at
     * class load.
     */
    final void log(String... msg) {
        if (!LOG_ENABLE) {
            return;
        }
        if (msg == null || msg.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String str : msg) {
            builder.append(str);
            builder.append("###");
        }
        Log.d("FoodieController", builder.toString());
    }

    /**
     * Host switches: isFoodieContainerSwitchOn decides whether the widget is shown, and
     * isFoodieWidgetEnable additionally decides whether ticking starts and whether server updates
     * resume the widget.
     */
    public interface IFoodieStatus {
        boolean isFoodieWidgetEnable();

        boolean isFoodieContainerSwitchOn();
    }
}

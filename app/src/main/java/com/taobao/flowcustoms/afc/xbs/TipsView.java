/*
 * Shows a draggable floating tip bar over the current activity and reports taps, swipes and expiry
 * to a TipsListener. A single shared instance is built lazily and configured through chained
 * setters, then show() marks it visible and showView() schedules a ShowRunnable that attaches the
 * bar to the activity window's token, retrying until it succeeds. Touch handling moves the bar and
 * changes mShowStatus on release, and a TrayAnimationTimerTask then moves the bar toward the x
 * position for that status. The touch handler, the show runnables and the animation all share and
 * modify mPopupWindowParams, mShowStatus and the static ISSHOW flag.
 */
package com.taobao.flowcustoms.afc.xbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.flowcustoms.afc.AfcCustomSdk;
import com.taobao.flowcustoms.afc.manager.AppRuntimeManager;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;

/**
 * 悬浮窗，用于显示提示性话语框
 */
public class TipsView {
    /**
     * Shared instance; destroy() and an expired showView() set it to null, so the next
     * getInstance() builds a new view.
     */
    public static volatile TipsView sFloatingLayer;
    public LinearLayout mPopView; // 提示窗
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mPopupWindowParams;
    public Handler mAnimationHandler;
    /**
     * Absolute time in epoch milliseconds at which the tip expires; any non-positive value turns
     * off the expiry check in showView().
     */
    public BigDecimal mStayAliveTime = BigDecimal.valueOf(-1);// 默认永远存在
    // 背景色
    public static Integer color = null;
    public ShowRunnable mShowRunnable;
    // ISSHOW悬浮窗是否显示并处于屏幕上
    public static volatile boolean ISSHOW;
    // 拖拽
    private float mPrevDragX;
    private float mPrevDragY;
    private float mStartDragX;
    private BigDecimal mMouseDownTime;
    // 拖拽屏幕高度
    private int mScreenHeight;
    /**
     * Set during a drag once the horizontal distance from the touch-down point exceeds 10px; a
     * release with this set is never treated as a tap.
     */
    private boolean isMove;
    //拖拽的隐藏view
    private LinearLayout mHideView;
    //拖拽显示/隐藏动画
    private Timer mTrayAnimationTimer;
    private TrayAnimationTimerTask mTrayTimerTask;
    // 文案
    private String mContent;
    private TextView mTextContent;
    private LinearLayout mBackGroundView;

    // 互动事件回调
    private TipsListener mListener;
    // 显示方式：只显示一次，一直显示。
    public enum FloatingType {
        SHOW_ONCE, SHOW_ALWAYS
    }
    /**
     * On a left swipe, SHOW_ALWAYS hides the bar and leaves part of it on screen, while SHOW_ONCE
     * closes it.
     */
    private FloatingType mFloatingType;

    // 显示状态：显示，关闭，隐藏
    public enum FloatingShowStatus {
        SHOW, CLOSE, HIDE
    }
    /**
     * Starts as CLOSE; show() only acts from CLOSE, and a CLOSE status makes each animation frame
     * call destroy().
     */
    private FloatingShowStatus mShowStatus;

    /**
     * initParams() has to run before initView() because the inflated view takes mPopupWindowParams
     * as its layout params; initDrag() needs mPopView and so runs last.
     */
    TipsView() {
        isMove = false;
        mContent = null;
        mListener = null;
        mFloatingType = FloatingType.SHOW_ONCE;
        mShowStatus = FloatingShowStatus.CLOSE;
        mAnimationHandler = new Handler();
        initParams();
        initView();
        initDrag();
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even when calls
     * race.
     */
    public static TipsView getInstance() {
        if (sFloatingLayer == null) {
            synchronized (TipsView.class) {
                if (sFloatingLayer == null) {
                    sFloatingLayer = new TipsView();
                }
            }
        }
        return sFloatingLayer;
    }

    /**
     * Empty text is ignored, and so is any text when inflation failed. Returns the shared instance
     * so calls can be chained.
     */
    public TipsView setText(String s) {
        if (mTextContent != null && !TextUtils.isEmpty(s)) {
            mContent = s;
        }
        return sFloatingLayer;
    }

    public TipsView setListener(TipsListener listener) {
        if (listener != null) {
            mListener = listener;
        }
        return sFloatingLayer;
    }

    public TipsView setFloatingType(FloatingType floatingType) {
        mFloatingType = floatingType;
        return sFloatingLayer;
    }

    /**
     * Takes an absolute epoch-millisecond time that showView() compares with
     * System.currentTimeMillis(), not a duration.
     */
    public TipsView setAliveTime(BigDecimal endTime) {
        mStayAliveTime = endTime;
        return sFloatingLayer;
    }

    private void initParams() {
        mScreenHeight = AfcCustomSdk.instance().application.getResources().getDisplayMetrics().heightPixels;
        // An attached-dialog window type needs a parent window token; ShowRunnable takes that
        // token from the activity's decor view.
        mPopupWindowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        mPopupWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mPopupWindowParams.x = 0;
        // Integer division runs first: a 1920px screen gives 1920/6 = 320, and 320*4 = 1280.
        mPopupWindowParams.y = mScreenHeight / 6 * 4;
    }

    private void initView() {
        try {
            Context context = AfcCustomSdk.instance().application;
            mPopView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alibc_floating_layer_layout,null);
            mHideView = (LinearLayout) mPopView.findViewById(R.id.layer_hidepart);
            mBackGroundView = (LinearLayout)mPopView.findViewById(R.id.layer_back_ground);
            mPopView.setLayoutParams(mPopupWindowParams);
            mTextContent = (TextView)mPopView.findViewById(R.id.layer_content);
            mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (color != null) {
                setColor(context,color);
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    private void initDrag() {
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                if (mPopupWindowParams == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start X stays fixed for the whole gesture, for the swipe distance
                        // and the tap tolerance, while the previous X/Y move with each event so
                        // drags use per-event deltas.
                        mStartDragX = event.getRawX();
                        mPrevDragX = event.getRawX();
                        mPrevDragY = event.getRawY();
                        mMouseDownTime = BigDecimal.valueOf(System.currentTimeMillis());
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        BigDecimal upTime = BigDecimal.valueOf(System.currentTimeMillis());
                        // A tap is a release with no drag within 500ms; for example, down at 1000
                        // and up at 1300 is 300ms, which counts as a tap. The tap is consumed only
                        // when a listener exists, and only then is the view destroyed.
                        if ((!isMove) && (mMouseDownTime != null) && (upTime.subtract(mMouseDownTime).floatValue()) < 500) {
                            if (mListener != null) {
                                mListener.onClick();
                                destroy();
                            }
                            return false;
                        }
                        // A left swipe of at least 60px from the touch-down point; for example, a
                        // start of 300 and a release at 220 gives -80.
                        if (mShowStatus == FloatingShowStatus.SHOW && event.getRawX() - mStartDragX <= -60) {
                            if (mFloatingType == FloatingType.SHOW_ALWAYS) {
                                mShowStatus = FloatingShowStatus.HIDE;
                            } else {
                                mShowStatus = FloatingShowStatus.CLOSE;
                            }
                            if (mListener != null) {
                                mListener.onClose();
                            }
                        }
                        // This check runs after the left-swipe check, but the two distances (≤ -60
                        // and ≥ 60) cannot both hold, so one release never hides and then shows
                        // again.
                        if (mShowStatus == FloatingShowStatus.HIDE && event.getRawX() - mStartDragX >= 60) {
                            mShowStatus = FloatingShowStatus.SHOW;
                            if (mListener != null) {
                                mListener.onShow();
                            }
                        }
                        // Every release that is not a tap starts a new animation toward the x
                        // position for the current status.
                        mTrayTimerTask = new TrayAnimationTimerTask();
                        mTrayAnimationTimer = new Timer();
                        // 每16ms一帧
                        mTrayAnimationTimer.schedule(mTrayTimerTask,0,16);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float tmpX = event.getRawX() - mPrevDragX;
                        float tmpY = event.getRawY() - mPrevDragY;
                        mPrevDragX = event.getRawX();
                        mPrevDragY = event.getRawY();
                        int newX = (int) ((float) (mPopupWindowParams.x) + tmpX);
                        int newY = (int) ((float) (mPopupWindowParams.y) + tmpY);
                        mPopupWindowParams.x = newX;
                        mPopupWindowParams.y = newY;
                        // The clamps keep x between minus the hide-part width and 0, so a drag can
                        // push at most the hide part off the left edge.
                        if (mPopupWindowParams.x > 0) {//横坐标最大为0
                            mPopupWindowParams.x = 0;
                        }
                        if (mPopupWindowParams.x <= -mHideView.getWidth()) {//横坐标最小为-隐藏区域的宽度
                            mPopupWindowParams.x = -mHideView.getWidth();
                        }
                        if (mPopupWindowParams.y < 0) {//纵坐标最小为0
                            mPopupWindowParams.y = 0;
                        }
                        // The lower limit keeps the top edge two view-heights above the screen
                        // bottom; for example, a 1920px screen and a 100px view give 1720.
                        if (mPopupWindowParams.y > (mScreenHeight - mPopView.getHeight() * 2)) {
                            mPopupWindowParams.y = mScreenHeight - mPopView.getHeight() * 2;
                        }
                        try {
                            mWindowManager.updateViewLayout(mPopView,mPopupWindowParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Math.abs(mStartDragX - mPrevDragX) > 10) {// 防误操作（判断某轴移动了大于模拟点击事件手抖允许的偏移误差就判定为拖动了）
                            isMove = true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, so the view gets the MOVE and UP events
                // that follow DOWN.
                return true;
            }
        });
    }

    // 显示
    public void show() {
        try {
            // Repeated calls while the bar is shown or hidden do nothing, because the status must
            // be CLOSE and text must have been set.
            if (getInstance() != null && mPopView != null && mShowStatus == FloatingShowStatus.CLOSE && mContent != null) {
                ISSHOW = true;
                mShowStatus = FloatingShowStatus.SHOW;
                if (AppRuntimeManager.getInstance().currentActivity != null) {
                    showView(AppRuntimeManager.getInstance().currentActivity.get());
                    // After 100ms the bar is placed fully off the left edge at -width, and the
                    // animation then moves it toward x = 0 for the SHOW status.
                    mPopView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindowParams.x = -mPopView.getWidth();
                            try {
                                mWindowManager.updateViewLayout(mPopView,mPopupWindowParams);
                            } catch (Exception e) {
                            }
                            mPopView.setVisibility(View.VISIBLE);
                            mTrayTimerTask = new TrayAnimationTimerTask();
                            mTrayAnimationTimer = new Timer();
                            mTrayAnimationTimer.schedule(mTrayTimerTask,0,16);
                        }
                    },100);
                    if (mListener != null) {
                        mListener.onShow();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Tries to add the bar to the activity's window and schedules itself again while the window
     * has no token yet.
     */
    public class ShowRunnable implements Runnable {
        int count = 0;
        private Activity mActivity;

        public ShowRunnable(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void run() {
            // Stops once destroy() or expiry has cleared ISSHOW, which ends any pending retries.
            if (mActivity == null || !ISSHOW) {
                return;
            }
            IBinder windowToken = null;
            try {
                windowToken = mActivity.getWindow().getDecorView().getWindowToken();
            } catch (Exception e) {
            }
            if (windowToken != null) {
                try {
                    mPopupWindowParams.token = windowToken;
                    mPopView.setVisibility(View.VISIBLE);
                    mWindowManager.addView(mPopView,mPopupWindowParams);
                    // After a successful add the activity reference is dropped, so this runnable
                    // no longer holds it.
                    mActivity = null;
                    return;
                } catch (Exception e) {
                    // If the add fails while the view still has a parent, the view is removed and
                    // added again.
                    try {
                        if (mPopView.getParent() != null) {
                            mWindowManager.removeView(mPopView);
                        }
                        mWindowManager.addView(mPopView,mPopupWindowParams);
                        return;
                    } catch (Exception e1) {
                    }
                }
            }
            // 窗口未就绪或添加失败，稍后重试，最多10次
            count++;
            // The token is cleared so the next attempt reads it again from the activity.
            mPopupWindowParams.token = null;
            // Retries reuse the same runnable, so count keeps rising: the first try after 1000ms
            // and up to nine more tries 500ms apart.
            if (count < 10 && mShowRunnable != null) {
                mAnimationHandler.postDelayed(mShowRunnable,500);
            }
        }
    }

    // 显示
    public void showView(Activity activity) {
        try {
            if (mContent != null){
                mTextContent.setText(mContent);
            }
            BigDecimal currentTime = BigDecimal.valueOf(System.currentTimeMillis());
            // Expiry is checked only when showing: once the alive time has passed, the bar is
            // never added and the listener gets onTimeOver.
            if (mStayAliveTime.floatValue() > 0 && currentTime.subtract(mStayAliveTime).floatValue() >= 0) { // 消失时间已经过去
                ISSHOW = false;
                sFloatingLayer = null;
                if (mListener != null) {
                    mListener.onTimeOver();
                }
                return;
            }
            if (getInstance() != null && ISSHOW) {
                mShowRunnable = new ShowRunnable(activity);
                // The delay gives the activity window time to get a token before the first attach
                // attempt.
                mAnimationHandler.postDelayed(mShowRunnable,1000);
            }
        } catch (Throwable ignored0) {
        }
    }

    // 隐藏
    public void hideView() {
        try {
            // Removes the bar from the window but leaves mShowStatus and ISSHOW as they are.
            if (getInstance() != null && ISSHOW) {
                try {
                    mWindowManager.removeViewImmediate(mPopView);
                    mPopupWindowParams.token = null;
                } catch (Exception ignore) {
                }
            }
        } catch (Throwable ignored0) {
        }
    }

    // 关闭并移除悬浮窗
    public void destroy() {
        try {
            // Clearing ISSHOW first makes any pending ShowRunnable return without adding the view.
            ISSHOW = false;
            try {
                mWindowManager.removeViewImmediate(mPopView);
                mPopupWindowParams.token = null;
            } catch (Exception ignore) {
            }
            sFloatingLayer = null;
        } catch (Throwable ignored0) {
        }
    }

    /**
     * Expects the background to be a GradientDrawable, and colorId is a color resource id. The id
     * is also stored statically for instances built later.
     */
    public void setColor(Context context,int colorId) {
        if (mBackGroundView == null) {
            return;
        }
        color = colorId;
        GradientDrawable drawable = (GradientDrawable)mBackGroundView.getBackground();
        drawable.setColor(context.getResources().getColor(colorId));
    }

    /**
     * Chooses the target x from the status at creation: CLOSE moves the bar fully off screen
     * (-width), HIDE leaves all but the hide part visible (-hide width), and SHOW uses 0.
     */
    public class TrayAnimationTimerTask extends TimerTask {
        int mDestX;
        int mDestY;

        public TrayAnimationTimerTask() {
            if (mShowStatus == FloatingShowStatus.CLOSE) {
                mDestX = -mPopView.getWidth();
            } else if (mShowStatus == FloatingShowStatus.HIDE) {
                mDestX = -mHideView.getWidth();
            } else {
                mDestX = 0;
            }
            // The target y is the y position at creation time.
            mDestY = mPopupWindowParams.y;
        }

        @Override
        public void run() {
            try {
                // The Timer thread only posts a frame, and the handler created in the constructor
                // runs the layout update on its looper.
                mAnimationHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 每帧向目标移动剩余距离的1/4，足够接近时直接到位并停止动画
                        if (Math.abs(mPopupWindowParams.x - mDestX) > 4
                                && Math.abs(mPopupWindowParams.y - mDestY) > 4) {
                            // For example, x = -200 with a target of 0 gives 200/4 + (-200) =
                            // -150, and x = -150 then gives -113 because of integer division.
                            mPopupWindowParams.x = (mDestX - mPopupWindowParams.x) / 4 + mPopupWindowParams.x;
                            mPopupWindowParams.y = (mDestY - mPopupWindowParams.y) / 4 + mPopupWindowParams.y;
                        } else {
                            mPopupWindowParams.x = mDestX;
                            mPopupWindowParams.y = mDestY;
                            // Cancelling both the task and its Timer stops any further frames.
                            TrayAnimationTimerTask.this.cancel();
                            mTrayAnimationTimer.cancel();
                        }
                        try {
                            mWindowManager.updateViewLayout(mPopView,mPopupWindowParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A closed bar is removed once it has been moved to its off-screen target.
                        if (mShowStatus == FloatingShowStatus.CLOSE) {
                            destroy();
                        }
                    }
                });
            } catch (Throwable ignored) {
            }
        }
    }
}

/*
 * Watches vertical drags over a bound child view and turns them into offset, expand, fold and hide
 * callbacks on a PullingListener. onInterceptTouchEvent takes over a gesture in two cases: on any
 * press while the recorded status is STATUS_EXPAND, or on a move once the bound view cannot scroll
 * up and the finger is more than the intercept threshold below the start point. onTouchEvent then
 * reports the damped drag distance on each move and, on release, picks hide, expand or fold.
 * Nothing is intercepted until bindSwipeTarget and enableSwipe(true) have both been called. The
 * status changes only through updateSceneLayerStatus, never from the gesture.
 */
package com.taobao.android.searchbaseframe.business.srp.page.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 下拉展开场景层的父布局
 */
public class SwipeRefreshFrameLayout extends FrameLayout {

    private static transient IpChange $ipChange;
    private static final String TAG = "SwipeRefreshFrameLayout";
    /**
     * Values for mCurrentStatus; the touch handlers compare only against STATUS_EXPAND, written as
     * the literal 10002.
     */
    public static final int STATUS_FOLD = 10001;
    public static final int STATUS_EXPAND = 10002;
    public static final int STATUS_HIDDEN = 10003;
    /**
     * Computed once at class initialization from SearchDensityUtil.dip2px(5.0f), so later density
     * changes are not picked up.
     */
    private static final float DEFAULT_INTERCEPT_THRESHOLD = SearchDensityUtil.dip2px(5.0f);
    private static final float DETAULT_PULLING_DAMPING = 0.8f;
    /**
     * Compared on release against the damped offset, which is in MotionEvent pixel units.
     */
    private static final int DEFAULT_EXPAND_THRESHOLD = 200;

    /**
     * Damped drag distance of the current gesture, reset to 0 on each press and after release, so
     * a release with no move carries offset 0.
     */
    private float mCurrentOffset = 0.0f;

    /**
     * Starts at 0, which matches none of the STATUS constants, until updateSceneLayerStatus is
     * called.
     */
    private int mCurrentStatus;
    private int mExpandThreshold = DEFAULT_EXPAND_THRESHOLD;
    /**
     * Set by onInterceptTouchEvent; onTouchEvent handles the gesture itself only while this is
     * true.
     */
    private boolean mIntercepted = false;
    private final float mInterceptThreshold = DEFAULT_INTERCEPT_THRESHOLD;
    private float mPullingDamping = 0.8f;
    private PullingListener mPullingListener;
    private View mTarget;
    private boolean mEnableSwipe = false;
    /**
     * Y of the press, replaced by the current y when a move triggers interception, so the offsets
     * reported afterwards start near zero at the point of takeover.
     */
    private float startY;

    public interface PullingListener {
        void offsetChanged(float offset);

        void sceneLayerExpand(String triggerSource);

        void sceneLayerFold(String triggerSource);

        void sceneLayerHidden(String triggerSource);
    }

    /**
     * 场景层状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface SceneLayerStatus {
    }

    public SwipeRefreshFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SwipeRefreshFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void bindSwipeTarget(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120323")) {
            ipChange.ipc$dispatch("120323", new Object[]{this, view});
            return;
        }
        this.mTarget = view;
    }

    public void setPullingListener(PullingListener pullingListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120383")) {
            ipChange.ipc$dispatch("120383", new Object[]{this, pullingListener});
            return;
        }
        this.mPullingListener = pullingListener;
    }

    /**
     * The gesture handlers read mCurrentStatus but never write it, so the owner must call this
     * whenever the layer changes state.
     */
    public void updateSceneLayerStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120387")) {
            ipChange.ipc$dispatch("120387", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        this.mCurrentStatus = status;
    }

    /**
     * No range check: 0 keeps every reported offset at 0, and values above 1 amplify the drag.
     */
    public void setPullingDamping(float damping) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120375")) {
            ipChange.ipc$dispatch("120375", new Object[]{this, Float.valueOf(damping)});
            return;
        }
        this.mPullingDamping = damping;
    }

    // 设置的是下拉展开的阈值
    public void setInterceptThreshold(int threshold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120366")) {
            ipChange.ipc$dispatch("120366", new Object[]{this, Integer.valueOf(threshold)});
            return;
        }
        this.mExpandThreshold = threshold;
    }

    /**
     * Only forwards to the listener; with no listener the call does nothing, and no status is
     * changed here.
     */
    public void expandSceneLayer(String triggerSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120337")) {
            ipChange.ipc$dispatch("120337", new Object[]{this, triggerSource});
            return;
        }
        PullingListener pullingListener = this.mPullingListener;
        if (pullingListener != null) {
            pullingListener.sceneLayerExpand(triggerSource);
        }
    }

    public void foldSceneLayer(String triggerSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120342")) {
            ipChange.ipc$dispatch("120342", new Object[]{this, triggerSource});
            return;
        }
        PullingListener pullingListener = this.mPullingListener;
        if (pullingListener != null) {
            pullingListener.sceneLayerFold(triggerSource);
        }
    }

    public void hideSceneLayer(String triggerSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120347")) {
            ipChange.ipc$dispatch("120347", new Object[]{this, triggerSource});
            return;
        }
        PullingListener pullingListener = this.mPullingListener;
        if (pullingListener != null) {
            pullingListener.sceneLayerHidden(triggerSource);
        }
    }

    public void enableSwipe(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120333")) {
            ipChange.ipc$dispatch("120333", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.mEnableSwipe = enable;
    }

    /**
     * 展开状态下按下即拦截；目标列表到顶且下拉超过阈值时拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "120350")) {
            View view = this.mTarget;
            // Without a target, or with swipe disabled, the default FrameLayout decision applies.
            if (view == null || !this.mEnableSwipe) {
                return super.onInterceptTouchEvent(motionEvent);
            }
            int action = motionEvent.getAction();
            // Actions are compared as raw ints: 0 is ACTION_DOWN and 2 is ACTION_MOVE. getAction
            // is unmasked, so pointer actions carrying an index never equal them.
            if (action != 0) {
                // canScrollVertically(-1) being false means the target is at its top. Where 5dp is
                // 15px and the press was at y=300, a move to y=316 gives 16 > 15 and intercepts,
                // while y=310 does not.
                if (action == 2 && !view.canScrollVertically(-1) && motionEvent.getY() - this.startY > this.mInterceptThreshold) {
                    this.startY = motionEvent.getY();
                    this.mIntercepted = true;
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            } else {
                // Each press resets the offset and start point so a gesture never inherits the
                // previous one's distance.
                this.mCurrentOffset = 0.0f;
                this.startY = motionEvent.getY();
                // In the expanded state the whole gesture is taken at once, so even a tap ends in
                // hideSceneLayer on release.
                if (this.mCurrentStatus == 10002) {
                    this.mIntercepted = true;
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            // A down or move that does not qualify clears the flag and lifts the parent lock, so
            // children keep the events.
            this.mIntercepted = false;
            requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(motionEvent);
        }
        return ((Boolean) ipChange.ipc$dispatch("120350", new Object[]{this, motionEvent})).booleanValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120357")) {
            return ((Boolean) ipChange.ipc$dispatch("120357", new Object[]{this, motionEvent})).booleanValue();
        } else if (!this.mIntercepted) {
            return super.onTouchEvent(motionEvent);
        } else {
            int action = motionEvent.getAction();
            // Action 1 is ACTION_UP; any other action, such as cancel, returns here without
            // deciding or resetting the offset.
            if (action != 1) {
                if (action == 2) {
                    // Distance below startY, scaled by the damping: startY 300 and y 550 give 250,
                    // times 0.8 is 200; dragging above startY gives a negative value.
                    float y = motionEvent.getY() - this.startY;
                    this.mCurrentOffset = y;
                    float damped = y * this.mPullingDamping;
                    this.mCurrentOffset = damped;
                    SearchLog.logD(TAG, "pulling offset:" + this.mCurrentOffset);
                    PullingListener pullingListener = this.mPullingListener;
                    if (pullingListener != null) {
                        pullingListener.offsetChanged(this.mCurrentOffset);
                    }
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return this.mIntercepted;
            }
            // 抬起时：已展开则隐藏，超过阈值则展开，否则折叠
            if (this.mCurrentStatus == 10002) {
                hideSceneLayer("dragHandler");
            } else if (this.mCurrentOffset > this.mExpandThreshold) {
                expandSceneLayer("dragHandler");
            } else {
                foldSceneLayer("dragHandler");
            }
            // Cleared so a later release without moves does not reuse this gesture's offset.
            this.mCurrentOffset = 0.0f;
            return true;
        }
    }
}

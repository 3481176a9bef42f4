/*
 * Implements a floating view that the user can drag and that then animates to the nearest left or
 * right screen edge. onLayout measures the screen and the view. onTouch tells taps from drags with
 * a 20 pixel threshold and moves the view under the finger. On release, suckToSide animates the
 * view to the chosen edge within vertical bounds. A MovingViewListener hears about move start and
 * end, snap start and finish, and taps, while mIsReadyToMove and mIsSucking carry state between
 * touch events and the animation callbacks.
 */
package com.alibaba.triver.content;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TriverMovingView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, every method
     * except the constructor, including the animation callbacks, forwards its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient  IpChange $ipChange;
    /**
     * Callbacks for the drag lifecycle; for the direction passed to onSuckFinish, onTouch sets 0
     * for the left edge and 1 for the right.
     */
    public interface MovingViewListener {
        /**点击事件 */
        void onClick(View view);
        /** 移动发生时 */
        void onMoveStart(View view);
        /**移动结束时 */
        void onMoveEnd(View view);
        /**吸边动画开始时*/
        void onSuckStart(View view);
        /**吸边动画结束时*/
        void onSuckFinish(View view, int direction);
    }

    private MovingViewListener mListener;
    /**
     * True once a drag has passed the threshold; while it is true, onTouch moves the view and
     * consumes events.
     */
    private boolean mIsReadyToMove = false;
    /**
     * Raw screen coordinates of the last finger down, used only for the drag threshold.
     */
    private float mBeginX = 0f;
    private float mBeginY = 0f;
    /**
     * Left and top position last set during a drag, in raw screen coordinates; it decides the edge
     * and is where the snap animation starts.
     */
    private float mCurrentX = 0f;
    private float mCurrentY = 0f;
    private float mViewWidth;
    private float mViewHeight;

    /**
     * Screen size from the default display, or the parent's measured size when no WindowManager is
     * found; set in onLayout and zero before the first layout.
     */
    private int mMovingMaxWidth;
    private int mMovingMaxHeight;
    /**
     * Half the screen width, the line that splits left snaps from right snaps.
     */
    private int mMovingMiddleWidth;

    /**
     * Vertical bounds for the snapped position: top comes from setSuckedOffsetY, and bottom is the
     * screen height minus top minus the view height.
     */
    private int mOffsetYTop;
    private int mOffsetYBottom;
    /**
     * Edge the view sits on; it is reported to the listener on taps and when a snap finishes.
     */
    private int mDirection;

    /**
     * True while the snap animation runs; a finger release during that time triggers neither a
     * click nor a new snap.
     */
    private boolean mIsSucking;

    /**
     * Registers itself as its own touch and click listener, so gesture handling lives in this
     * class.
     */
    public TriverMovingView(@NonNull Context context) {
        super(context);
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    /**
     * Sets the top bound and, once layout has measured the sizes, recomputes the bottom; e.g.
     * screen height 1920, offset 200 and view height 100 give a bottom of 1620. Before layout only
     * the top is stored, and onLayout derives the bottom.
     */
    public void setSuckedOffsetY(int offsetY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172284")) {
            ipChange.ipc$dispatch("172284", new Object[]{this, offsetY});
            return;
        }
        mOffsetYTop = offsetY;
        if (mMovingMaxHeight > 0 && mViewHeight > 0) {
            mOffsetYBottom =  (int) (mMovingMaxHeight - mOffsetYTop - mViewHeight);
        }
    }

    public void setListener(MovingViewListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172277")) {
            ipChange.ipc$dispatch("172277", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    /**
     * 默认向左或向右移动
     */
    public void setDefaultDirection(int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172271")) {
            ipChange.ipc$dispatch("172271", new Object[]{this, direction});
            return;
        }
        mDirection = direction;
    }

    /**
     * Recomputes the bounds on every layout pass; if reading sizes throws, the old values stay and
     * the error is logged.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172225")) {
            ipChange.ipc$dispatch("172225", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                mMovingMaxWidth = wm.getDefaultDisplay().getWidth();
                mMovingMaxHeight = wm.getDefaultDisplay().getHeight();
            } else {
                // The fallback expects the parent to be a measured ViewGroup; any failure here is
                // caught below.
                ViewGroup parent = (ViewGroup) getParent();
                mMovingMaxWidth = parent.getMeasuredWidth();
                mMovingMaxHeight = parent.getMeasuredHeight();
            }
            mMovingMiddleWidth = mMovingMaxWidth / 2;
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
            //设置起始偏移量
            mOffsetYBottom = (int) (mMovingMaxHeight - mOffsetYTop - mViewHeight);
        } catch (Exception e) {
            Log.e("MovingView", "onLayout get screen width error", e);
        }

    }

    /**
     * Returns true only while dragging, which consumes the event; a tap returns false, leaving
     * further handling such as onClick to the view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172255")) {
            return (Boolean)ipChange.ipc$dispatch("172255", new Object[]{this, view, event});
        }
        switch (event.getAction()) {
            // Resets drag state on each new touch and dims the view as press feedback.
            case MotionEvent.ACTION_DOWN:// 按下事件
                mIsReadyToMove = false;
                mBeginX = event.getRawX();
                mBeginY = event.getRawY();
                setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_MOVE: // 移动事件
                if (!mIsReadyToMove) {
                    // A drag starts once the finger moves more than 20 pixels on either axis from
                    // the down point; smaller jitter still counts as a tap.
                    boolean isMoving = Math.abs(event.getRawY() - mBeginY) > 20f
                            || Math.abs(event.getRawX() - mBeginX) > 20f;
                    if (isMoving) {
                        mIsReadyToMove = true;
                        if (mListener != null) {
                            mListener.onMoveStart(this);
                        }
                        setAlpha(1.0f);
                    }
                }
                break;
            case MotionEvent.ACTION_UP: // 抬起事件
                //手指切换到没有移动状态， 恢复透明度
                setAlpha(1.0f);
                //吸边动画进行中时不处理
                if (!mIsSucking) {
                    // 如果没有开始移动，则是点击事件
                    if (!mIsReadyToMove) {
                        // A tap reports the current edge through onSuckFinish before onClick, so
                        // the listener gets the edge even without an animation.
                        if (mListener != null) {
                            // 通知吸边事件
                            mListener.onSuckFinish(this, mDirection);
                            mListener.onClick(view);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onMoveEnd(this);
                        }

                        float targetX = 0.0f;
                        float targetY = 0.0f;
                        // Example: screen width 1080 gives a middle of 540. With a view 100 wide,
                        // a release at x 600 snaps to x 980 on the right with direction 1, and a
                        // release at x 300 snaps to x 0 on the left with direction 0.
                        if (mCurrentX > mMovingMiddleWidth) {
                            //吸到右侧
                            targetX = (float) mMovingMaxWidth - mViewWidth;
                            mDirection = 1;
                        } else {
                            //吸到左侧
                            mDirection = 0;
                        }

                        // Clamps y into the top and bottom bounds; e.g. bounds 200 and 1620 turn a
                        // release at 1700 into 1620 and a release at 100 into 200.
                        if (mCurrentY < mOffsetYTop) {
                            targetY = mOffsetYTop;
                        } else if (mCurrentY > mOffsetYBottom) {
                            targetY = mOffsetYBottom;
                        } else {
                            targetY = mCurrentY;
                        }
                        suckToSide(mDirection, mCurrentX, targetX , mCurrentY , targetY);
                        // Clearing the flag here makes the code after the switch skip
                        // repositioning and return false for this release.
                        mIsReadyToMove = false;
                    }
                }
                break;
        }
        // Centers the view under the finger; e.g. raw x 500 with a view 100 wide puts its left
        // edge at 450.
        if (mIsReadyToMove) {
            mCurrentX = event.getRawX() - mViewWidth / 2f;
            mCurrentY = event.getRawY() - mViewHeight / 2f;
            setX(mCurrentX);
            setY(mCurrentY);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 吸边
     */
    private void suckToSide(final int direction, float beginX, float toX, float beginY, float toY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172292")) {
            ipChange.ipc$dispatch("172292", new Object[]{this, direction, beginX , toX , beginY , toY});
            return;
        }
        // Animates x and y together over 200 ms from the release point to the target; mIsSucking
        // changes only in these listener callbacks.
        ObjectAnimator xAnimator;
        ObjectAnimator yAnimator;
        xAnimator = ObjectAnimator.ofFloat(this, "x", new float[]{beginX, toX});
        yAnimator = ObjectAnimator.ofFloat(this, "y", new float[]{beginY, toY});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"172188")) {
                    ipChange.ipc$dispatch("172188", new Object[]{this, animator});
                    return;
                }
                // Setting mIsSucking at the start blocks release handling in onTouch until the
                // animation ends.
                if (mListener != null) {
                    //通知吸边事件
                    mListener.onSuckStart(TriverMovingView.this);
                }
                mIsSucking = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"172178")) {
                    ipChange.ipc$dispatch("172178", new Object[]{this, animator});
                    return;
                }
                // Passes the direction captured when the snap began, not whatever mDirection holds
                // later.
                if (mListener != null) {
                    //通知吸边事件
                    mListener.onSuckFinish(TriverMovingView.this, direction);
                }
                mIsSucking = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"172173")) {
                    ipChange.ipc$dispatch("172173", new Object[]{this, animator});
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"172183")) {
                    ipChange.ipc$dispatch("172183", new Object[]{this, animator});
                    return;
                }
            }
        });
        animatorSet.setDuration(200);
        animatorSet.play(xAnimator).with(yAnimator);
        animatorSet.start();
    }

    /**
     * Does nothing beyond the hook check; taps are reported to the listener from onTouch on a
     * release without a drag.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172214")) {
            ipChange.ipc$dispatch("172214", new Object[]{this, view});
            return;
        }
    }

}

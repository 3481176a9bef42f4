/*
 * A floating badge that the user can drag inside its parent FrameLayout, that reports taps through
 * IFoodieCallback, and that plays a staged prize animation. A drag moves the view by rewriting its
 * layout margins, clamped to the parent minus the minimum margins. On release, a ValueAnimator
 * slides the left margin back to the minimum. The prize sequence chains through animation-end
 * listeners: shrink the basic container, grow the prize container, play the animated image once,
 * then grow the basic container back. mCurrentAnimation and mIsUserCanceled carry state across
 * these steps. The sequence cannot start until the image load has delivered an
 * AnimatedImageDrawable.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.utils.DensityUtils;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;

public class FoodieBeanContainerView extends FrameLayout implements View.OnClickListener {

    /**
     * Checked once per instance; when false, log() writes nothing.
     */
    private boolean LOG_ENABLE = Log.isLoggable(FoodieBeanContainerView.class.getSimpleName(), Log.VERBOSE);

    public interface IFoodieCallback {
        void onClickFoodie();

        void onClickCloseIcon();
    }

    private IFoodieCallback mCallback;

    /**
     * Clamp bounds used while dragging. Top and bottom can be replaced through the change methods;
     * left and right keep these values.
     */
    private float mMinTopMargin = DensityUtils.dp2px(12.0F);
    private float mMinBottomMargin = DensityUtils.dp2px(12.0F);
    private float mMinLeftMargin = DensityUtils.dp2px(0.0F);
    private float mMinRightMargin = DensityUtils.dp2px(12.0F);

    private AnimatedImageDrawable mPrizeAnimatedDrawable;
    private TUrlImageView mPrizeBeanView;

    /**
     * Movement below this slop on both axes is treated as a tap, not a drag.
     */
    private final int MINIMUM_DISTANCE = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * Finger position at ACTION_DOWN in view-local coordinates. The view moves along with the
     * finger, so this grab point stays fixed for the whole gesture and each new event position
     * minus it is the offset still to apply.
     */
    private int mLastX = -1, mLastY = -1;
    private ValueAnimator mAnimator;
    private boolean mIsDragging;
    private View mFloatDragView, mCloseView;
    /**
     * Latest view animation of the prize sequence; it is cancelled on restart or stop and checked
     * by isPrizeAnimationRunning.
     */
    private Animation mCurrentAnimation;
    private View mBasicContainerView;
    private ViewGroup mPrizeAnimContainerView;
    /**
     * Set before cancelling so the cancelled animation's onAnimationEnd does not chain into the
     * next stage.
     */
    private boolean mIsUserCanceled;


    public FoodieBeanContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FoodieBeanContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodieBeanContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mist_life_foodie_bean_container, this);

        // The drag only starts when ACTION_DOWN lands inside mFloatDragView, not anywhere in this
        // frame.
        mFloatDragView = findViewById(R.id.resale_foodie_bean_container_view);
        mBasicContainerView = findViewById(R.id.mist_life_delicious_foodiebean_basic_container);
        mPrizeAnimContainerView = (ViewGroup) findViewById(R.id.prize_anim_layout);
        mCloseView = findViewById(R.id.resale_prize_animation_close_foodiebean_icon);
        initPrizeBeanView();
        // Tapping the whole view reports onClickFoodie. The close icon has its own listener, so it
        // reports only onClickCloseIcon.
        setOnClickListener(this);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickCloseIcon();
                }
            }
        });
    }

    private void initPrizeBeanView() {
        mPrizeBeanView = (TUrlImageView) findViewById(R.id.prize_view);
        mPrizeBeanView.setImageUrl(SchemeInfo.wrapAsset("mist_life_delicious_foodiebean_prize_anim.png"));
        mPrizeBeanView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Only an animated result is kept. Capping loops at 0 and stopping leaves it still
                // until doPrizeFiveAnimation plays it.
                if (event != null && event.getDrawable() instanceof AnimatedImageDrawable) {
                    mPrizeAnimatedDrawable = (AnimatedImageDrawable) event.getDrawable();
                    mPrizeAnimatedDrawable.setMaxLoopCount(0);
                    mPrizeAnimatedDrawable.stop();
                }
                return false;
            }
        });
    }

    public void changeMiniumTopMargin(int margin) {
        mMinTopMargin = margin;
    }

    public void changeMiniumBottomMargin(int margin) {
        mMinBottomMargin = margin;
    }

    /**
     * Returns false and does nothing until the image listener has stored the animated drawable.
     */
    public boolean startPrizeAnimation() {
        if (mPrizeAnimatedDrawable == null) {
            return false;
        }
        // The flag must be true before cancel(), because cancelling a running Animation fires
        // onAnimationEnd and would otherwise start the next stage.
        if (mCurrentAnimation != null && !mCurrentAnimation.hasEnded()) {
            mIsUserCanceled = true;
            mCurrentAnimation.cancel();
        }
        mBasicContainerView.setVisibility(View.VISIBLE);
        // Shrinks the basic container from full size to nothing around its centre over 150 ms. On
        // end it hands over to doPrizeScaleAnimation.
        ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                log("startPrizeAnimation isUserCancel:" + mIsUserCanceled);
                if (!mIsUserCanceled) {
                    doPrizeScaleAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.setDuration(150);
        mBasicContainerView.clearAnimation();
        mBasicContainerView.setVisibility(VISIBLE);
        mPrizeAnimContainerView.setVisibility(View.INVISIBLE);
        mCurrentAnimation = anim;
        mBasicContainerView.startAnimation(anim);
        // Reset only after the new animation has started, so the old one's cancel callback has
        // already seen true.
        mIsUserCanceled = false;
        return true;
    }

    /**
     * The flag stays true after the reset, so any end callback fired by the cancel does not
     * continue the chain.
     */
    public void stopPrizeAnimation() {
        mIsUserCanceled = true;
        recoverToNormalState();
    }

    private void doPrizeScaleAnimation() {
        // Grows the prize container from zero to full size around its centre. It is made
        // transparent right after starting and turned opaque 16 ms after the animation starts, so
        // it stays hidden until the scale has begun.
        ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mPrizeAnimContainerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrizeAnimContainerView.setAlpha(1f);
                    }
                }, 16);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                log("devuser", "FoodieBeanContainer doPrizeScaleAnimation end:" + mIsUserCanceled);
                mPrizeAnimContainerView.setVisibility(View.VISIBLE);
                mPrizeAnimContainerView.setAlpha(1f);
                mPrizeAnimContainerView.clearAnimation();

                // A stop or restart during this stage sets the flag, which keeps the image from
                // playing.
                if (!mIsUserCanceled) {
                    doPrizeFiveAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.setDuration(150);
        anim.setFillAfter(true);
        mPrizeAnimContainerView.clearAnimation();
        mCurrentAnimation = anim;
        mPrizeAnimContainerView.startAnimation(anim);

        mPrizeAnimContainerView.setAlpha(0f);
        mBasicContainerView.setVisibility(INVISIBLE);
        mPrizeAnimContainerView.setVisibility(VISIBLE);

    }

    private void doPrizeFiveAnimation() {
        mBasicContainerView.setVisibility(INVISIBLE);
        mPrizeAnimContainerView.setVisibility(VISIBLE);
        mPrizeAnimatedDrawable.stop();
        // One loop only. The listener below fires the recovery when loop 1 completes.
        mPrizeAnimatedDrawable.setMaxLoopCount(1);
        mPrizeAnimatedDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
            @Override
            public boolean onLoopCompleted(int loopCount, int loopsRemaining) {

                if (loopCount == 1) {
                    doRecoverBasicAnimation();
                }

                return true;
            }
        });
        mPrizeAnimatedDrawable.start();
    }

    /**
     * Puts the view into its idle look: basic container opaque and visible, prize container
     * hidden, and no view animation or image playback still running.
     */
    private void recoverToNormalState() {
        mBasicContainerView.setAlpha(1f);
        mBasicContainerView.setVisibility(VISIBLE);
        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
            mCurrentAnimation = null;
        }
        mPrizeAnimContainerView.setVisibility(View.INVISIBLE);
        if (mPrizeAnimatedDrawable != null && mPrizeAnimatedDrawable.isPlaying()) {
            mPrizeAnimatedDrawable.stop();
        }
    }

    private void doRecoverBasicAnimation() {
        // Mirror of doPrizeScaleAnimation for the basic container, with the same alpha 0 then
        // opaque after 16 ms pattern. Its end listener does not check mIsUserCanceled, since this
        // is the last stage.
        ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBasicContainerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBasicContainerView.setAlpha(1f);
                    }
                }, 16);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBasicContainerView.setVisibility(VISIBLE);
                mBasicContainerView.setAlpha(1f);
                mBasicContainerView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.setDuration(150);
        anim.setFillAfter(true);
        mBasicContainerView.clearAnimation();
        mCurrentAnimation = anim;
        mBasicContainerView.startAnimation(anim);

        mBasicContainerView.setAlpha(0f);
        mPrizeAnimContainerView.setVisibility(INVISIBLE);

    }

    /**
     * True if the current view animation has started and not ended, or if the animated image is
     * still playing, which covers the gap between the view animations.
     */
    public boolean isPrizeAnimationRunning() {
        boolean result = false;
        if (mCurrentAnimation != null) {
            result |= mCurrentAnimation.hasStarted() && !mCurrentAnimation.hasEnded();
        }

        if (mPrizeAnimatedDrawable != null) {
            result |= mPrizeAnimatedDrawable.isPlaying();
        }

        return result;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included. A view
     * at x=100 with width 50 accepts raw X from 100 to 150.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view
                .getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final View parentView = (View) getParent();
        int parentWidth = parentView.getWidth();
        int parrentHeight = parentView.getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap-back so the new drag starts from where the view is now.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                // Returning false refuses the gesture, so touches outside mFloatDragView reach
                // views underneath.
                if (!inRangeOfView(mFloatDragView, event)) {
                    return false;
                }
                // Keeps the parent from taking the gesture over, for example to scroll, while the
                // badge is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                setClickable(true);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dX = (int) event.getX() - mLastX;
                int dY = (int) event.getY() - mLastY;
                // Nothing moves until the offset on either axis reaches the touch slop.
                if (Math.abs(dX) >= MINIMUM_DISTANCE || Math.abs(dY) >= MINIMUM_DISTANCE) {
                    mIsDragging = true;
                    final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    int left = dX + lp.leftMargin;
                    int top = dY + lp.topMargin;
                    // keep the view inside the parent's bounds minus the minimum margins
                    if (left < mMinLeftMargin) {
                        left = (int) mMinLeftMargin;
                    } else if (left > (parentWidth - mMinRightMargin - getWidth())) {
                        left = (int) (parentWidth - mMinRightMargin - getWidth());
                    }
                    if (top < mMinTopMargin) {
                        top = (int) mMinTopMargin;
                    } else if (top > (parrentHeight - mMinBottomMargin - getHeight())) {
                        top = (int) (parrentHeight - mMinBottomMargin - getHeight());
                    }
                    // Turning clickable off once a drag starts stops super.onTouchEvent from
                    // treating the release as a click.
                    setClickable(false);
                    lp.leftMargin = left;
                    lp.topMargin = top;
                    setLayoutParams(lp);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a real drag snaps back. The top margin is saved at once because the snap
                // animates only the left margin.
                if (mIsDragging) {
                    doAnimator();
                    MistConstantUtils.setLastFoodieHeight(((FrameLayout.LayoutParams) getLayoutParams()).topMargin);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                mIsDragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Ignored while the user drags or the snap-back runs, so an outside update cannot move the
     * badge away from the finger or the animation.
     */
    public void setInitialPosition(int newMargin) {
        if (mIsDragging) {
            return;
        }

        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin = newMargin;
        setLayoutParams(lp);
    }

    // snaps the view back to the minimum left margin after a drag
    private void doAnimator() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // The overshoot interpolator briefly carries values past mMinLeftMargin before settling.
        // Each value is truncated to an int margin.
        mAnimator = ValueAnimator.ofFloat(layoutParams.leftMargin, mMinLeftMargin);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new OvershootInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                layoutParams.leftMargin = animatedValue instanceof Float ? ((Float) animatedValue).intValue() : 0;
                setLayoutParams(layoutParams);
            }
        });
        mAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            mCallback.onClickFoodie();
        }
    }

    private void log(String... texts) {
        // Writes nothing unless VERBOSE logging is enabled for the class tag or when no texts are
        // given.
        if (!LOG_ENABLE || texts == null || texts.length == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Each text is followed by "###", so log("a", "b") writes "a###b###".
        for (String text : texts) {
            builder.append(text);
            builder.append("###");
        }
        Log.d(FoodieBeanContainerView.class.getSimpleName(), builder.toString());
    }


    /**
     * Replaces any earlier callback. With null, taps on the view and the close icon report
     * nothing.
     */
    public void setCallBack(IFoodieCallback callback) {
        this.mCallback = callback;
    }
}

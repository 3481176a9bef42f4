/*
 * Hosts a pool of ImageViews that float from the bottom centre of the view to the top centre, each
 * along a random cubic curve while shrinking and fading out. A main-looper BubbleHandler drives
 * the loop: each message launches one bubble from the pool in round-robin order and schedules the
 * next message after mInterval. startAnimate and stopAnimate switch the loop through mAnimStarted.
 * Visibility and window-attach changes pause and resume the loop without clearing that flag.
 * onLayout fills the geometry fields that createPath reads, and a pooled view is reused only after
 * its animation ends and hides it again.
 */
package me.ele.component.mist.node.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class BubbleView extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * These eight images fill the pool at construction and stay until setBubbleDrawables replaces
     * them.
     */
    private static final int[] DEFAULT_BUBBLE_IDS = new int[]{
        R.drawable.component_bubble_a,
        R.drawable.component_bubble_b,
        R.drawable.component_bubble_c,
        R.drawable.component_bubble_d,
        R.drawable.component_bubble_e,
        R.drawable.component_bubble_f,
        R.drawable.component_bubble_g,
        R.drawable.component_bubble_h};

    /**
     * The pool of bubble views, in launch order. mIndex is the next slot to try.
     */
    private List<ImageView> mBubbleViews;
    private boolean mAnimStarted = false;

    /**
     * Bubble的产生间隔
     */
    private int mInterval = 1000;
    /**
     * Bubble动画的时长默认3000~6000ms
     */
    private int mTimeMin = 3000;
    private int mTimeMax = 6000;

    /**
     * Set in onLayout and zero before the first layout. All are pixel offsets within this view:
     * the origin is the bottom centre, the end is the top centre, mDeltaL and mDeltaR bound the
     * sideways sway, and mMidYTop and mMidYBottom bound where the curve's middle falls.
     */
    private int mDeltaL;
    private int mDeltaR;
    private int mMidYTop;
    private int mMidYBottom;
    private int mOriginX;
    private int mOriginY;
    private int mEndX;
    private int mEndY;
    private int mIndex;
    /**
     * Kept in pixels and also used to shift path points by half a bubble, so the bubble, not its
     * left edge, is centred.
     */
    private int mBubbleWidth = ScreenUtil2.dpToPxRounded(16.0f);
    private int mBubbleHeight = ScreenUtil2.dpToPxRounded(16.0f);

    private Random mRandom = new Random();

    /**
     * The handler is tied to the main looper, so bubbles are created and animated on the UI
     * thread.
     */
    private BubbleHandler mHandler = new BubbleHandler(this, Looper.getMainLooper());

    public static class BubbleHandler extends Handler {
        private static transient IpChange $ipChange;
        /**
         * The view is held weakly, so a pending delayed message does not keep a discarded view
         * alive.
         */
        private WeakReference<BubbleView> viewRef;

        BubbleHandler(BubbleView view, Looper looper) {
            super(looper);
            viewRef = new WeakReference<BubbleView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56832")) {
                change.ipc$dispatch("56832", new Object[]{this, msg});
                return;
            }
            // Each message launches one bubble and queues the next after the view's current
            // mInterval. The chain runs until removeCallbacksAndMessages clears the queue or the
            // view is collected.
            BubbleView view = viewRef.get();
            if (view != null) {
                view.createBubble();
                view.mHandler.sendMessageDelayed(
                        view.mHandler.obtainMessage(1), view.mInterval);
            }
        }
    }

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBubbleViews();
    }

    private void initBubbleViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56908")) {
            change.ipc$dispatch("56908", new Object[]{this});
            return;
        }
        mBubbleViews = new ArrayList<>();
        // All default views share one LayoutParams built from the 16 dp defaults, since no custom
        // size can have been set yet inside the constructor.
        LayoutParams layoutParams = new LayoutParams(mBubbleWidth, mBubbleHeight);
        for (int res : DEFAULT_BUBBLE_IDS) {
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(res);
            image.setVisibility(INVISIBLE);
            mBubbleViews.add(image);
            addView(image);
        }
    }

    public void setBubbleDrawables(ArrayList<Drawable> imageList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57021")) {
            change.ipc$dispatch("57021", new Object[]{this, imageList});
            return;
        }
        // The old pool is dropped, and the loop is stopped so no pending message fires against an
        // empty or half-built list. The caller must call startAnimate again.
        removeAllViews();
        mBubbleViews.clear();
        stopAnimate();
        LayoutParams layoutParams = new LayoutParams(mBubbleWidth, mBubbleHeight);
        for (Drawable drawable : imageList) {
            if (drawable != null) {
                ImageView image = new ImageView(getContext());
                image.setLayoutParams(layoutParams);
                image.setImageDrawable(drawable);
                image.setVisibility(INVISIBLE);
                mBubbleViews.add(image);
                addView(image);
            }
        }
    }

    /**
     * bubble存在的动画时间
     */
    public void setBubbleDuration(int minDuration, int maxDuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57028")) {
            change.ipc$dispatch("57028", new Object[]{this, minDuration, maxDuration});
            return;
        }
        mTimeMin = minDuration;
        mTimeMax = maxDuration;
    }

    /**
     * bubble的出现间隔
     */
    public void setInterval(int interval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57044")) {
            change.ipc$dispatch("57044", new Object[]{this, interval});
            return;
        }
        mInterval = interval;
    }

    /**
     * The view keeps whatever layout params it already has, and it joins the end of the
     * round-robin order.
     */
    public void addBubbleView(ImageView imageView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56870")) {
            change.ipc$dispatch("56870", new Object[]{this, imageView});
            return;
        }
        if (imageView != null) {
            imageView.setVisibility(INVISIBLE);
            mBubbleViews.add(imageView);
            addView(imageView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56964")) {
            change.ipc$dispatch("56964", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 100 x 200 px view gives an origin of (50, 200) and an end of (50, 0). Sway is
        // 80 px each way, and the mid band spans y 50 to 150.
        mOriginX = (right - left) / 2;
        mOriginY = bottom - top;
        mEndX = mOriginX;
        mEndY = 0;
        mDeltaL = mDeltaR = (int) (mEndX * 1.6f);//左右摆动不超过1.6倍的半宽
        mMidYBottom = (int) (3 * mOriginY / 4f);//四分之三处
        mMidYTop = (int) (mOriginY / 4f);//四分之一处
    }

    public void startAnimate(int delay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57048")) {
            change.ipc$dispatch("57048", new Object[]{this, delay});
            return;
        }
        // The flag guard stops a second call from starting a parallel message chain. mIndex
        // restarts at the first bubble.
        if (!mAnimStarted) {
            mIndex = 0;
            mAnimStarted = true;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), delay);
        }
    }

    public void stopAnimate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57050")) {
            change.ipc$dispatch("57050", new Object[]{this});
            return;
        }
        mAnimStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56998")) {
            change.ipc$dispatch("56998", new Object[]{this, changedView, visibility});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // The loop resumes only if it was started and no tick is already queued, and the queue
            // is cleared first so exactly one chain runs. Hiding the view clears the queue but
            // leaves mAnimStarted set, so showing it again resumes the loop.
            if (mAnimStarted && !mHandler.hasMessages(1)) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 0);
            }
        } else {
            if (mAnimStarted) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56927")) {
            change.ipc$dispatch("56927", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Same resume rule as on becoming visible, which lets a view that was detached
        // mid-animation restart right away when it is attached again.
        if (mAnimStarted && !mHandler.hasMessages(1)) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56937")) {
            change.ipc$dispatch("56937", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // mAnimStarted stays true, so onAttachedToWindow can resume the loop later.
        if (mAnimStarted) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void createBubble() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56885")) {
            change.ipc$dispatch("56885", new Object[]{this});
            return;
        }
        int bubbleSize = mBubbleViews.size();
        if (bubbleSize == 0) {
            return;
        }
        // The index wraps to keep the pool in round-robin order, and it also covers a pool that
        // shrank since the last tick.
        if (mIndex >= mBubbleViews.size()) {
            mIndex = 0;
        }
        final ImageView bubble = mBubbleViews.get(mIndex);
        // A visible view is still mid-flight. This tick is skipped without advancing mIndex, so
        // the next tick tries the same view again.
        if (bubble.getVisibility() == VISIBLE) {
            return;
        }
        mIndex++;
        bubble.setVisibility(VISIBLE);

        final Path path = createPath();
        // nextInt(5) yields 0 to 4, so a bubble ends at scale 1.0, 0.9, 0.8, 0.7 or 0.6.
        float scale = 1 - mRandom.nextInt(5) / 10f;
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(bubble, View.SCALE_X, 1, scale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(bubble, View.SCALE_Y, 1, scale);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bubble, View.ALPHA, 1, 0f);
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        ValueAnimator pathAnim = ValueAnimator.ofFloat(0, 1);
        pathAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            float[] positions = new float[2];
            // The PathMeasure is built once per bubble, and each frame converts the animated
            // fraction into a distance along the curve and moves the view there.
            PathMeasure pathMeasure = new PathMeasure(path, false);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "56816")) {
                    change1.ipc$dispatch("56816", new Object[]{this, animation});
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                pathMeasure.getPosTan(pathMeasure.getLength() * fraction,
                                      positions, null);
                bubble.setX(positions[0]);
                bubble.setY(positions[1]);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim, pathAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "56804")) {
                    change1.ipc$dispatch("56804", new Object[]{this, animation});
                    return;
                }
                // Hiding the view when the animation ends marks it as free for createBubble to
                // reuse.
                bubble.setVisibility(INVISIBLE);
            }
        });
        // The duration is mTimeMin plus a random value in [0, mTimeMax - mTimeMin). With 1800 and
        // 2000 it falls between 1800 and 1999 ms. The bound must be positive, or nextInt throws.
        animatorSet.setDuration(
                mTimeMin + mRandom.nextInt((mTimeMax - mTimeMin)));

        animatorSet.start();
    }

    private Path createPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56893")) {
            return (Path) change.ipc$dispatch("56893", new Object[]{this});
        }
        Path path = new Path();
        // The curve starts with the bubble sitting fully inside the bottom edge, centred
        // horizontally.
        path.moveTo(mOriginX - mBubbleWidth / 2, mOriginY - mBubbleHeight);
        // A random height between the quarter and three-quarter marks. Before layout the band is
        // empty, and coord stays 0 so nextInt gets no zero bound.
        int coord = (mMidYBottom - mMidYTop) > 0 ? mRandom.nextInt((mMidYBottom - mMidYTop)) : 0;
        int yMid1 = (mMidYTop + coord);
        // Example with height 200 and coord 40: yMid1 is 90, the lower control point yMid2 is 145
        // (halfway to the bottom) and the upper one yMid3 is 45 (halfway to the top).
        int yMid2 = yMid1 + (mOriginY - yMid1) / 2;
        int yMid3 = yMid1 - (yMid1 - mEndY) / 2;
        // One control point swings left of centre and the other right, each by up to the sway
        // width. The bound falls back to 1 while the sway is still zero.
        int xMid1 = mOriginX - mBubbleWidth / 2 - mRandom.nextInt(mDeltaL > 0 ? mDeltaL : 1);
        int xMid2 = mOriginX - mBubbleWidth / 2 + mRandom.nextInt(mDeltaR > 0 ? mDeltaR : 1);
        // Swapping the two control points half the time makes the bubble sway right-then-left or
        // left-then-right.
        if (!mRandom.nextBoolean()) {
            int temp = xMid1;
            xMid1 = xMid2;
            xMid2 = temp;
        }
        path.cubicTo(xMid1, yMid2, xMid2, yMid3,
                     mEndX - mBubbleWidth / 2, mEndY);
        return path;
    }

    public void setBubbleWidth(int width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57041")) {
            change.ipc$dispatch("57041", new Object[]{this, width});
            return;
        }
        // Takes dp and stores pixels. The new size affects only views made later by
        // setBubbleDrawables and the path offsets, not views already in the pool.
        mBubbleWidth = ScreenUtil2.dpToPxRounded((float) width);
    }

    public void setBubbleHeight(int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57037")) {
            change.ipc$dispatch("57037", new Object[]{this, height});
            return;
        }
        mBubbleHeight = ScreenUtil2.dpToPxRounded((float) height);
    }

}

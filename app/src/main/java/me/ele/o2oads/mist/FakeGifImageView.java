/*
 * Shows a loaded image and, when auto-play is on, loops a zoom pulse on it by rewriting its image
 * matrix. setImageUrl loads the bitmap and calls start() on success. start() also runs on attach
 * and when the view becomes visible, while detach or becoming hidden calls stop(). start() only
 * goes on when the view is attached, and startInner() only animates with auto-play on and a
 * drawable set. The AnimatorSet is built once, from mScale and mDuration at that moment, and
 * restarts itself from onAnimationEnd for as long as mReady stays true.
 */
package me.ele.o2oads.mist;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.image.MistImageView;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;

public class FakeGifImageView extends MistImageView {

    private static transient IpChange $ipChange;

    /**
     * These are the defaults when no duration or scale style is given; initAnimator shows how they
     * shape the pulse.
     */
    public static final long DEFAULT_DURATION = 1500;
    public static final float DEFAULT_SCALE = 1.25f;

    private boolean mAutoPlay;
    /**
     * This is true from startInner() until stop(), and onAnimationEnd checks it to decide whether
     * to play the set again.
     */
    private boolean mReady;

    private AnimatorSet mAnimatorSet;
    private Matrix mMatrix;
    /**
     * Holds the image matrix's nine values. updateMatrix overwrites only the scale and translation
     * entries and keeps the rest as init() read them.
     */
    private float[] mValues = new float[9];
    private long mDuration = DEFAULT_DURATION;
    private float mScale = DEFAULT_SCALE;

    public FakeGifImageView(Context context) {
        super(context);
        // The MATRIX scale type makes the view draw its image through the matrix that updateMatrix
        // sets.
        setScaleType(ImageView.ScaleType.MATRIX);
        init();
    }

    public void setImageUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64118")) {
            ipChange.ipc$dispatch("64118", new Object[]{this, url});
            return;
        }

        // The image is requested at the view's laid-out size only when both dimensions are
        // positive. MATCH_PARENT and WRAP_CONTENT are negative, so with them, or with no layout
        // params, the URL is loaded with no size.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ImageUrlBuilder builder = ImageUrlBuilder.of(url);
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            builder.setSize(layoutParams.width, layoutParams.height);
        }

        EleImageLoader.load(builder).listener(new ImageLoadListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64192")) {
                    ipChange.ipc$dispatch("64192", new Object[]{this, drawable});
                    return;
                }

                // The drawable is set before start() because startInner() plays nothing without
                // one.
                setImageDrawable(drawable);
                FakeGifImageView.this.start();
            }

            @Override
            public void onFailure(final Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64185")) {
                    ipChange.ipc$dispatch("64185", new Object[]{this, throwable});
                }
            }
        }).start();
    }

    public void setAutoPlay(boolean auto) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64090")) {
            ipChange.ipc$dispatch("64090", new Object[]{this, auto});
            return;
        }

        this.mAutoPlay = auto;
    }

    public void setDuration(long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64098")) {
            ipChange.ipc$dispatch("64098", new Object[]{this, duration});
            return;
        }

        mDuration = duration;
    }

    /**
     * Like setDuration, this only reaches the animation if it is called before the first
     * startInner() builds the animator.
     */
    public void setScale(float mScale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64138")) {
            ipChange.ipc$dispatch("64138", new Object[]{this, mScale});
            return;
        }

        this.mScale = mScale;
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64055")) {
            ipChange.ipc$dispatch("64055", new Object[]{this});
            return;
        }

        // init() runs from the constructor, so mValues starts from the view's first image matrix.
        mMatrix = getImageMatrix();
        mMatrix.getValues(mValues);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64067")) {
            ipChange.ipc$dispatch("64067", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64075")) {
            ipChange.ipc$dispatch("64075", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64076")) {
            ipChange.ipc$dispatch("64076", new Object[]{this, isVisible});
            return;
        }

        // Visibility toggles the pulse as well as attach and detach: becoming visible starts it
        // and becoming hidden stops it.
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            start();
        } else {
            stop();
        }
    }

    private void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64162")) {
            ipChange.ipc$dispatch("64162", new Object[]{this});
            return;
        }

        // mReady is cleared before the cancel so that, when cancelling ends the set,
        // onAnimationEnd sees false and does not start it again.
        mReady = false;
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    private void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64143")) {
            ipChange.ipc$dispatch("64143", new Object[]{this});
            return;
        }

        // A load or a visibility change can arrive while the view is detached. Starting is skipped
        // then, and onAttachedToWindow calls start() later.
        if (isAttachedToWindow()) {
            startInner();
        }
    }

    private void startInner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64149")) {
            ipChange.ipc$dispatch("64149", new Object[]{this});
            return;
        }

        mReady = true;
        if (mAutoPlay && getDrawable() != null) {
            if (mAnimatorSet == null) {
                initAnimator();
            }

            // Cancelling before starting makes a second start, such as a load success after
            // attach, restart the pulse from the beginning.
            mAnimatorSet.cancel();
            mAnimatorSet.start();
        }
    }

    private void initAnimator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64063")) {
            ipChange.ipc$dispatch("64063", new Object[]{this});
            return;
        }

        // The first half grows from 1 to mScale and the second shrinks back. With the defaults
        // that is 1 to 1.25 over 1500 ms, then 1.25 to 1 over 1500 ms. Each update passes the
        // animated value to updateMatrix.
        ValueAnimator inValueAnimator = ValueAnimator.ofFloat(1, mScale);
        inValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63825")) {
                    ipChange.ipc$dispatch("63825", new Object[]{this, animation});
                    return;
                }

                float progress = (Float) animation.getAnimatedValue();
                updateMatrix(progress);
            }
        });

        ValueAnimator outValueAnimator = ValueAnimator.ofFloat(mScale, 1);
        outValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63835")) {
                    ipChange.ipc$dispatch("63835", new Object[]{this, animation});
                    return;
                }

                float progress = (Float) animation.getAnimatedValue();
                updateMatrix(progress);
            }
        });

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(inValueAnimator, outValueAnimator);

        // AnimatorSet.setDuration applies to each child animator, so mDuration is the length of
        // each half, and one full cycle takes twice as long.
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64239")) {
                    ipChange.ipc$dispatch("64239", new Object[]{this, animation});
                    return;
                }

                System.out.println("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64225")) {
                    ipChange.ipc$dispatch("64225", new Object[]{this, animation});
                    return;
                }

                System.out.println("onAnimationEnd");
                // The loop is driven from here and not by a repeat count: each end starts the
                // whole set again while mReady is true.
                if (mReady) {
                    mAnimatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64214")) {
                    ipChange.ipc$dispatch("64214", new Object[]{this, animation});
                    return;
                }

                System.out.println("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64230")) {
                    ipChange.ipc$dispatch("64230", new Object[]{this, animation});
                    return;
                }

                System.out.println("onAnimationRepeat:\t" + isAttachedToWindow());
            }
        });
    }

    private void updateMatrix(float progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64169")) {
            ipChange.ipc$dispatch("64169", new Object[]{this, progress});
            return;
        }

        // Scale around the view centre
        mValues[0] = progress;
        mValues[4] = progress;

        // Indices 0 and 4 are the x and y scale, and 2 and 5 the x and y translation. Shifting by
        // half the growth keeps the centre fixed: a width of 200 at progress 1.25 draws 250 wide,
        // and a shift of -25 leaves 25 px of overflow on each side.
        mValues[2] = -(getWidth() * (progress - 1) / 2);
        mValues[5] = -(getHeight() * (progress - 1) / 2);

        mMatrix.setValues(mValues);
        setImageMatrix(mMatrix);
    }
}

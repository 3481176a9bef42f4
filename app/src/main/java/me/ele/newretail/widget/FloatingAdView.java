/*
 * Shows a floating ad image that slides in sideways while fading in, with an optional red dot or
 * number badge. A caller passes a listener and an AdModel to deliver. When both URLs are present,
 * the image loads asynchronously, and a successful load makes the view visible and runs show. show
 * and hide each build a fresh AnimatorSet from a translationX animator and an alpha animator. They
 * share the showed and animating flags, so neither starts over a running animation or repeats its
 * own end state. showAfterDelay posts show after the delay, hide removes that pending post, and
 * detaching from the window cancels any running set.
 */
package me.ele.newretail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.StringUtils2;

@SuppressLint("AppCompatCustomView")
public class FloatingAdView extends FrameLayout implements View.OnClickListener {

    /**
     * Direction codes stored in animDirection; getTranslationOffset adds the left margin for LEFT
     * and the right margin for RIGHT.
     */
    public final int RIGHT = 0;
    public final int LEFT = 1;

    /**
     * Fallbacks the constructor reads when an attribute is absent: delay and duration in
     * milliseconds, transRatio as a fraction of the view width, and alphaRatio as the alpha at the
     * hidden end of the animations.
     */
    public final int DEFAULT_DELAY = 700;
    public final int DEFAULT_DURATION = 300;
    public final float DEFAULT_TRANS_RATIO = 0.3f;
    public final float DEFAULT_ALPHA_RATIO = 0.5f;
    public final int DEFAULT_ANIM_DIRECTION = 0;

    private ImageView imageView;
    protected TextView mNumberTextView;
    protected View mHotView;

    public long delay;
    public long duration;
    public float transRatio;
    public float alphaRatio;
    public int animDirection;

    /**
     * showed becomes true when a show animation ends and false when a hide ends. animating is true
     * from the start of either set until its end or cancel. Both flags gate show and hide.
     */
    protected boolean showed = false;
    public boolean animating = false;

    public AdContainerListener mAdContainerListener;
    public AdModel mAdModel;

    public ObjectAnimator alpha;
    public ObjectAnimator transX;
    public AnimatorSet mShowAnimSet;
    public AnimatorSet mHideAnimSet;
    public Runnable delayRunnable;

    public FloatingAdView(Context context) {
        super(context, null);
    }

    public FloatingAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.nr_float_view, this);
        // setTransRatio must run before initByDirection, because that method negates the stored
        // ratio for the left and default cases; in the reverse order the sign change would be
        // overwritten.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FloatingAdView, defStyleAttr, 0);
        setDelay(ta.getInt(R.styleable.FloatingAdView_delay, DEFAULT_DELAY));
        setDuration(ta.getInt(R.styleable.FloatingAdView_duration, DEFAULT_DURATION));
        setTransRatio(ta.getFloat(R.styleable.FloatingAdView_transRatio, DEFAULT_TRANS_RATIO));
        setAlphaRatio(ta.getFloat(R.styleable.FloatingAdView_alphaRatio, DEFAULT_ALPHA_RATIO));
        int direction = initByDirection(ta.getString(R.styleable.FloatingAdView_animDirection));
        setAnimDirection(direction);
        ta.recycle();
        initView();
    }


    private void initView() {
        // INVISIBLE rather than GONE keeps the view in layout, so getWidth has a measured value
        // when show computes its start offset.
        setVisibility(INVISIBLE);
        imageView = (ImageView) findViewById(R.id.image);
        mNumberTextView = (TextView) findViewById(R.id.symbol_toobar_message);
        mHotView = findViewById(R.id.redhot_symbol_toobar_message);
        setOnClickListener(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    public void deliver(AdContainerListener listener, AdModel adModel) {
        this.mAdModel = adModel;
        this.mAdContainerListener = listener;
        setModel(adModel);
    }

    private void setModel(AdModel adModel) {
        // Both URLs must be non-empty. Otherwise, or if the image fails to load, the view is set
        // GONE and show is not triggered from here.
        if (adModel.hasImageUrl() && adModel.hasLinkUrl()) {
            EleImageLoader.load(ImageUrlBuilder.of(adModel.getImageUrl()).setSquareDp(60).setFullQuality())
                    .setListener(new ImageLoadListener() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            imageView.setImageDrawable(drawable);
                            setVisibility(VISIBLE);
                            show();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            setVisibility(GONE);
                        }
                    }).start();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 展示红点
     */
    public void showHotRed() {
        if (mHotView != null) {
            mHotView.setVisibility(VISIBLE);
        }
        if (mNumberTextView != null) {
            mNumberTextView.setVisibility(GONE);
        }
    }

    /**
     * 展示数字红点
     *
     * @param sum 要展示的数字
     */
    public void showNumber(int sum) {
        if (mNumberTextView == null) {
            return;
        }

        // Counts above 99 are capped in the text, so 120 shows "99+" while 99 shows "99". Showing
        // the number hides the plain dot, the mirror of showHotRed.
        String str = sum > 99 ? "99+" : String.valueOf(sum);
        if (mNumberTextView != null) {
            mNumberTextView.setVisibility(VISIBLE);
            mNumberTextView.setText(str);
        }
        if (mHotView != null) {
            mHotView.setVisibility(GONE);
        }
    }

    public void showNumByString(String str) {
        if (mNumberTextView != null) {
            mNumberTextView.setVisibility(VISIBLE);
            mNumberTextView.setText(str);
        }
        if (mHotView != null) {
            mHotView.setVisibility(GONE);
        }
    }

    public boolean isNumShow() {
        return mNumberTextView.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏所有红点
     */
    public void hideRed() {
        mHotView.setVisibility(GONE);
        mNumberTextView.setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        // Skipped while any animation runs or once the view is shown, so a repeated load or a
        // delayed post does not restart the slide-in.
        if (!animating && !showed) {
            // Slides from the offset position back to translation 0 while alpha rises from
            // alphaRatio to fully opaque.
            transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getTranslationOffset(), 0);
            transX.setInterpolator(new DecelerateInterpolator());
            transX.setDuration(duration);

            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, alphaRatio, 1);
            alpha.setInterpolator(new DecelerateInterpolator());
            alpha.setDuration(duration);

            mShowAnimSet = new AnimatorSet();
            mShowAnimSet.playTogether(transX, alpha);
            mShowAnimSet.setDuration(duration);
            mShowAnimSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    showed = true;
                }

                // A cancelled show leaves showed false, so a later show can run again;
                // cancelAnimation on detach reaches this path.
                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                    showed = false;
                }
            });

            mShowAnimSet.start();
        }
    }

    public void hide() {
        // The pending showAfterDelay post is dropped first, so the view does not appear after
        // being hidden, even when no hide animation runs.
        if (delayRunnable != null) {
            this.removeCallbacks(delayRunnable);
        }
        // Only a fully shown, idle view is hidden; the reverse animation moves from 0 to the
        // offset and fades down to alphaRatio.
        if (showed && !animating) {
            transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, getTranslationOffset());
            transX.setInterpolator(new DecelerateInterpolator());
            transX.setDuration(duration);

            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1, alphaRatio);
            alpha.setInterpolator(new DecelerateInterpolator());
            alpha.setDuration(duration);

            mHideAnimSet = new AnimatorSet();
            mHideAnimSet.playTogether(transX, alpha);
            mHideAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    showed = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled hide counts the view as still shown, so hide can be called
                    // again.
                    animating = false;
                    showed = true;
                }
            });

            mHideAnimSet.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (mAdContainerListener != null) {
            mAdContainerListener.onAdClick();
        }
    }

    private void cancelAnimation() {
        // Each set is cancelled only while it is running; the cancel fires its onAnimationCancel
        // handler, which clears animating and restores showed.
        if (mShowAnimSet != null && mShowAnimSet.isRunning()) {
            mShowAnimSet.cancel();
        }
        if (mHideAnimSet != null && mHideAnimSet.isRunning()) {
            mHideAnimSet.cancel();
        }
    }

    private int initByDirection(String direction) {
        // 未配置方向时按默认分支处理
        switch (direction == null ? "" : direction) {
            case "left":
                transRatio *= -1;
                return LEFT;
            case "right":
                return RIGHT;
            default:
                transRatio *= -1;
                return RIGHT;
        }
    }

    public float getTranslationOffset() {
        // The offset is width times the signed ratio, plus the margin on the animation side.
        // Example: width 200, ratio -0.3 after the default flip, and RIGHT with rightMargin 20
        // give -60 + 20 = -40. The layout params must be MarginLayoutParams, or the cast throws.
        float offset = getWidth() * transRatio;
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (animDirection == LEFT) {
            offset += layoutParams.leftMargin;
        } else if (animDirection == RIGHT) {
            offset += layoutParams.rightMargin;
        }
        return offset;
    }

    public void showAfterDelay() {
        // Each call replaces delayRunnable, so hide can remove only the most recently posted show.
        delayRunnable = new Runnable() {
            @Override
            public void run() {
                show();
            }
        };

        postDelayed(delayRunnable, delay);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTransRatio(float transRatio) {
        this.transRatio = transRatio;
    }

    public void setAlphaRatio(float alphaRatio) {
        this.alphaRatio = alphaRatio;
    }

    public void setAnimDirection(int animDirection) {
        this.animDirection = animDirection;
    }

    public interface AdContainerListener {
        void onAdClick();
    }

    /**
     * Holds the two URLs; setModel requires both to be non-empty, though only the image URL is
     * read in this view.
     */
    public static class AdModel {

        private String imageUrl;
        private String linkUrl;

        public AdModel(String imageUrl, String linkUrl) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean hasImageUrl() {
            return StringUtils2.isNotEmpty(imageUrl);
        }

        public boolean hasLinkUrl() {
            return StringUtils2.isNotEmpty(linkUrl);
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}

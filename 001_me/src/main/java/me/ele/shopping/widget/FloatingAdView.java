/*
 * Image view for a floating ad that slides in and out horizontally while fading between a partly
 * hidden alpha and full opacity. The XML constructor reads delay, duration, offset ratio, hidden
 * alpha and side, then starts the view invisible and clickable. bind stores the click listener and
 * ad data and loads the image, or hides the view when the ad is off. show and hide build a fresh
 * translation-plus-alpha AnimatorSet each time, guarded by the shown and locked flags.
 * scheduleShow posts a delayed show that hide can cancel, and detaching cancels running
 * animations.
 */
package me.ele.shopping.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import me.ele.AdStyleables;
import me.ele.ImageLoader;

public class FloatingAdView extends ImageView implements View.OnClickListener {

    /**
     * While set, show and hide both return without animating.
     */
    boolean locked;
    protected boolean shown;

    private final int rightSide = 0;
    private final int leftSide = 1;

    private final int defaultDelay = 700;
    private final int defaultDuration = 300;
    private final float defaultOffsetRatio = 0.3f;
    private final float defaultAlpha = 0.5f;
    private final int defaultSide = 0;

    private float hiddenAlpha;
    private float offsetRatio;
    private int side;
    private long animationDuration;
    private long showDelay;

    private AnimatorSet showAnimator, hideAnimator;
    private ObjectAnimator translationAnimator, alphaAnimator;

    private AdClickListener clickListener;

    private Runnable showRunnable;

    public FloatingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shown = false;
        locked = false;
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, AdStyleables.FloatingAdView, defStyleAttr, 0);
        // Each read falls back to the default when the attribute is absent, for example 700 ms
        // delay and 300 ms duration.
        showDelay = styledAttributes.getInt(4, defaultDelay);
        animationDuration = styledAttributes.getInt(3, defaultDuration);
        offsetRatio = styledAttributes.getFloat(0, defaultOffsetRatio);
        hiddenAlpha = styledAttributes.getFloat(1, defaultAlpha);
        // The side must be parsed after offsetRatio is read, because parseSide may flip its sign.
        side = parseSide(styledAttributes.getString(2));
        styledAttributes.recycle();
        setupView();
    }

    public FloatingAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the other constructors, this one neither reads attributes nor calls setupView.
     */
    public FloatingAdView(Context context) {
        super(context, null);
    }

    private void setupView() {
        this.setVisibility(INVISIBLE);
        this.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    private AdInfo adInfo;

    public void bind(final AdClickListener clickListener, final AdInfo adInfo) {
        this.adInfo = adInfo;
        this.clickListener = clickListener;
        loadAd(adInfo);
    }

    private void loadAd(AdInfo adInfo) {
        // An ad that is disabled or unavailable removes the view from layout entirely instead of
        // loading an image.
        if (!adInfo.isEnabled() || !adInfo.isAvailable()) {
            setVisibility(GONE);
        } else {
            ImageLoader.getInstance().size(60).url(adInfo.getImageUrl()).callback(new AdLoadCallback(this)).into(this);
        }
    }

    public void show() {
        if (locked || shown) {
            return;
        }
        // The view starts shifted by the offset and eases back to its resting position while alpha
        // rises from hiddenAlpha to 1.
        translationAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_X, getTranslationOffset(), 0);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        translationAnimator.setDuration(animationDuration);
        alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, hiddenAlpha, 1.0f);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(animationDuration);
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(translationAnimator, alphaAnimator);
        showAnimator.setDuration(animationDuration);
        showAnimator.addListener(new ShowAnimatorListener(this));
        showAnimator.start();
    }

    public void hide() {
        // A pending scheduled show is dropped even when the view is not currently shown, so a
        // delayed show cannot fire after hide.
        if (showRunnable != null) {
            removeCallbacks(showRunnable);
        }
        if (!shown || locked) {
            return;
        }
        // This mirrors show: the view moves from rest out to the offset and fades down to
        // hiddenAlpha.
        translationAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_X, 0, getTranslationOffset());
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        translationAnimator.setDuration(animationDuration);
        alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1.0f, hiddenAlpha);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(animationDuration);
        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(translationAnimator, alphaAnimator);
        hideAnimator.addListener(new HideAnimatorListener(this));
        hideAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Before bind supplies a listener, clicks do nothing.
        if (clickListener != null) {
            clickListener.onAdClick();
        }
    }

    private void cancelAnimations() {
        // Only running animators are cancelled, so a view detached mid-animation stops animating.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    private int parseSide(String side) {
        int r;
        switch (side) {
            // For "right" the ratio keeps its sign, so the view is pushed toward positive x; for
            // "left" the ratio is negated to push toward negative x.
            case "right":
                r = rightSide;
                break;
            case "left":
                r = leftSide;
                offsetRatio *= -1;
                break;
            default:
                r = rightSide;
                offsetRatio *= -1;
                break;
        }
        return r;
    }

    private float getTranslationOffset() {
        final float width = getWidth();
        // For example, width 120 with ratio 0.3 and rightMargin 10 gives 36 + 10 = 46 px of shift
        // on the right side.
        float offset = width * offsetRatio;
        // The cast requires the parent to supply MarginLayoutParams, and the width is 0 until the
        // view has been laid out.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (side == leftSide) {
            offset += layoutParams.leftMargin;
        } else if (side == rightSide) {
            offset += layoutParams.rightMargin;
        }
        return offset;
    }

    public void scheduleShow() {
        // The runnable is kept in a field so that hide can remove it before it runs.
        showRunnable = new StartShowRunnable(FloatingAdView.this);
        postDelayed(showRunnable, showDelay);
    }
}

package me.ele.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.StringUtils;
import me.ele.component.R;

/**
 * Float drawable view.
 */
public class FloatingAdView extends ImageView implements View.OnClickListener {

    public static class AdModel {
        public static transient volatile IpChange $ipChange;
        private String imageUrl;
        private String linkUrl;

        static {
            ReportUtil.addClassCallTime(-1941587103);
        }

        public AdModel(String imageUrl2, String linkUrl2) {
            this.imageUrl = imageUrl2;
            this.linkUrl = linkUrl2;
        }

        /**
         * Reads the image URL; hasImageUrl() treats an empty value as absent.
         */
        public String getImageUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.imageUrl;
            }
            return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
        }

        public boolean hasImageUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return StringUtils.isNotEmpty(this.imageUrl);
            }
            return ((Boolean) ipChange.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue();
        }

        public boolean hasLinkUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return StringUtils.isNotEmpty(this.linkUrl);
            }
            return ((Boolean) ipChange.ipc$dispatch("c.()Z", new Object[]{this})).booleanValue();
        }

        public String getLinkUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.linkUrl;
            }
            return (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this});
        }
    }

    /**
     * Notified whenever the ad view is clicked; this view does not open linkUrl itself.
     */
    public interface AdContainerListener {
        void onAdClicked();
    }

    /**
     * When set, every method here forwards its call to this object instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    private AdContainerListener mAdContainerListener;
    private AdModel mAdModel;
    public ObjectAnimator alpha;
    public float alphaRatio;
    public boolean animating;
    public int animDirection;
    public long delay;
    public Runnable delayRunnable;
    public long duration;
    public final int LEFT;
    public final int RIGHT;
    public final int DEFAULT_DELAY;
    public final int DEFAULT_DURATION;
    public final float DEFAULT_TRANS_RATIO;
    public final float DEFAULT_ALPHA_RATIO;
    public final int DEFAULT_ANIM_DIRECTION;
    public AnimatorSet mHideAnimSet;
    public AnimatorSet mShowAnimSet;
    public boolean showed;
    public float transRatio;
    public ObjectAnimator transX;

    static {
        ReportUtil.addClassCallTime(479299167);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public FloatingAdView(Context context) {
        super(context, null);
        this.RIGHT = 0;
        this.LEFT = 1;
        this.DEFAULT_DELAY = 700;
        this.DEFAULT_DURATION = 300;
        this.DEFAULT_TRANS_RATIO = 0.3f;
        this.DEFAULT_ALPHA_RATIO = 0.5f;
        this.DEFAULT_ANIM_DIRECTION = 0;
        this.showed = false;
        this.animating = false;
    }

    public FloatingAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.RIGHT = 0;
        this.LEFT = 1;
        this.DEFAULT_DELAY = 700;
        this.DEFAULT_DURATION = 300;
        this.DEFAULT_TRANS_RATIO = 0.3f;
        this.DEFAULT_ALPHA_RATIO = 0.5f;
        this.DEFAULT_ANIM_DIRECTION = 0;
        this.showed = false;
        this.animating = false;
        // Indices into the FloatingAdView styleable; each fallback equals the matching DEFAULT_
        // constant, so a missing attribute gives 700 ms delay, 300 ms duration, 0.3 offset ratio
        // and 0.5 alpha.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingAdView, defStyleAttr, 0);
        setDelay((long) typeArray.getInt(2, 700));
        setDuration((long) typeArray.getInt(3, 300));
        setTransRatio(typeArray.getFloat(4, 0.3f));
        setAlphaRatio(typeArray.getFloat(0, 0.5f));
        // Must run after setTransRatio: initByDirection flips the sign of transRatio in place, so
        // setting the ratio afterwards would undo the direction.
        setAnimDirection(initByDirection(typeArray.getString(1)));
        typeArray.recycle();
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // INVISIBLE (4) rather than GONE keeps the view laid out, so getWidth() already has a
            // real value when show() computes its offset after the image loads.
            setVisibility(4);
            setOnClickListener(this);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetachedFromWindow();
            cancelAnimation();
            return;
        }
        ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
    }

    public void deliver(AdContainerListener listener, AdModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The listener is stored before loading starts, so a click that arrives while the
            // image is loading still reaches it.
            this.mAdModel = model;
            this.mAdContainerListener = listener;
            setModel(model);
            return;
        }
        ipChange.ipc$dispatch("deliver.(Lme/ele/component/widget/FloatingAdView$a;Lme/ele/component/widget/FloatingAdView$b;)V", new Object[]{this, listener, model});
    }

    private void setModel(AdModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The ad appears only when both URLs are non-empty; otherwise the view is set to GONE
            // (8) and takes no space.
            if (model.hasImageUrl() && model.hasLinkUrl()) {
                // The image is requested at quality 60; the view becomes visible and slides in
                // only in the success callback.
                ImageLoader.load(ImageRequest.from(model.getImageUrl()).quality(60).build()).listener(new ImageLoadListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            FloatingAdView.this.setImageDrawable(drawable);
                            FloatingAdView.this.setVisibility(0);
                            FloatingAdView.this.show();
                            return;
                        }
                        ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, drawable});
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // A failed load hides the view with GONE, so no empty ad frame stays
                            // on screen.
                            FloatingAdView.this.setVisibility(8);
                        } else {
                            ipChange.ipc$dispatch("onFailure.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                        }
                    }
                }).fetch();
            } else {
                setVisibility(8);
            }
        } else {
            ipChange.ipc$dispatch("setModel.(Lme/ele/component/widget/FloatingAdView$b;)V", new Object[]{this, model});
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Ignored while a show or hide is running or once the ad is already shown, so repeated
            // calls start at most one animation.
            if (!this.animating && !this.showed) {
                // Slides from the offset back to the resting position while fading from alphaRatio
                // to fully opaque.
                this.transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getTranslationOffset(), 0.0f);
                this.transX.setInterpolator(new DecelerateInterpolator());
                this.transX.setDuration(this.duration);
                this.alpha = ObjectAnimator.ofFloat(this, View.ALPHA, this.alphaRatio, 1.0f);
                this.alpha.setInterpolator(new DecelerateInterpolator());
                this.alpha.setDuration(this.duration);
                this.mShowAnimSet = new AnimatorSet();
                this.mShowAnimSet.playTogether(this.transX, this.alpha);
                this.mShowAnimSet.setDuration(this.duration);
                this.mShowAnimSet.addListener(new AnimatorListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // While animating is true, both show() and hide() do nothing.
                            FloatingAdView.this.animating = true;
                        } else {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            FloatingAdView.this.animating = false;
                            FloatingAdView.this.showed = true;
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            FloatingAdView.this.animating = false;
                            // A cancelled show counts as not shown, so a later show() can start
                            // again.
                            FloatingAdView.this.showed = false;
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    }
                });
                this.mShowAnimSet.start();
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Drops a pending showAfterDelay() call so the ad cannot slide back in after being
            // hidden.
            if (this.delayRunnable != null) {
                removeCallbacks(this.delayRunnable);
            }
            // Only a fully shown, idle ad can be hidden; a hide requested during the show
            // animation is ignored.
            if (this.showed && !this.animating) {
                this.transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0.0f, getTranslationOffset());
                this.transX.setInterpolator(new DecelerateInterpolator());
                this.transX.setDuration(this.duration);
                // Fades to alphaRatio, not 0, so a hidden ad stays partly visible at the offset
                // position.
                this.alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, this.alphaRatio);
                this.alpha.setInterpolator(new DecelerateInterpolator());
                this.alpha.setDuration(this.duration);
                this.mHideAnimSet = new AnimatorSet();
                this.mHideAnimSet.playTogether(this.transX, this.alpha);
                this.mHideAnimSet.addListener(new AnimatorListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            FloatingAdView.this.animating = true;
                        } else {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            FloatingAdView.this.animating = false;
                            FloatingAdView.this.showed = false;
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            FloatingAdView.this.animating = false;
                            // A cancelled hide leaves the ad counted as shown, so a later hide()
                            // can run again.
                            FloatingAdView.this.showed = true;
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    }
                });
                this.mHideAnimSet.start();
            }
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A click before deliver() has set a listener does nothing.
            if (this.mAdContainerListener != null) {
                this.mAdContainerListener.onAdClicked();
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    /**
     * Cancelling triggers each set's onAnimationCancel, which clears animating and sets showed.
     */
    private void cancelAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both sets are checked because either one may be running when the view is detached.
            if (this.mShowAnimSet != null && this.mShowAnimSet.isRunning()) {
                this.mShowAnimSet.cancel();
            }
            if (this.mHideAnimSet != null && this.mHideAnimSet.isRunning()) {
                this.mHideAnimSet.cancel();
            }
        } else {
            ipChange.ipc$dispatch("cancelAnimation.()V", new Object[]{this});
        }
    }

    // Maps the direction attribute to LEFT/RIGHT and adjusts the sign of transRatio.
    private int initByDirection(String direction) {
        // Returns LEFT (1) or RIGHT (0). "left" negates transRatio, so with the default 0.3 it
        // becomes -0.3.
        int i = 1;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            switch (direction) {
                case "left":
                    this.transRatio *= -1.0f;
                    break;
                case "right":
                    i = 0;
                    break;
                default:
                    this.transRatio *= -1.0f;
                    i = 0;
                    break;
            }
        } else {
            i = ((Number) ipChange.ipc$dispatch("initByDirection.(Ljava/lang/String;)I", new Object[]{this, direction})).intValue();
        }
        return i;
    }

    /**
     * Horizontal distance, in pixels, between the resting position and the hidden position:
     * transRatio * width plus the margin on the animated side. For RIGHT with width 200, ratio 0.3
     * and rightMargin 16: 60 + 16 = 76, so the ad starts 76 px to the right.
     */
    public float getTranslationOffset() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Before layout the width is 0, so the offset is only the margin.
            float width = (float) getWidth();
            float offset = this.transRatio * width;
            // The layout params must be MarginLayoutParams; any other type makes this cast throw
            // ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (this.animDirection == 1) {
                return offset + ((float) params.leftMargin);
            }
            if (this.animDirection == 0) {
                return offset + ((float) params.rightMargin);
            }
            return offset;
        }
        return ((Number) ipChange.ipc$dispatch("getTranslationOffset.()F", new Object[]{this})).floatValue();
    }

    /**
     * Each call replaces delayRunnable; hide() can remove only the most recently posted one.
     */
    public void showAfterDelay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.delayRunnable = new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        FloatingAdView.this.show();
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            };
            // The runnable is posted on this view, so it waits delay milliseconds and then calls
            // show(), which still follows show()'s guards.
            postDelayed(this.delayRunnable, this.delay);
            return;
        }
        ipChange.ipc$dispatch("showAfterDelay.()V", new Object[]{this});
    }

    public void setDelay(long delay2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.delay = delay2;
        } else {
            ipChange.ipc$dispatch("setDelay.(J)V", new Object[]{this, Long.valueOf(delay2)});
        }
    }

    public void setDuration(long duration2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.duration = duration2;
        } else {
            ipChange.ipc$dispatch("setDuration.(J)V", new Object[]{this, Long.valueOf(duration2)});
        }
    }

    public void setTransRatio(float transRatio2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.transRatio = transRatio2;
        } else {
            ipChange.ipc$dispatch("setTransRatio.(F)V", new Object[]{this, Float.valueOf(transRatio2)});
        }
    }

    public void setAlphaRatio(float alphaRatio2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.alphaRatio = alphaRatio2;
        } else {
            ipChange.ipc$dispatch("setAlphaRatio.(F)V", new Object[]{this, Float.valueOf(alphaRatio2)});
        }
    }

    public void setAnimDirection(int animDirection2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.animDirection = animDirection2;
        } else {
            ipChange.ipc$dispatch("setAnimDirection.(I)V", new Object[]{this, Integer.valueOf(animDirection2)});
        }
    }

    // Routes super calls requested by a hot patch.
    public static Object ipc$super(FloatingAdView view, String name, Object... args) throws InstantReloadException {
        // Unknown names throw InstantReloadException instead of returning null.
        switch (name.hashCode()) {
            case 949399698:
                view.super$onDetachedFromWindow();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/component/widget/FloatingAdView"));
        }
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

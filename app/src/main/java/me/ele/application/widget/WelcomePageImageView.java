/*
 * A Fresco image view for welcome pages that reads its image URI and two flags from XML
 * attributes, then loads the image either at once or when its page settles. Static views load in
 * the constructor. Other views wait for PageScrollListener, which calls loadImage when a page's
 * offset is exactly zero. Each load installs a controller whose listener plays an animated image
 * through a single pass. A counter blocks repeat loads when playOnce is set.
 */
package me.ele.application.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.animator.AnimatedDrawable2ValueAnimatorHelper;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

import me.ele.application.R;
import me.ele.welcomepage.PageTransformAdapter;

public class WelcomePageImageView extends SimpleDraweeView {

    private String uri;
    private boolean playOnce;
    /**
     * Counts the controllers set by loadImage; with playOnce, any value above zero blocks further
     * loads.
     */
    private int loadCount;

    public WelcomePageImageView(Context context) {
        this(context, null, 0);
    }

    public WelcomePageImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomePageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WelcomePageImageView, defStyleAttr, 0);
        uri = a.getString(R.styleable.WelcomePageImageView_uri);
        // Defaults to true, so a view without this attribute loads its image in the constructor.
        boolean isStatic = a.getBoolean(R.styleable.WelcomePageImageView_isStatic, true);
        playOnce = a.getBoolean(R.styleable.WelcomePageImageView_playOnce, false);
        a.recycle();
        configure(isStatic);
    }

    private void configure(boolean isStatic) {
        setScaleType(ImageView.ScaleType.MATRIX);
        if (isStatic) {
            loadImage();
        }
    }

    public void loadImage() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // A focus point of x 0.5, y 1 is the horizontal center of the image's bottom edge.
        hierarchy.setActualImageFocusPoint(new PointF(0.5f, 1f));
        // Needs a URI to load; for example, playOnce true with loadCount 1 skips the load, while
        // playOnce false reloads on every call.
        if (uri != null && !(playOnce && loadCount > 0)) {
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    onAnimatedImageSet(id, (ImageInfo) imageInfo, animatable);
                }

                public void onAnimatedImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // Only an animated image supplies an Animatable here, so a still image gets no
                    // animator.
                    if (animatable != null) {
                        ValueAnimator valueAnimator =
                                AnimatedDrawable2ValueAnimatorHelper.createValueAnimator((AnimatedDrawable2) animatable);
                        // A repeat count of 0 runs the animation once instead of looping it.
                        valueAnimator.setRepeatCount(0);
                        valueAnimator.start();
                    }
                }
            };
            setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setControllerListener(listener)
                    .build());
            // Incremented only inside the guarded branch, so calls that were skipped do not count.
            loadCount++;
        }
    }

    public static class PageScrollListener implements PageTransformAdapter.Transformer {
        @Override
        public void transform(View page, float positionOffset) {
            // The page must be a WelcomePageImageView, or this cast throws ClassCastException.
            WelcomePageImageView imageView = (WelcomePageImageView) page;
            // Only an offset of exactly 0 triggers a load; any nonzero offset does nothing.
            if (positionOffset == 0) {
                imageView.loadImage();
            }
        }
    }
}

/*
 * Shows a welcome page image through Fresco, using the URI given in layout attributes. The image
 * loads either right away during construction or later, when a pager transform reports that the
 * page has settled. The constructor reads uri, playOnce and isStatic, and setStaticMode loads at
 * once only for static views. Otherwise ScrollLoader calls loadImage when the page offset is
 * exactly 0. Each loadImage call sets a new controller, and loadCount lets playOnce views ignore
 * every request after the first.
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
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.animator.AnimatedDrawable2ValueAnimatorHelper;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

import me.ele.application.R;
import me.ele.welcomepage.PageTransformAdapter;

public class WelcomePageImageView extends SimpleDraweeView {

    private String imageUri;
    private boolean playOnce;

    /**
     * Counts load requests, not finished loads: it rises as soon as a controller is set, before
     * the image arrives.
     */
    private int loadCount;

    public WelcomePageImageView(Context context) {
        this(context, null);
    }

    public WelcomePageImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomePageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WelcomePageImageView,
                defStyleAttr, 0);

        imageUri = a.getString(R.styleable.WelcomePageImageView_uri);
        playOnce = a.getBoolean(R.styleable.WelcomePageImageView_playOnce, false);
        // isStatic defaults to true, so a view without this attribute loads during construction.
        boolean isStatic = a.getBoolean(R.styleable.WelcomePageImageView_isStatic, true);

        a.recycle();

        setStaticMode(isStatic);
    }

    private void setStaticMode(boolean isStatic) {
        setScaleType(ImageView.ScaleType.MATRIX);
        if (isStatic) {
            loadImage();
        }
    }

    public void loadImage() {
        // Set on every call, even when there is no URI, so the focus point (horizontal center,
        // bottom edge) is always applied.
        getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 1f));
        if (imageUri == null) {
            return;
        }
        // With playOnce, the first call leaves loadCount at 1, so a later ScrollLoader trigger
        // returns here and does nothing.
        if (playOnce && loadCount > 0) {
            return;
        }

        ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                this.onImageReady(id, imageInfo, animatable);
            }

            public void onImageReady(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (animatable != null) {
                    // The cast requires Fresco's animated result to be an AnimatedDrawable2. A
                    // repeat count of 0 makes the animation play a single pass.
                    AnimatedDrawable2 animation = (AnimatedDrawable2) animatable;
                    ValueAnimator animator = AnimatedDrawable2ValueAnimatorHelper.createValueAnimator(animation);
                    animator.setRepeatCount(0);
                    animator.start();
                }
            }
        };

        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(imageUri)
                .setControllerListener(listener)
                .build();

        setController(draweeController);
        loadCount++;
    }

    public static class ScrollLoader implements PageTransformAdapter.Transformer {
        @Override
        public void transform(View view, float offset) {
            WelcomePageImageView wpImageView = (WelcomePageImageView) view;
            // Exact comparison, so only a fully settled page triggers a load, never one partway
            // through a swipe.
            if (offset == 0) {
                wpImageView.loadImage();
            }
        }
    }
}

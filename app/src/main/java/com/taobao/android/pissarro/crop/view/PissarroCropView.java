/*
 * Combines a gesture-driven crop image view and a crop-frame overlay, both inflated from one
 * layout, into a single cropping widget. Changes to the frame rectangle on the overlay are pushed
 * into the image view as its crop rectangle. Aspect-ratio changes reported by the image view are
 * stored here and passed on to the overlay. Rotation runs as a 250 ms animation that hides the
 * overlay until it ends, then rescales the image and inverts the overlay's target ratio.
 */
package com.taobao.android.pissarro.crop.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.crop.callback.CropBoundsChangeListener;
import com.taobao.android.pissarro.crop.callback.OverlayViewChangeListener;

import me.ele.R;

public class PissarroCropView extends FrameLayout {

    private GestureCropImageView mGestureCropImageView;
    private final OverlayView mViewOverlay;

    private float mTargetAspectRatio;
    private float mPreviousAngle;

    private ValueAnimator mValueAnimator;

    public PissarroCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PissarroCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated children to this layout, so the findViewById lookups
        // that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.pissarro_crop_view, this, true);

        mGestureCropImageView = findViewById(R.id.image_view_crop);
        // 设置图片不可以旋转
        mGestureCropImageView.setRotateEnabled(false);
        mViewOverlay = findViewById(R.id.view_overlay);

        mViewOverlay.setFreestyleCropMode(1);

        mGestureCropImageView.setImageToWrapCropBounds();

        // Both children read their settings from the same attribute array, so it is recycled only
        // after both have finished with it.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PissarroCropView);
        mViewOverlay.processStyledAttributes(a);
        mGestureCropImageView.processStyledAttributes(a);
        a.recycle();

        mViewOverlay.setImageView(mGestureCropImageView);
        setListenersToViews();
    }

    private void setListenersToViews() {
        // 裁剪比例变更监听
        mGestureCropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                // This value is kept so that reset() can restore the overlay to the ratio the
                // image view last reported.
                mTargetAspectRatio = cropRatio;
                mViewOverlay.setTargetAspectRatio(cropRatio);
            }
        });

        // 裁剪框变化监听
        mViewOverlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                mGestureCropImageView.setCropRect(cropRect);
            }
        });
    }


    public void resetRotation() {
        // Rotating by the negative of the current angle brings the image back to zero degrees;
        // wrapping then refits the image to the crop bounds.
        mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    public void rotateByAngle(float angle) {
        // A call made while an animation is still running is dropped, so two animators never share
        // mPreviousAngle.
        if (mValueAnimator != null && mValueAnimator.isRunning()) return;

        mValueAnimator = ValueAnimator.ofFloat(0, angle).setDuration(250);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The animated value runs cumulatively from 0 to angle, but postRotate takes a
                // step. For angle 90 with values 0, 30, 60 and 90, the steps are 0, 30, 30 and 30,
                // which add up to 90.
                mGestureCropImageView.postRotate(value - mPreviousAngle);
                mPreviousAngle = value;
            }
        });

        mValueAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mViewOverlay.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared so that the next animation measures its first step from zero.
                mPreviousAngle = 0;
                float aspectRatio = mViewOverlay.getTargetAspectRatio();
                mGestureCropImageView.postScale(aspectRatio);
                // After scaling, the overlay ratio is inverted; for example, 0.75 becomes about
                // 1.33, which swaps the frame's width and height.
                mViewOverlay.setTargetAspectRatio(1 / aspectRatio);
                mViewOverlay.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // On cancel the image is not rescaled and the ratio is not inverted; only the step
                // tracking is cleared and the overlay is shown again.
                mPreviousAngle = 0;
                mViewOverlay.setVisibility(VISIBLE);
            }
        });

        mValueAnimator.start();
    }

    @Nullable
    public Bitmap getCroppedBitmap() {
        return mGestureCropImageView.getCroppedBitmap();
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return mViewOverlay;
    }

    /**
     * Restores the stored aspect ratio before rotation is undone, then lets the image view lay the
     * image out again.
     */
    public void reset() {
        mViewOverlay.setTargetAspectRatio(mTargetAspectRatio);
        resetRotation();
        mGestureCropImageView.onImageLaidOut();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false makes children show their pressed state right away, with no delay as in
        // a scrolling container.
        return false;
    }

    /**
     * Gives every listener callback an empty body, so the anonymous listener above overrides only
     * the callbacks it needs.
     */
    public class AnimatorAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}

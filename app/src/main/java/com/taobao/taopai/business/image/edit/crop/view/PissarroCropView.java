/*
 * Hosts a crop editor that inflates a layout holding a gesture-driven image view and an overlay
 * frame, then keeps the two in step through listeners. The image view reports crop aspect-ratio
 * changes, which the overlay adopts, while the overlay reports crop rectangle edits, which the
 * image view adopts. Public methods animate or undo rotation, restore the stored aspect ratio and
 * expose the crop rectangle, cropped bitmap and both child views. Each method first checks the
 * hot-patch hook and returns early when a patch takes the call.
 */
package com.taobao.taopai.business.image.edit.crop.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.android.pissarro.crop.callback.CropBoundsChangeListener;
import com.taobao.android.pissarro.crop.callback.OverlayViewChangeListener;
import com.taobao.android.pissarro.crop.view.GestureCropImageView;
import com.taobao.android.pissarro.crop.view.OverlayView;

import me.ele.R;

public class PissarroCropView extends FrameLayout {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * Found by id in the constructor; every other method assumes it is set, though getCropRect
     * still guards against null.
     */
    private GestureCropImageView mGestureCropImageView;
    /**
     * Final because it is bound once in the constructor and its listener and image link are fixed
     * from then on.
     */
    private final OverlayView mViewOverlay;
    /**
     * Kept between calls so rotateByAngle can detect a rotation still running and ignore new
     * requests.
     */
    private ValueAnimator mValueAnimator;
    /**
     * mPreviousAngle holds the animated value applied on the last frame and is reset to 0 when an
     * animation ends or is cancelled; mTargetAspectRatio holds the last ratio reported by the
     * image view and stays 0 until that first callback.
     */
    private float mPreviousAngle, mTargetAspectRatio;


    static {
        ReportUtil.addClassCallTime(63008463);
    }

    public PissarroCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PissarroCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated children to this layout, so the findViewById calls below can
        // locate them.
        LayoutInflater.from(context).inflate(R.layout.taopai_crop_view, this, true);

        mGestureCropImageView = (GestureCropImageView) findViewById(R.id.image_view_crop);
        // Rotation gestures are switched off, so rotation only happens through rotateByAngle and
        // resetRotation.
        mGestureCropImageView.setRotateEnabled(false);

        mViewOverlay = (OverlayView) findViewById(R.id.view_overlay);

        mViewOverlay.setFreestyleCropMode(1);
        mGestureCropImageView.setImageToWrapCropBounds();

        // The same styled attributes feed both child views, and the array is recycled only after
        // both have read it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PissarroCropView);

        mViewOverlay.processStyledAttributes(a);

        mGestureCropImageView.processStyledAttributes(a);
        a.recycle();

        // Links the overlay to the image view it frames; listeners are wired last, once both views
        // are bound.
        mViewOverlay.setImageView(mGestureCropImageView);

        setListenersToViews();
    }

    @NonNull
    public RectF getCropRect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134716")) {
            return (RectF) ipChange.ipc$dispatch("134716", new Object[]{this});
        }

        // Falls back to an empty rectangle so the @NonNull contract holds even without an image
        // view.
        if (mGestureCropImageView != null) {
            return mGestureCropImageView.getCropRect();
        }
        return new RectF();
    }

    private void setListenersToViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134738")) {
            ipChange.ipc$dispatch("134738", new Object[]{this});
            return;
        }

        // Image view to overlay: each new crop ratio is stored for reset and pushed to the overlay
        // frame.
        mGestureCropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(421591964);
                ReportUtil.addClassCallTime(-1247537988);
            }

            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134750")) {
                    ipChange.ipc$dispatch("134750", new Object[]{this, cropRatio});
                    return;
                }

                mTargetAspectRatio = cropRatio;
                mViewOverlay.setTargetAspectRatio(cropRatio);
            }
        });

        // Overlay to image view: when the user reshapes the frame, the image view takes the new
        // rectangle as its crop area.
        mViewOverlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(421591965);
                ReportUtil.addClassCallTime(285600230);
            }

            @Override
            public void onCropRectUpdated(RectF cropRect) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134700")) {
                    ipChange.ipc$dispatch("134700", new Object[]{this, cropRect});
                    return;
                }

                mGestureCropImageView.setCropRect(cropRect);
            }
        });
    }

    public void resetRotation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134730")) {
            ipChange.ipc$dispatch("134730", new Object[]{this});
            return;
        }

        // Rotating by the negative of the current angle brings the total back to 0; for a current
        // angle of 90 this posts -90.
        mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
        // Re-fits the image to the crop bounds, since the unrotated image may no longer cover
        // them.
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    public void rotateByAngle(float angle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134733")) {
            ipChange.ipc$dispatch("134733", new Object[]{this, angle});
            return;
        }

        // A second call while an animation runs is dropped rather than queued, so rapid taps never
        // stack rotations.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            return;
        }

        // Animates from 0 to the requested angle over 250 ms; the image is rotated by per-frame
        // deltas, not absolute values.
        mValueAnimator = ValueAnimator.ofFloat(0, angle).setDuration(250);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(421591966);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134760")) {
                    ipChange.ipc$dispatch("134760", new Object[]{this, animation});
                    return;
                }

                float currentAngle = (Float) animation.getAnimatedValue();
                // Only the change since the last frame is applied, so the deltas add up to the
                // full angle; frames at 0, 30 and 90 post rotations of 30 and 60, totalling 90.
                mGestureCropImageView.postRotate(currentAngle - mPreviousAngle);
                mPreviousAngle = currentAngle;
            }
        });
        mValueAnimator.addListener(new AnimatorAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(421591967);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134813")) {
                    ipChange.ipc$dispatch("134813", new Object[]{this, animation});
                    return;
                }

                super.onAnimationStart(animation);
                // The overlay is hidden while the image turns and shown again on end or cancel.
                mViewOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134810")) {
                    ipChange.ipc$dispatch("134810", new Object[]{this, animation});
                    return;
                }

                super.onAnimationEnd(animation);
                // Reset so the next rotation's deltas start from 0 instead of this animation's
                // final angle.
                mPreviousAngle = 0f;

                float aspectRatio = mViewOverlay.getTargetAspectRatio();


                // Scales the image by the overlay's ratio; a ratio of 0.75 scales it to 75
                // percent.
                mGestureCropImageView.postScale(aspectRatio);

                // Inverting the ratio swaps the frame's width and height; 0.75 becomes about
                // 1.333, so a 3:4 frame becomes 4:3.
                float overLayTargetRatio = 1.0f / aspectRatio;
                mViewOverlay.setTargetAspectRatio(overLayTargetRatio);
                mViewOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134806")) {
                    ipChange.ipc$dispatch("134806", new Object[]{this, animation});
                    return;
                }

                super.onAnimationCancel(animation);
                // Cancel clears the stored angle and restores the overlay but skips the rescale
                // and ratio swap done on a normal end.
                mPreviousAngle = 0f;
                mViewOverlay.setVisibility(View.VISIBLE);
            }
        });
        mValueAnimator.start();
    }

    public Bitmap getCroppedBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134720")) {
            return (Bitmap) ipChange.ipc$dispatch("134720", new Object[]{this});
        }

        // Delegates straight to the image view, with no null guard as in getCropRect.
        return mGestureCropImageView.getCroppedBitmap();
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134712")) {
            return (GestureCropImageView) ipChange.ipc$dispatch("134712", new Object[]{this});
        }

        return mGestureCropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134724")) {
            return (OverlayView) ipChange.ipc$dispatch("134724", new Object[]{this});
        }

        return mViewOverlay;
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134727")) {
            ipChange.ipc$dispatch("134727", new Object[]{this});
            return;
        }

        // Restores the overlay to the last ratio the image view reported, undoing any swap made
        // after a rotation.
        mViewOverlay.setTargetAspectRatio(mTargetAspectRatio);
        resetRotation();
        // Runs after resetRotation, so the image view redoes its layout step with the angle
        // already back at 0.
        mGestureCropImageView.onImageLaidOut();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134742")) {
            return (Boolean) ipChange.ipc$dispatch("134742", new Object[]{this});
        }

        // Returning false lets children show pressed state at once, since this container does not
        // scroll.
        return false;
    }

    /**
     * No-op base listener, so the anonymous listener in rotateByAngle overrides only start, end
     * and cancel and its super calls land here.
     */
    public class AnimatorAdapter implements Animator.AnimatorListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(267201139);
            ReportUtil.addClassCallTime(1420754541);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "134838")) {
                ipChange.ipc$dispatch("134838", new Object[]{this, animation});
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "134834")) {
                ipChange.ipc$dispatch("134834", new Object[]{this, animation});
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "134831")) {
                ipChange.ipc$dispatch("134831", new Object[]{this, animation});
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "134836")) {
                ipChange.ipc$dispatch("134836", new Object[]{this, animation});
            }
        }
    }
}

/*
 * Shows a QR code image that animates between the on-screen bounds of a separate target view and a
 * 263dp square centred over a full-screen white backdrop. While this view is attached, a global
 * layout listener tracks the target's screen rectangle and, in small mode, moves the image back
 * onto it whenever that rectangle changes. changeToSmall and changeToLarge rewrite the image's
 * FrameLayout parameters after starting a delayed AutoTransition, so each switch animates over 300
 * ms. setTargetView must be called before the first layout pass, because both the listener and
 * changeToSmall read targetView.
 */
package me.ele.epaycodelib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import me.ele.base.image.EleImageView;
import me.ele.epaycodelib.PayCodeUtils;

public class LargeQRCodeView extends FrameLayout {

    EleImageView ivLargeQRCode;
    View background;
    View targetView;
    /**
     * Holds the target's last seen screen bounds. It starts as an empty rectangle, so the first
     * layout pass with a sized target counts as a change.
     */
    private Rect targetRect = new Rect();
    /**
     * Reused buffer for getLocationOnScreen, so a layout pass allocates no array.
     */
    private int[] targetLocation = new int[2];
    private Transition transition;
    /**
     * True from changeToLarge until changeToSmall; while it is set, the listener only records
     * bounds and does not move the image.
     */
    private boolean isLarge;

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            targetView.getLocationOnScreen(targetLocation);
            Rect rect = new Rect(
                    targetLocation[0],
                    targetLocation[1],
                    targetLocation[0] + targetView.getWidth(),
                    targetLocation[1] + targetView.getHeight());
            // Acting only on a real change avoids starting a new transition on every layout pass,
            // which could keep re-triggering layouts.
            if (!rect.equals(targetRect)) {
                targetRect = rect;
                // In large mode the new bounds are just stored, so the next changeToSmall lands
                // the image on the target's current position.
                if (!isLarge) {
                    changeToSmall();
                }
            }
        }
    };

    public LargeQRCodeView(Context context) {
        this(context, null);
    }

    public LargeQRCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeQRCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ivLargeQRCode = new EleImageView(getContext());
        background = new View(getContext());
        // Being clickable, the backdrop takes taps in large mode instead of letting them reach the
        // views underneath.
        background.setClickable(true);
        background.setBackgroundColor(Color.WHITE);
        background.setVisibility(View.GONE);

        FrameLayout.LayoutParams bgLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Added first so it draws below the image, because later FrameLayout children draw on top.
        addView(background, bgLayoutParams);

        // Starts at 0x0 so the image shows nothing until changeToSmall or changeToLarge sizes it.
        LayoutParams ivLayoutParams = new LayoutParams(0, 0);
        addView(ivLargeQRCode, ivLayoutParams);
        AutoTransition autoTransition = new AutoTransition();
        // Runs the fades and the bounds change at the same time instead of one after another.
        autoTransition.setOrdering(androidx.transition.TransitionSet.ORDERING_TOGETHER);
        autoTransition.setDuration(300);
        autoTransition.setStartDelay(0);
        autoTransition.setInterpolator(new DecelerateInterpolator());
        transition = autoTransition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends running animations so none keep running on a detached view.
        TransitionManager.endTransitions(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void setQRCodeBitmap(Bitmap bitmap) {
        ivLargeQRCode.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks go to the backdrop, so only taps on the white area count, and it is visible only
        // in large mode.
        background.setOnClickListener(l);
    }

    public void changeToSmall() {
        isLarge = false;
        // Starts before the parameters are changed, so the current layout is captured as the
        // starting state of the animation.
        TransitionManager.beginDelayedTransition(this, transition);
        LayoutParams layoutParams = (LayoutParams) ivLargeQRCode.getLayoutParams();
        // For a 200x200 target at screen (40, 600), the image becomes 200x200 with leftMargin 40
        // and topMargin 600; these screen coordinates are used as offsets inside this layout.
        layoutParams.width = targetView.getWidth();
        layoutParams.height = targetView.getHeight();
        layoutParams.gravity = Gravity.NO_GRAVITY;
        layoutParams.topMargin = targetRect.top;
        layoutParams.leftMargin = targetRect.left;
        ivLargeQRCode.requestLayout();
        background.setVisibility(View.GONE);
    }

    public void changeToLarge() {
        isLarge = true;
        TransitionManager.beginDelayedTransition(this, transition);
        LayoutParams layoutParams = (LayoutParams) ivLargeQRCode.getLayoutParams();
        layoutParams.width = PayCodeUtils.dpToPx(getContext(), 263);
        layoutParams.height = PayCodeUtils.dpToPx(getContext(), 263);
        // Margins are cleared so that CENTER gravity alone places the square in the middle.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        ivLargeQRCode.requestLayout();
        background.setVisibility(View.VISIBLE);
    }
}

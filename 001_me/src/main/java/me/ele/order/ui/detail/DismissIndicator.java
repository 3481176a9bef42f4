/*
 * Builds a hint panel, an arrow above a text label, that starts hidden just above its own position
 * and slides into view when the bottom sheet moves past its dragging bound. onSlide decides
 * visibility from the sheet's bounds and switches the text between a keep-pulling prompt and a
 * release prompt; onStateChanged hides the panel on one state. onSlide tracks visibility in
 * hintVisible so it animates only on a change, and animateTo cancels any running animation before
 * starting from the current translation.
 */
package me.ele.order.ui.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.order.R;
import me.ele.order.ui.detail.behavior.AdvanceBottomSheetBehavior;

public class DismissIndicator extends LinearLayout implements AdvanceBottomSheetBehavior.Callback {

    /**
     * The pull-down hint ("keep pulling down to expand the map") shows while the offset is below
     * the closed bound; at or past that bound the release hint ("release to expand the map")
     * replaces it.
     */
    private final static String PULL_DOWN_HINT = "继续下拉展开地图";
    private final static String RELEASE_HINT = "松手展开地图";

    /**
     * Guards against restarting the same show or hide animation on every slide event.
     */
    private boolean hintVisible;
    private TextView hintText;
    private ValueAnimator animator;
    /**
     * The negative of the measured height, which places the panel fully above its top edge; it is
     * 0 until the posted runnable sets it.
     */
    private int hiddenOffset;

    public DismissIndicator(Context context) {
        this(context, null);
    }

    public DismissIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.od_dismiss_indictor_arrow);
        MarginLayoutParams lp = generateDefaultLayoutParams();
        lp.topMargin = DisplayUtils.dp2px(45);
        addView(arrow, lp);

        hintText = new TextView(context);
        hintText.setText(PULL_DOWN_HINT);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintText.setTypeface(Typeface.DEFAULT_BOLD);
        lp = generateDefaultLayoutParams();
        lp.topMargin = DisplayUtils.dp2px(16);
        addView(hintText, lp);

        setBackgroundResource(R.drawable.od_bg_dismiss_indicator);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        // Posted because the measured height is still 0 inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                hiddenOffset = -getMeasuredHeight();
                setTranslationY(hiddenOffset);
            }
        });
    }

    /**
     * Wrap-content params used for both children; being margin params, they carry the top margins
     * set above.
     */
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSlide(AdvanceBottomSheetBehavior bottomSheet, int offset, boolean fromInteract) {
        // Slides reported with fromInteract true are ignored, so only the other slides update the
        // hint.
        if (fromInteract) {
            return;
        }

        final int currentState = bottomSheet.getState();
        // The hint is left untouched while the sheet is in state 7 or 4.
        if (currentState == 7
                || currentState == 4) {
            return;
        }

        int draggingUpperBound = bottomSheet.getDraggingUpperBound();
        int closedUpperBound = bottomSheet.getClosedUpperBound();

        // At or above the dragging bound the hint hides; past it the closed bound picks the text.
        // For example, with bounds 100 and 300, offset 200 shows the pull-down hint and offset 320
        // shows the release hint.
        if (offset <= draggingUpperBound) {
            if (hintVisible) {
                hintVisible = false;
                animateTo(hiddenOffset);
            }
        } else {
            String text = (offset < closedUpperBound) ? PULL_DOWN_HINT : RELEASE_HINT;
            hintText.setText(text);
            if (!hintVisible) {
                hintVisible = true;
                animateTo(0);
            }
        }
    }

    @Override
    public void onStateChanged(AdvanceBottomSheetBehavior bottomSheet, int newState) {
        // State 4 hides the hint even if it is already hidden, starting a new animation toward
        // hiddenOffset.
        if (newState == 4) {
            hintVisible = false;
            animateTo(hiddenOffset);
        }
    }

    /**
     * Animates translationY from its current value to offset over 150 ms with an accelerating
     * curve, so an interrupted slide continues from where it stopped.
     */
    private void animateTo(int offset) {
        cancelAnimation();
        animator = ValueAnimator.ofInt((int) getTranslationY(), offset);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setTranslationY(value);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(150).start();
    }

    /**
     * Cancelling leaves translationY where the old animation stopped, and the next animateTo
     * starts from there.
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}

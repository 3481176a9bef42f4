/*
 * Builds a guide overlay that stacks an arrow, a hand image and a caption vertically, then loops
 * the hand up or down to teach a swipe. setMode defers its work to the next global layout pass,
 * because the animation endpoints depend on the hand's laid-out top and the arrow's measured
 * height. Once those are known, it builds moveAnimator for the chosen direction and sets the
 * caption. startAnimation then drives the hand's Y position from the animator, repeating without
 * end.
 */
package me.ele.shopping.ui.food.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.DisplayUtils;
import me.ele.ViewUtils3;
import me.ele.shopping.R;

public class SmoothTipView extends LinearLayout {
    public static final int MODE_UP = 0;
    public static final int MODE_DOWN = 1;
    private TextView tipText;
    private ImageView handView;
    private ImageView arrowView;
    private ValueAnimator moveAnimator;

    /**
     * Kept only at source level and has no members, so it carries no runtime information.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipMode {
    }

    public SmoothTipView(Context context) {
        this(context, null);
    }

    public SmoothTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(1610612736);
        setGravity(17);
        setOrientation(VERTICAL);
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.sp_detial_pop_guide_arrow);
        handView = new ImageView(getContext());
        handView.setImageResource(R.drawable.sp_detial_pop_guide_hand);
        tipText = new TextView(getContext());
        tipText.setTextSize(12.0f);
        tipText.setTextColor(-1);
        LayoutParams params = new LayoutParams(-2, -2);
        // Leaves a 2dp gap between the hand image and the caption below it.
        params.topMargin = DisplayUtils.dp2px(2.0f);
        tipText.setLayoutParams(params);
        addView(arrowView);
        addView(handView);
        addView(tipText);
    }

    public void setMode(final int mode) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the setup runs once per setMode call and
                // not on every later layout.
                ViewUtils3.removeOnGlobalLayoutListener(SmoothTipView.this, this);
                // Shifts the hand 30dp right of its laid-out position; the vertical motion below
                // is unaffected.
                handView.setTranslationX((float) DisplayUtils.dp2px(30.0f));
                if (mode == 0) {
                    // Travel is one and a half arrow heights, with integer division first. An
                    // arrow 41px tall gives 20*3 = 60px, so the hand moves from its top to 60px
                    // above it.
                    moveAnimator = ValueAnimator.ofInt(new int[]{handView.getTop(), handView.getTop() - ((arrowView.getMeasuredHeight() / 2) * 3)});
                    tipText.setText("上滑查看商品评价");
                } else if (mode == 1) {
                    // Down mode flips the arrow and plays the same range in reverse, from the
                    // raised position back to the laid-out top.
                    arrowView.setRotation(180.0f);
                    moveAnimator = ValueAnimator.ofInt(new int[]{handView.getTop() - ((arrowView.getMeasuredHeight() / 2) * 3), handView.getTop()});
                    tipText.setText("下滑查看商品评价");
                }
                startAnimation();
            }
        });
    }

    private void startAnimation() {
        this.moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // setY places the hand at the animated value relative to its parent, which matches
                // the frame of getTop used for the endpoints.
                handView.setY((float) ((Integer) animation.getAnimatedValue()).intValue());
            }
        });
        this.moveAnimator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so each 1000ms cycle restarts from the start value until
        // the animator is stopped.
        this.moveAnimator.setRepeatCount(-1);
        this.moveAnimator.start();
    }
}

/*
 * Draws a translucent guide overlay: an arrow, a hand image and a caption stacked and centred
 * vertically. setMode waits for the first layout so that sizes are known, then sets the caption
 * and direction and starts an endless animation. The animation moves the hand between its laid-out
 * top and a point one and a half arrow heights above it. MODE_UP moves the hand upward, and
 * MODE_DOWN flips the arrow and moves the hand downward.
 */
package me.ele.shopping.ui.food.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.ScreenUtils;
import me.ele.ViewUtils;
import me.ele.shopping.R;

public class SmoothTipView extends LinearLayout {
    public static final int MODE_UP = 0;
    public static final int MODE_DOWN = 1;

    /**
     * Source-only marker for the mode parameter; it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipMode {
    }

    private ImageView arrowImage;
    private ImageView handImage;
    private ValueAnimator animator;
    private TextView tipText;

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
        // An alpha of 0x60 over black gives a semi-transparent dark backdrop.
        setBackgroundColor(0x60000000);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        arrowImage = new ImageView(getContext());
        arrowImage.setImageResource(R.drawable.sp_detial_pop_guide_arrow);
        handImage = new ImageView(getContext());
        handImage.setImageResource(R.drawable.sp_detial_pop_guide_hand);

        tipText = new TextView(getContext());
        tipText.setTextSize(12);
        tipText.setTextColor(Color.WHITE);
        // -2 is WRAP_CONTENT for both dimensions.
        LayoutParams labelLP = new LayoutParams(-2, -2);
        labelLP.topMargin = ScreenUtils.dpToPx(2);
        tipText.setLayoutParams(labelLP);

        addView(arrowImage);
        addView(handImage);
        addView(tipText);
    }

    public void setMode(@TipMode final int mode) {
        // The positions read below are valid only after layout, so the work waits for the first
        // global layout and then unregisters itself so that it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeOnGlobalLayoutListener(SmoothTipView.this, this);
                handImage.setTranslationX(ScreenUtils.dpToPx(30));
                if (mode == MODE_UP) {
                    // The offset divides before it multiplies: an arrow 41px tall gives 41 / 2 * 3
                    // = 60px.
                    animator = ValueAnimator.ofInt(
                            handImage.getTop(),
                            handImage.getTop() - arrowImage.getMeasuredHeight() / 2 * 3);
                    tipText.setText("上滑查看商品评价");
                } else if (mode == MODE_DOWN) {
                    arrowImage.setRotation(180);
                    animator = ValueAnimator.ofInt(
                            handImage.getTop() - arrowImage.getMeasuredHeight() / 2 * 3,
                            handImage.getTop());
                    tipText.setText("下滑查看商品评价");
                }
                startAnimation();
            }
        });
    }

    private void startAnimation() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Sets the hand's absolute Y on each frame from the int values chosen in setMode.
                handImage.setY((int) valueAnimator.getAnimatedValue());
            }
        });
        animator.setDuration(1000);
        // Repeats without end, restarting from the start value each cycle, and nothing here stops
        // it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}

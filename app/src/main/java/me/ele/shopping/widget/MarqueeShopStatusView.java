/*
 * Shows one line of status text and, when the measured text is wider than the view's padded width,
 * scrolls it as an endless marquee made of two copies of the label. The first setText call builds
 * the label, then waits for a layout pass through post before reading its width and choosing
 * between centering the container and adding a second copy with a looping animator. Each animator
 * frame moves both copies left by the same step. Later setText calls change the text in place and
 * restart the scroll only when the text got wider.
 */
package me.ele.shopping.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import me.ele.DensityUtils;

public class MarqueeShopStatusView extends HorizontalScrollView {
    private ValueAnimator animator;
    private FrameLayout container;
    /**
     * Horizontal space in pixels between the end of one copy of the text and the start of the
     * next.
     */
    private int gap = DensityUtils.dp2px(20.0f);
    private TextView primaryText;
    private TextView secondaryText;
    /**
     * Label width read after layout; it sets both where the second copy starts and the peak value
     * of the scroll animator.
     */
    private int textWidth;
    /**
     * Previous animated value, kept so each frame's absolute value can be turned into a step size.
     */
    private int lastOffset;

    public MarqueeShopStatusView(Context context) {
        this(context, null);
    }

    public MarqueeShopStatusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MarqueeShopStatusView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setupContainer();
    }

    private void setupContainer() {
        this.container = new FrameLayout(getContext());
        addView(this.container);
    }

    private TextView createLabel(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(-1);
        textView.setLines(1);
        textView.setTextSize(12.0f);
        return textView;
    }

    public void setText(final String str) {
        if (this.primaryText == null) {
            this.primaryText = createLabel(str);
            // Wrap-content label centered in the container, so text that fits is shown centered.
            this.primaryText.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
            this.container.addView(this.primaryText);
            // Widths are only known after layout, so the overflow check runs in a posted runnable
            // instead of right away.
            post(new Runnable() {
                @Override
                public void run() {
                    MarqueeShopStatusView.this.textWidth = MarqueeShopStatusView.this.primaryText.getWidth();
                    // Compares against the width inside the padding, which is the visible text
                    // area.
                    if (MarqueeShopStatusView.this.textWidth > (MarqueeShopStatusView.this.getWidth() - MarqueeShopStatusView.this.getPaddingLeft()) - MarqueeShopStatusView.this.getPaddingRight()) {
                        MarqueeShopStatusView.this.secondaryText = MarqueeShopStatusView.this.createLabel(str);
                        MarqueeShopStatusView.this.positionLabels();
                        MarqueeShopStatusView.this.container.addView(MarqueeShopStatusView.this.secondaryText);
                        // The first scroll waits one second, so the start of the text can be read
                        // before it moves.
                        MarqueeShopStatusView.this.startScroll(1000L);
                        return;
                    }
                    // The text fits, so the container is centered in this view and nothing
                    // animates.
                    MarqueeShopStatusView.this.container.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
                }
            });
            return;
        }
        this.primaryText.setText(str);
        if (this.secondaryText != null) {
            this.secondaryText.setText(str);
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Restarts only if the new text is wider than the stored width and a marquee is
                // already running; in every other case textWidth and the label positions stay as
                // they were.
                if (MarqueeShopStatusView.this.primaryText.getWidth() > MarqueeShopStatusView.this.textWidth && MarqueeShopStatusView.this.animator != null) {
                    MarqueeShopStatusView.this.animator.cancel();
                    MarqueeShopStatusView.this.textWidth = MarqueeShopStatusView.this.primaryText.getWidth();
                    MarqueeShopStatusView.this.positionLabels();
                    MarqueeShopStatusView.this.startScroll(0L);
                }
            }
        });
    }

    private void startScroll(long startDelay) {
        // Going 0 to textWidth to 0 makes each loop end on the value it starts with. Since the
        // step is taken as an absolute difference, both halves move the text left: a 300 px text
        // moves 600 px per 5 second cycle, or 120 px/s.
        this.animator = ValueAnimator.ofInt(new int[]{0, this.textWidth, 0});
        this.animator.setStartDelay(startDelay);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int offset = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                float delta = (float) Math.abs(offset - MarqueeShopStatusView.this.lastOffset);
                // The primary copy is handled first, so if it wraps it is placed relative to where
                // the secondary copy is before the secondary moves this frame.
                MarqueeShopStatusView.this.moveLabel(MarqueeShopStatusView.this.primaryText, MarqueeShopStatusView.this.secondaryText, delta);
                MarqueeShopStatusView.this.moveLabel(MarqueeShopStatusView.this.secondaryText, MarqueeShopStatusView.this.primaryText, delta);
                MarqueeShopStatusView.this.lastOffset = offset;
            }
        });
        this.animator.setDuration(5000);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setRepeatCount(-1);
        this.animator.start();
    }

    private void moveLabel(TextView labelA, TextView labelB, float delta) {
        float deltaX;
        // A copy whose left edge is more than one text width past the view's left edge is fully
        // hidden. It is moved to textWidth plus gap behind the other copy and does not also take
        // this frame's step. With textWidth 300 and gap 60 it goes 360 px to the right of the
        // other copy.
        if (labelA.getX() < ((float) (-this.textWidth))) {
            deltaX = (float) (this.textWidth + this.gap);
            labelA.setX(labelB.getX() + deltaX);
            return;
        }
        labelA.setX(labelA.getX() - delta);
    }

    private void positionLabels() {
        this.primaryText.setX(0.0f);
        this.secondaryText.setX((float) (this.textWidth + this.gap));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}

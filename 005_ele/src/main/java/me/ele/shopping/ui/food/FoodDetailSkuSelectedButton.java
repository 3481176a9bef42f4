/*
 * Custom-drawn confirm button that paints a rounded rectangle with a centred label. When it is
 * released while enabled, it turns into a thick round-capped line that shrinks toward the right
 * end while the label fades out. Label and colours come from styled attributes, with defaults.
 * onSizeChanged supplies the width and height that both drawing and the animation depend on. A
 * registered AnimListener is told when the 300 ms animation starts, each time the alpha changes,
 * and when it ends.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class FoodDetailSkuSelectedButton extends View {

    private String text; // 按钮文字
    private int width;
    private int height;
    private int bgColor;
    private Paint bgPaint;   // 按钮画笔，矩形或者直线
    private Paint textPaint; // 文字画笔
    private static final int MODE_RECT = 0;
    private static final int MODE_LINE = 1;
    private int mode = MODE_RECT; // MODE_RECT 为圆角矩形绘制模式, MODE_LINE 为线条绘制模式
    /**
     * Label alpha. The animation steps it from 255 down to 0 and also reports each value to the
     * listener.
     */
    private int alpha = 255;
    private ValueAnimator alphaAnimator;
    private ValueAnimator lineAnimator;
    /**
     * Left end of the line in line mode. It starts at half the height, so a round cap as thick as
     * the view just touches the left edge.
     */
    private int lineX;
    private AnimListener animListener;

    public FoodDetailSkuSelectedButton(Context context) {
        this(context, null);
    }

    public FoodDetailSkuSelectedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodDetailSkuSelectedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(16));// 16sp
    }

    private void init(AttributeSet attrs) {
        initPaints();
        setLayerType(LAYER_TYPE_SOFTWARE, bgPaint);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.sp_FoodDetailSkuSelectedButton);
        // Both colours are read as ints. The defaults apply when the attribute is absent, and an
        // empty label falls back to the default text.
        int textColor = a.getInt(R.styleable.sp_FoodDetailSkuSelectedButton_sku_text_color, 0xFFFFFFFF);
        text = a.getString(R.styleable.sp_FoodDetailSkuSelectedButton_sku_text);
        text = TextUtils.isEmpty(text) ? "选好了" : text;
        bgColor = a.getInt(R.styleable.sp_FoodDetailSkuSelectedButton_sku_bg_color, 0xFF688FDB);
        a.recycle();

        textPaint.setColor(textColor);
        bgPaint.setColor(bgColor);
        // This width matters only for drawLine, and startAnimation replaces it with the full
        // height.
        bgPaint.setStrokeWidth(1);
        setContentDescription("选好了");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Recomputed on every resize so the line starts flush with the left edge at the new
        // height.
        this.lineX = this.height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mode == MODE_RECT) {
            // Corners are rounded by 2dp on both axes.
            canvas.drawRoundRect(new RectF(0, 0, width, height), DisplayUtils.dp(2f), DisplayUtils.dp(2f), bgPaint);
        } else if (mode == MODE_LINE) {
            canvas.drawLine(lineX, height / 2, width - (height / 2), height / 2, bgPaint);
        }
        // The label is centred by hand: x is half the width minus half the measured text width,
        // and the baseline is half the height plus half the adjusted text height. With a height of
        // 48 and text bounds 22 tall, 22 / 1.1 = 20, so the baseline is 24 + 10 = 34.
        canvas.drawText(text, width / 2 - getTextWidth(text, textPaint) / 2, height / 2 + getTextHeight(text, textPaint) / 2, textPaint);
    }

    /**
     * Only the field changes here. The value reaches bgPaint when setEnabled(true) copies it over.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * Switches permanently to line mode, since nothing in this class sets mode back to MODE_RECT.
     */
    private void startAnimation() {
        mode = MODE_LINE;
        // A stroke as thick as the view with round caps draws a pill the same height as the
        // button.
        bgPaint.setStrokeWidth(height);

        // This animator only changes the text paint. Repaints come from lineAnimator's invalidate,
        // which runs alongside it.
        alphaAnimator = ValueAnimator.ofInt(255, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                textPaint.setAlpha(alpha);
                if (animListener != null) {
                    animListener.onAlphaChanged(alpha);
                }
            }
        });

        // It stops one pixel short of the right end, so a short line remains and its round caps
        // draw a circle of the view's height. For a 300 by 40 view, lineX runs from 20 to 279
        // against a fixed end at 280.
        lineAnimator = ValueAnimator.ofInt(height / 2, width - (height / 2) - 1);
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineX = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(alphaAnimator);
        animatorList.add(lineAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        // The duration applies to both animators played together.
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimEnd();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button uses the color_ccc resource in place of bgColor.
        if (enabled) {
            bgPaint.setColor(bgColor);
        } else {
            bgPaint.setColor(ResourceUtils.getColor(R.color.color_ccc));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on down claims the gesture so the up event arrives. The up starts the
        // animation without calling super, so click listeners are not invoked from here.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    startAnimation();
                    return true;
            }
        }
        // Disabled buttons and other actions fall back to the default View handling.
        return super.onTouchEvent(event);
    }

    public void setOnSkuSelectedAnimListener(AnimListener listener) {
        this.animListener = listener;
    }

    private int dpToPx(float dp) {
        // Scales by scaledDensity and rounds half up. For example, 16 at a scale of 3.0 gives
        // 48.5, truncated to 48.
        return (int) (dp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private float getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Uses the bounds of the actual glyphs, so the vertical centring depends on which
        // characters the label contains.
        return rect.height() / 1.1f;
    }

    private float getTextWidth(String text, Paint paint) {
        return paint.measureText(text);
    }

    public interface AnimListener {
        void onAnimStart();

        void onAlphaChanged(int alpha);

        void onAnimEnd();
    }
}

/*
 * Draws a custom confirm button: a filled rounded rectangle with centred text, whose text colour,
 * label and background colour come from XML attributes. When the button is enabled, a completed
 * tap switches it to line mode and runs a 300 ms animation. During it the text fades out while a
 * pill-shaped stroke collapses from its left end toward the right. An optional listener hears the
 * start, each alpha step and the end. The size fields set in onSizeChanged feed both drawing and
 * the animation ranges, so the animation relies on the view having been laid out.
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
    /**
     * mode selects what onDraw paints. It is switched only from MODE_ROUND to MODE_LINE, by
     * startAnimation, and never back.
     */
    private static final int MODE_ROUND = 0;
    private static final int MODE_LINE = 1;

    private int mode = MODE_ROUND;
    private int bgColor;
    private int alpha = 255;
    private String text;
    private int width, height;
    /**
     * lineX is the left end of the drawn line. Starting it at half the height puts the round cap's
     * centre there, so the pill's left edge meets x=0.
     */
    private int lineX;
    private ValueAnimator alphaAnimator;
    private ValueAnimator moveAnimator;
    private OnSkuSelectedAnimListener listener;
    private Paint textPaint;
    private Paint bgPaint;

    public FoodDetailSkuSelectedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public FoodDetailSkuSelectedButton(Context context) {
        this(context, null);
    }

    public FoodDetailSkuSelectedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(16));
    }

    private void initAttrs(AttributeSet attrs) {
        initPaints();
        setLayerType(View.LAYER_TYPE_SOFTWARE, bgPaint);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.sp_FoodDetailSkuSelectedButton);
        // A colour int of -1 is opaque white (0xFFFFFFFF), used when sku_text_color is absent.
        int defaultTextColor = array.getInt(R.styleable.sp_FoodDetailSkuSelectedButton_sku_text_color, -1);
        text = array.getString(R.styleable.sp_FoodDetailSkuSelectedButton_sku_text);
        // A missing or empty sku_text falls back to the built-in label. That same label is set as
        // the content description whatever text is shown.
        text = TextUtils.isEmpty(text) ? "选好了" : text;
        int defaultBgColor = array.getInt(R.styleable.sp_FoodDetailSkuSelectedButton_sku_bg_color, 0xff688fdb);
        array.recycle();
        textPaint.setColor(defaultTextColor);
        bgColor = defaultBgColor;
        bgPaint.setColor(bgColor);
        // The stroke width matters only in line mode, and startAnimation raises it to the full
        // view height.
        bgPaint.setStrokeWidth(1);
        setContentDescription("选好了");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Resetting lineX keeps the line's left end at its cap centre for the new height; for
        // example, h=96 gives 48.
        lineX = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == MODE_ROUND) {
            canvas.drawRoundRect(new RectF(0, 0, width, height), DisplayUtils.dp2px(2.0F), DisplayUtils.dp2px(2.0F), bgPaint);
        } else if (mode == MODE_LINE) {
            // With a stroke as thick as the view and round caps, the line draws as a pill from
            // lineX-h/2 to width. At h=96 and w=400 it starts covering 0..400. At the end
            // lineX=351, leaving only a circle at 303..400.
            canvas.drawLine(lineX, height / 2, width - height / 2, height / 2, bgPaint);
        }
        // Centres the text: x subtracts half the measured width, and the baseline sits half the
        // adjusted bound height below the vertical middle.
        canvas.drawText(text, width / 2 - textWidth(text, textPaint) / 2, height / 2 + textHeight(text, textPaint) / 2,
                textPaint);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        // While the button is disabled, the paint keeps its grey. The stored colour is applied
        // later by setEnabled(true).
        if (isEnabled()) {
            bgPaint.setColor(color);
        }
        invalidate();
    }

    private void startAnimation() {
        mode = MODE_LINE;
        bgPaint.setStrokeWidth(height);
        alphaAnimator = ValueAnimator.ofInt(255, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (Integer) animation.getAnimatedValue();
                textPaint.setAlpha(alpha);
                if (listener != null) {
                    listener.onAlphaChanged(alpha);
                }
            }
        });
        // Ends one pixel short of the right cap centre. Both animators share the set's duration,
        // so the text reaches alpha 0 exactly when the line has collapsed.
        moveAnimator = ValueAnimator.ofInt(height / 2, width - height / 2 - 1);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineX = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        List<Animator> animators = new ArrayList<>();
        animators.add(alphaAnimator);
        animators.add(moveAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart2();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd2();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Switches only the paint colour between the stored background and grey; bgColor itself
        // keeps the enabled colour.
        if (enabled) {
            bgPaint.setColor(bgColor);
        } else {
            bgPaint.setColor(ResourceUtils.getColor(R.color.color_ccc));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an enabled button consumes the gesture. DOWN is claimed so that UP is delivered,
        // and UP starts the animation. Other actions, and every event while disabled, fall through
        // to default handling.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    startAnimation();
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSkuSelectedAnimListener(OnSkuSelectedAnimListener listener) {
        this.listener = listener;

    }

    private int dpToPx(float dp) {
        // Uses scaledDensity, so the 16 text size follows the user's font scale. Adding 0.5 rounds
        // the result; for example, 16 at 2.0 gives 32.
        return (int) (dp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private float textHeight(String str, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        // Dividing by 1.1 shortens the bound height used for centring, which lifts the baseline
        // slightly above the exact centre.
        return rect.height() / 1.1f;
    }

    private float textWidth(String str, Paint paint) {
        return paint.measureText(str);
    }

    /**
     * Callbacks from the tap animation, in this order: start once, then alpha on each frame from
     * 255 down to 0, then end.
     */
    public interface OnSkuSelectedAnimListener {
        void onAnimationStart2();

        void onAlphaChanged(int alpha);

        void onAnimationEnd2();
    }
}

/*
 * Draws a corner ribbon: a strip is rotated -45 degrees about its bottom-left corner so it spans
 * the view's diagonal, with its text centred along it. onSizeChanged derives the diagonal length
 * and the strip rectangle from the smaller side, and onDraw reuses that rectangle with one shared
 * paint for both background and text. Text comes from the android:text attribute, while size,
 * colours and padding start from fixed defaults.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.shopping.R;

/**
 * 斜角标
 *
 */
public class SuperscriptView extends View {
    /**
     * Picks the strip thickness in onSizeChanged: half the diagonal when true, otherwise one text
     * line plus padding.
     */
    private boolean centered = true;

    private Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private RectF bounds = new RectF();

    // 默认字号
    private static final int DEFAULT_TEXT_SIZE = 12;

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#6ECD37");

    private float textSize;

    private int textColor;

    private int backgroundColor;

    private String text;

    private int diagonal;

    private int padding;

    public SuperscriptView(Context context) {
        this(context, null);
    }

    public SuperscriptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperscriptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textSize = DisplayUtils.sp2px(DEFAULT_TEXT_SIZE);
        textColor = DEFAULT_TEXT_COLOR;
        backgroundColor = DEFAULT_BACKGROUND_COLOR;

        // init attributes
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sp_SuperscriptView, defStyleAttr, 0);
        text = ta.getString(R.styleable.sp_SuperscriptView_android_text);

        paint.setTextSize(textSize);
        padding = DisplayUtils.dp2px(1.0f);
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip must be as long as the square's diagonal: for a 40 by 40 view this is ceil(40
        // * 1.414) = 57.
        this.diagonal = (int) Math.ceil(Math.min(getWidth(), getHeight()) * Math.sqrt(2));
        // The strip's bottom edge lies on the view's bottom edge. In the 40 by 40 example,
        // centered gives top 40 - 57 / 2 = 12 with integer division, so bounds are (0, 12, 57,
        // 40).
        bounds.set(0f, Math.min(getWidth(), getHeight()) - (centered ? diagonal / 2 : textSize + padding), diagonal, Math.min(getWidth(), getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving first lets the rotation below be undone, so later drawing on the same canvas is
        // not tilted.
        int restore = canvas.save();

        // 旋转angle
        float angle = -45f;
        // Rotating the bottom edge about its left end swings its far end to about the view's
        // top-right corner, which is why its length is the diagonal.
        canvas.rotate(angle, bounds.left, bounds.bottom);

        // 绘制背景
        paint.setColor(backgroundColor);
        canvas.drawRect(bounds, paint);

        // 绘制文字
        paint.setColor(textColor);

        float width = paint.measureText(text);
        // The baseline is lifted by the descent so descenders stay inside the strip, and lifted
        // again by padding when drawn.
        float height = bounds.bottom - paint.descent();
        // Centres the text at the strip's midpoint, diagonal / 2, measured from the strip's left
        // edge.
        float left = bounds.left + diagonal / 2.0f - width / 2;
        canvas.drawText(text, left, height - padding, paint);

        canvas.restoreToCount(restore);
    }

}

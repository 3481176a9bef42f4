/*
 * Draws a colored diagonal band with centered text across the top-left corner of the view.
 * onSizeChanged sizes a rectangle whose length is the diagonal of the square that fits in the
 * view. onDraw rotates the canvas -45 degrees about that rectangle's bottom-left corner, then
 * paints the fill and the text. Text comes from android:text, and the size is a fixed 9 sp.
 */
package me.ele.order.widget;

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
import me.ele.order.R;

public class SuperscriptView extends View {
    /**
     * As an int, -1 equals opaque white (0xFFFFFFFF), so the default text color draws white.
     */
    private static final int noColor = -1;
    private static final int defaultFillColor = Color.parseColor("#6ECD37");
    private static final int defaultTextSizeDp = 9;

    private int diagonalSize;

    private String text;
    private Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private int padding;
    /**
     * The size is converted to pixels when the field is initialized and is not read from
     * attributes.
     */
    private float textSize = DisplayUtils.sp2px(defaultTextSizeDp);
    private int textColor = noColor;
    private int fillColor = defaultFillColor;
    private boolean fillCorner;

    public SuperscriptView(Context context) {
        this(context, null);
    }

    public SuperscriptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperscriptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.od_SuperscriptView, defStyleAttr, 0);

        text = ta.getString(R.styleable.od_SuperscriptView_android_text);
        fillCorner = ta.getBoolean(R.styleable.od_SuperscriptView_fillCorner, false);

        paint.setTextSize(textSize);
        padding = DisplayUtils.dp2px(1.0F);

        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a view whose smaller side is 40 px gives 40 × 1.414 ≈ 56.57, which rounds up to
        // 57.
        diagonalSize = (int) Math.ceil(Math.min(getWidth(), getHeight()) * Math.sqrt(2.0));
        float left = 0;
        // With fillCorner the band is half a diagonal thick, which is exactly the distance from
        // the diagonal to the corner, so the corner triangle is filled: 40 - 57/2 gives top 12.
        // Without it, the band is only as thick as the text plus padding.
        float top = Math.min(getWidth(), getHeight()) - (fillCorner ? diagonalSize / 2 : padding + textSize);
        float right = diagonalSize;
        float bottom = Math.min(getWidth(), getHeight());
        rect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = canvas.save();
        // Rotating about (0, side) lays the band's bottom edge along the diagonal from the
        // bottom-left corner to the top-right corner. The band's thickness then points toward the
        // top-left corner.
        canvas.rotate(-45, rect.left, rect.bottom);
        paint.setColor(fillColor);
        canvas.drawRect(rect, paint);
        paint.setColor(textColor);
        float textWidth = paint.measureText(text);
        // The baseline sits one padding plus the font descent above the band's bottom edge.
        float y = rect.bottom - paint.descent() - padding;
        // This centers the text along the diagonal's length rather than the full rectangle.
        float x = diagonalSize / 2f - textWidth / 2 + rect.left;
        canvas.drawText(text, x, y, paint);
        // Restoring removes the rotation so that later drawing on this canvas is unaffected.
        canvas.restoreToCount(saveCount);
    }
}

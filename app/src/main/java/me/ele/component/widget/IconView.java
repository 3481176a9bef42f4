package me.ele.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import me.ele.IconSpec;
import me.ele.component.badge.BadgeStyle;

/**
 * A small badge: the style's character in a rounded box of the style's colour, filled when solid
 * and outlined otherwise. Text size and radius are in pixels.
 */
public class IconView extends View {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private String text = "";
    private int color = Color.GRAY;
    private float radius;
    private boolean solid;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        boxPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2));
    }

    public void setIcon(BadgeStyle style) {
        if (style != null) {
            text = style.getCharacter() == null ? "" : style.getCharacter();
            color = style.getBackgroundColor();
        } else {
            text = "";
        }
        requestLayout();
        invalidate();
    }

    /**
     * Same as setIcon(BadgeStyle) for an IconSpec, which carries the same character, colour and
     * solid flag.
     */
    public void setIcon(final IconSpec spec) {
        setIcon(spec == null ? null : new BadgeStyle() {
            @Override
            public String getCharacter() {
                return spec.getCharacter();
            }

            @Override
            public int getBackgroundColor() {
                return spec.getBackgroundColor();
            }

            @Override
            public boolean isSolid() {
                return spec.isSolid();
            }
        });
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setTextSize(float px) {
        textPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setIsSolid(boolean solid) {
        this.solid = solid;
        invalidate();
    }

    public boolean isSolid() {
        return solid;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float pad = textPaint.getTextSize() / 4;
        int width = (int) Math.ceil(textPaint.measureText(text) + pad * 2);
        int height = (int) Math.ceil(fm.descent - fm.ascent + pad);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = boxPaint.getStrokeWidth() / 2;
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        boxPaint.setColor(color);
        boxPaint.setStyle(solid ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRoundRect(box, radius, radius, boxPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}

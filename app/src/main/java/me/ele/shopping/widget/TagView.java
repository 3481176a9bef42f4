/*
 * Draws a diagonal corner ribbon: a coloured band with centred text, rotated -45° about the
 * bottom-left corner of the view's largest square. The band is the square's side times √2 long, so
 * it spans the diagonal, and its height is the text height plus padding above and below, with both
 * converted to pixels at draw time.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;

public class TagView extends View {

    private float textSize = 12F;
    private String text = "";
    private int padding = 2;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.parseColor("");
    private final RectF rect = new RectF();
    private Paint paint = new TextPaint();

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = Math.min(getHeight(), getWidth());
        // Rotation pivots on (0, size), the bottom-left corner of the square, so the band laid
        // along the bottom edge swings up onto the diagonal.
        canvas.rotate(-45, 0, size);

        int textheight = DisplayUtils.toPixels(getContext(), textSize);

        // Diagonal of the square, rounded up: for size 100 this is ceil(141.42) = 142.
        int width = (int) Math.ceil((size - 0) * Math.sqrt(2));
        rect.left = 0;
        // The band's top sits its full height above the bottom edge: two padding widths plus the
        // text height.
        rect.top = size - (DisplayUtils.toPixels(getContext(), padding) * 2 + textheight);
        rect.right = rect.left + width;
        rect.bottom = size;
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        paint.setColor(textColor);
        paint.setTextSize(textheight);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(text);

        // Starts from the top padding and adds half the text height, then subtracts the average of
        // the font's top and bottom metrics so the glyphs sit vertically centred in the band.
        float y = (rect.top + DisplayUtils.toPixels(getContext(), padding)) + textheight / 2 - fontMetrics.bottom / 2 - fontMetrics.top / 2;
        float x = (width / 2F) - (textWidth / 2) + rect.left;
        canvas.drawText(text, x, y, paint);
    }
}

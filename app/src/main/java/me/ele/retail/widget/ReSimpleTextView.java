/*
 * Draws a bold string through a StaticLayout that is one line wide by default and wraps only when
 * the parent caps the width. The constructor and setText build the layout at the text's measured
 * single-line width, onMeasure may rebuild it narrower, and onDraw paints it inside the padding.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.retail.R;

/**
 * 一个支持自动换行的textView
 */

public class ReSimpleTextView extends View {

    public TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public StaticLayout staticLayout;
    public String text;

    public ReSimpleTextView(Context context) {
        this(context, null);
    }

    public ReSimpleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReSimpleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReSimpleTextView);
        this.text = a.getString(R.styleable.ReSimpleTextView_android_text);
        // Size defaults to 30 pixels and color to black when the attributes are absent.
        paint.setTextSize(a.getDimensionPixelSize(R.styleable.ReSimpleTextView_android_textSize, 30));
        paint.setColor(a.getColor(R.styleable.ReSimpleTextView_android_textColor, Color.BLACK));
        a.recycle();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        createStaticLayout();
    }

    private void createStaticLayout() {
        // Using the measured text width as the layout width keeps the text on one line unless it
        // contains line breaks.
        int width = (int) paint.measureText(text);
        staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    public void setText(String text) {
        this.text = text;
        createStaticLayout();
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only a non-exact width is derived from the layout; EXACTLY keeps the parent's size.
        if (widthMode != MeasureSpec.EXACTLY) {
            int width = staticLayout.getWidth() + getPaddingLeft() + getPaddingRight();
            // If the text is wider than the limit, the layout is rebuilt at the limit so it wraps;
            // for example 300 px of text under AT_MOST 200 gives a 200 px layout of two or more
            // lines, and the height below comes from that new layout.
            if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                staticLayout = new StaticLayout(text, paint, widthSize, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                width = widthSize;
            }
            widthSize = width;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = staticLayout.getHeight() + getPaddingTop() + getPaddingBottom();
            // AT_MOST clamps the text height to the limit; UNSPECIFIED takes the full height.
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(height, heightSize);
            } else {
                heightSize = height;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // StaticLayout draws from the canvas origin, so the translate places it inside the
        // padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        staticLayout.draw(canvas);
        canvas.restore();
    }
}

/*
 * Draws a single dashed line along the top edge of its content area, or down its left edge when
 * the horizontal attribute is false. Stroke width, colour, orientation and dash lengths come from
 * styled attributes with resource defaults and are fixed into one paint at construction. onDraw
 * only works out the endpoints from the current size and padding.
 */
package me.ele.breakfast.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.breakfast.R;

public class DottedLineView extends View {
    private static final int DEFAULT_DASH_SIZE = 50;
    private TextPaint paint;
    private float dashGap;
    private float dashWidth;
    private boolean horizontal;

    public DottedLineView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public DottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public DottedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.bf_DottedLineView, defStyleAttr, 0);

        float width = a.getDimension(R.styleable.bf_DottedLineView_bf_line_width, getResources().getDimension(R.dimen.bf_line_width));

        int defaultColor = ContextCompat.getColor(getContext(), R.color.bf_line_color);
        int lineColor = a.getColor(R.styleable.bf_DottedLineView_bf_line_Color, defaultColor);

        horizontal = a.getBoolean(R.styleable.bf_DottedLineView_bf_isHorizontal, true);

        // Dash lengths are read only when both attributes are present; otherwise both stay at 0f,
        // the field default.
        if (a.hasValue(R.styleable.bf_DottedLineView_bf_dashGap) && a.hasValue(R.styleable.bf_DottedLineView_bf_dashWidth)) {
            dashGap = a.getDimension(R.styleable.bf_DottedLineView_bf_dashGap, DEFAULT_DASH_SIZE);
            dashWidth = a.getDimension(R.styleable.bf_DottedLineView_bf_dashWidth, DEFAULT_DASH_SIZE);
        }

        a.recycle();

        // Set up a default TextPaint object
        paint = new TextPaint();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);

        // DashPathEffect treats even slots as drawn lengths and odd slots as gaps, so dashGap sets
        // the length of each dash and dashWidth the space between dashes, with the pattern shifted
        // by a phase of 1.
        DashPathEffect effect = new DashPathEffect(new float[]{dashGap, dashWidth, dashGap, dashWidth}, 1);
        paint.setPathEffect(effect);
        paint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Width and height inside the padding; a 100 px wide view with 8 px padding on each side
        // draws from x 8 to x 92.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        if (horizontal) {
            // The line lies on the top padding edge, and the stroke is centred on it, so half the
            // stroke width extends into the padding.
            canvas.drawLine(paddingLeft, paddingTop, paddingLeft + contentWidth, paddingTop, paint);
        } else {
            canvas.drawLine(paddingLeft, paddingTop, paddingLeft, paddingTop + contentHeight, paint);
        }
    }

}

/*
 * Renders a TextView as a rounded-rectangle bubble with a downward triangular arrow centred under
 * it. The constructor reads the fill colour from android:background, falling back to R.color.blue.
 * It reads the corner radius and arrow height from a custom styleable, defaulting to 4dp and 8dp.
 * onMeasure adds the arrow height to the measured height and to the bottom padding, so the text
 * stays inside the rectangle. onDraw paints the rectangle and then the triangle with one paint,
 * and finally lets TextView draw the text on top.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.Styleables;

public class TriangleRectPopTextView extends TextView {

    /**
     * Holds a single attribute, so index 0 in the getColor call below refers to
     * android:background.
     */
    private int[] attrs = new int[]{
            android.R.attr.background,
    };

    private int backgroundColor;
    private int cornerRadius;
    private int arrowHeight;
    private Paint paint;
    private RectF rect;
    private Path path;

    public TriangleRectPopTextView(Context context) {
        this(context, null);
    }

    public TriangleRectPopTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleRectPopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // backgroundColor
        TypedArray sBackground = context.obtainStyledAttributes(attrs, this.attrs);
        backgroundColor = sBackground.getColor(0, getResources().getColor(R.color.blue));
        sBackground.recycle();

        // By the code's reads, index 0 of the styleable is the corner radius and index 1 is the
        // arrow height.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.TriangleRectPopTextView);
        // 箭头
        arrowHeight = typedArray.getDimensionPixelSize(
                1, DisplayUtils.dpToPx(context, 8));
        // 圆角
        cornerRadius = typedArray.getDimensionPixelSize(
                0, DisplayUtils.dpToPx(context, 4));
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        rect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Width takes the spec's size whatever the mode, so under wrap_content the view spans all
        // the width offered. Height grows by the arrow: 40px of text with a 24px arrow gives 64px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + arrowHeight);
        // Top padding is zeroed and the bottom padding becomes the arrow height, keeping the text
        // clear of the strip where the arrow is drawn.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout editor gets plain TextView drawing.
        if (isInEditMode()) {
            super.onDraw(canvas);
        } else {
            rect.left = 0;
            rect.top = 0;
            rect.right = getMeasuredWidth();
            // Leaves the bottom arrowHeight pixels of the view for the triangle.
            rect.bottom = getMeasuredHeight() - arrowHeight;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            // 画三角形
            int x = (getMeasuredWidth() / 2) - (arrowHeight / 2) - DisplayUtils.dpToPx(getContext(), 4);
            int width = x + arrowHeight + DisplayUtils.dpToPx(getContext(), 4) * 2;
            int y = getMeasuredHeight() - arrowHeight;

            // 3个点的位置
            path.reset();
            path.moveTo(x, y);
            path.lineTo(width, y);
            path.lineTo((width + x) / 2, getMeasuredHeight());
            path.lineTo(x, y);
            path.close();
            canvas.drawPath(path, paint);

            // The android:background colour already lives in paint; the view's own background is
            // made transparent so only the bubble shape shows.
            setBackgroundColor(getResources().getColor(android.R.color.transparent));

            // Called last so the text draws over the bubble.
            super.onDraw(canvas);
        }
    }
}

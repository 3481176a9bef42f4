/*
 * An image view that can paint a white filled shape over the bottom of its image. When the arc
 * height is nonzero, two quadratic curves run from points that far above the bottom corners down
 * to the bottom centre, and the area below them is filled. When it is zero, only the image is
 * drawn.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import me.ele.base.utils.ScreenUtil2;

public class ArcView extends AppCompatImageView {
    private Path path = new Path();
    private Paint bgPaint = new Paint();
    /**
     * Pixel height of the curve ends above the bottom edge; zero turns the overlay off.
     */
    private int mArcHeight;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Style.FILL);
        bgPaint.setAntiAlias(true);
    }

    public void setmArcHeight(int mArcHeight) {
        // The setter requests no redraw, so a new value shows at the next draw.
        this.mArcHeight = mArcHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mArcHeight != 0) {
            super.onDraw(canvas);
            path.reset();
            // Example: a 1080 by 400 view with arc height 60 starts the curve at (0, 340) and
            // meets the bottom at (540, 400).
            path.moveTo(0, getHeight() - mArcHeight);
            path.quadTo(getWidth() / 2.0F - ScreenUtil2.dpToPxRounded(115.0F), getHeight(), getWidth() /
                    2.0F, getHeight());
            path.quadTo(getWidth() / 2.0F + ScreenUtil2.dpToPxRounded(115.0F), getHeight(), getWidth(),
                        getHeight() - mArcHeight);
            // Running back along the bottom edge closes the shape, so the fill covers the region
            // under both curves.
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, bgPaint);
        } else {
            super.onDraw(canvas);
        }
    }

}

/*
 * Draws a round badge made of a white disc, a smaller disc in the set color inset by one stroke
 * width, and a fixed drawable scaled into the middle. Geometry is computed in onSizeChanged and
 * only read in onDraw, and setColor just triggers a redraw.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import me.ele.shopping.R;

public class IconTopMarkView extends View {
    private static final float ARC_RATIO = 0.125f;
    private static final int ICON_RES_ID = R.drawable.sp_pindan_modify;
    private int color;
    private Bitmap bitmap;
    private float radius;
    private float centerX;
    private float centerY;
    private float strokeWidth;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private Matrix matrix = new Matrix();

    public static void applyColor(IconTopMarkView iconTopMarkView, int i) {
        iconTopMarkView.setColor(i);
    }

    public IconTopMarkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bitmap = BitmapFactory.decodeResource(getResources(), ICON_RES_ID);
    }

    public IconTopMarkView(Context context) {
        this(context, null);
    }

    public void setColor(int i) {
        this.color = i;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int minSize = Math.min(width, height);
        // The badge uses a square the size of the shorter side, anchored at the top-left corner.
        this.rect.set(0.0f, 0.0f, (float) minSize, (float) minSize);
        // The ring width is one eighth of that side. For example, an 80px side gives stroke 10,
        // outer radius 40 and inner radius 30.
        this.strokeWidth = ((float) minSize) * ARC_RATIO;
        this.radius = ((float) minSize) / 2.0f;
        this.centerX = this.rect.centerX();
        this.centerY = this.rect.centerY();
        // The bitmap is scaled so that its width becomes minSize minus five strokes, which is
        // 0.375 of the side: 30px for an 80px badge. Height scales by the same ratio.
        float scaleRatio = (((float) minSize) - (5.0f * this.strokeWidth)) / ((float) this.bitmap.getWidth());
        this.matrix.reset();
        // Translating first centers the bitmap at its own size, and scaling about the center then
        // resizes it in place.
        this.matrix.preTranslate(this.centerX - (((float) this.bitmap.getWidth()) / 2.0f), this.centerY - (((float) this.bitmap.getHeight()) / 2.0f));
        this.matrix.postScale(scaleRatio, scaleRatio, this.centerX, this.centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(-1);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        // Until setColor is called, color is 0, which is fully transparent, so only the white disc
        // shows.
        this.paint.setColor(this.color);
        canvas.drawCircle(this.centerX, this.centerY, this.radius - this.strokeWidth, this.paint);
        canvas.drawBitmap(this.bitmap, this.matrix, null);
    }
}

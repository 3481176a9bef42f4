/*
 * A full-screen guide overlay drawn straight onto the canvas: a background color, a cell image
 * stretched to the screen width with an arrow and caption under it, and a swipe image with a
 * second caption near the vertical middle. Bitmaps, spacings and the screen size are read once at
 * construction, and every position is computed from the screen size rather than the view's own
 * size. updateCellPosition moves the cell and guide rectangles and asks for a redraw.
 */
package me.ele.breakfast.ui.zb.dish.other;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import me.ele.breakfast.R;

public class GuideView extends View {

    /**
     * With SRC mode the cell bitmap replaces the background pixels it covers, alpha included,
     * instead of blending over them.
     */
    private Paint arrowPaint;
    private Paint textPaint;

    private Bitmap cellBitmap;
    /**
     * Two captions: index 0 sits under the arrow and index 1 under the swipe image.
     */
    private Bitmap[] textBitmaps;

    private Bitmap swipeBitmap;
    private Bitmap arrowBitmap;

    /**
     * Read once from the display metrics in initResources, and used for every layout calculation.
     */
    private int screenWidth;
    private int screenHeight;

    private float textSpacing;
    private float arrowSpacing;

    private RectF cellRect;
    private RectF guideRect;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    @TargetApi(21)
    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources();
    }

    private void initResources() {
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        cellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_cell);
        textBitmaps = new Bitmap[] {
            BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_text_1),
            BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_text_3),
        };

        swipeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_swipe);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_arrow);

        textSpacing = getResources().getDimension(R.dimen.bf_sp_18);
        arrowSpacing = getResources().getDimension(R.dimen.bf_dp_8);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Both rectangles start at the top, span the screen width and take the cell bitmap's
        // height.
        cellRect = new RectF(0, 0, screenWidth, cellBitmap.getHeight());
        guideRect = new RectF(0, 0, screenWidth, cellBitmap.getHeight());
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ResourcesCompat.getColor(getResources(), R.color.bf_guide_bg, null));
        drawCell(canvas);
        drawSwipe(canvas);
    }

    private void drawCell(@NonNull Canvas canvas) {
        // A null source rectangle draws the whole bitmap scaled into cellRect, which stretches it
        // to the screen width.
        canvas.drawBitmap(cellBitmap, null, cellRect, arrowPaint);
        // The arrow starts arrowSpacing below the cell's bottom. The caption's top adds the
        // arrow's height to that, so the caption sits right under the arrow.
        canvas.drawBitmap(arrowBitmap, getArrowBitmapLeft(),
                          cellRect.top + cellBitmap.getHeight() + arrowSpacing, textPaint);
        canvas.drawBitmap(textBitmaps[0], getTextBitmapLeft(0),
                          cellRect.top + arrowBitmap.getHeight() + cellBitmap.getHeight() + arrowSpacing, textPaint);
    }

    private void drawSwipe(@NonNull Canvas canvas) {
        // Integer division centers the swipe image a little above the middle; for example, a 1920
        // px screen height, a 200 px cell and a 100 px swipe image give 960 - 100 - 50 = 810.
        final float swipeTop = screenHeight / 2 - (cellBitmap.getHeight() / 2) - (swipeBitmap.getHeight() / 2);
        canvas.drawBitmap(swipeBitmap, (screenWidth - swipeBitmap.getWidth()) / 2, swipeTop, textPaint);
        canvas.drawBitmap(textBitmaps[1], getTextBitmapLeft(1), swipeTop + swipeBitmap.getHeight() + textSpacing, textPaint);
    }

    private float getArrowBitmapLeft() {
        // Centers horizontally with integer division; for example, a 1080 px screen and a 300 px
        // arrow give a left edge of 390.
        return (screenWidth - arrowBitmap.getWidth()) / 2;
    }

    private float getTextBitmapLeft(int index) {
        return (screenWidth - textBitmaps[index].getWidth()) / 2;
    }

    /**
     * The cell's top is computed from width as (width - cell height) / 2; for example, a width of
     * 300 and a 200 px cell put the cell at 50 to 250. guideRect starts at top instead.
     */
    void updateCellPosition(int width, int top) {
        int cellTop = (width - cellBitmap.getHeight()) / 2;
        cellRect.set(0, cellTop, screenWidth, cellTop + cellBitmap.getHeight());
        guideRect.set(0, top, screenWidth, cellBitmap.getHeight() + top);
        invalidate();
    }
}

/*
 * Draws a full-screen guide overlay from bitmaps: a background colour, a cell image with a caption
 * under it, and a swipe image with its caption. init decodes every bitmap once and reads the
 * screen size from the display metrics. onDraw paints the background first, then the cell part,
 * then the swipe part. layoutCell moves the cell vertically and redraws. The swipe image's
 * position is worked out in drawSwipe from the screen height alone.
 */
package me.ele.breakfast.ui.za.dish.other;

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
    private Paint maskPaint;
    private Paint bitmapPaint;
    private Bitmap cellBitmap;
    private Bitmap[] textBitmaps;
    private Bitmap swipeBitmap;
    private RectF cellRect;
    private RectF swipeRect;
    private int screenWidth;
    private int screenHeight;
    private float textSpacing;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC replaces the destination pixels with the bitmap's, alpha included. Where the cell
        // image is transparent, the background painted before it is cleared instead of blended
        // over.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_cell);
        // Index 0 captions the cell and index 1 captions the swipe image; textX uses the same
        // indices.
        textBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_text_1),
                BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_text_3)
        };
        swipeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bf_guide_swipe);
        textSpacing = getResources().getDimension(R.dimen.bf_sp_18);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The cell starts at the top edge, and its bitmap is stretched to the full screen width at
        // its own height.
        cellRect = new RectF(0, 0, screenWidth, cellBitmap.getHeight());
        swipeRect = new RectF(0, 0, screenWidth, cellBitmap.getHeight());
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // The background must come first, because the SRC-mode cell drawn after it overwrites it.
        canvas.drawColor(ResourcesCompat.getColor(getResources(), R.color.bf_guide_bg, null));
        drawCell(canvas);
        drawSwipe(canvas);
    }

    private void drawCell(@NonNull Canvas canvas) {
        canvas.drawBitmap(cellBitmap, null, cellRect, maskPaint);
        // The caption sits one textSpacing below the cell's bottom edge.
        canvas.drawBitmap(textBitmaps[0], textX(0), cellRect.top + cellBitmap.getHeight() + textSpacing, bitmapPaint);
    }

    private void drawSwipe(@NonNull Canvas canvas) {
        // Uses integer division. With a 1920 px screen height, a 300 px cell and a 200 px swipe
        // image, top = 960 - 150 - 100 = 710.
        float top = screenHeight / 2 - cellBitmap.getHeight() / 2 - swipeBitmap.getHeight() / 2;
        canvas.drawBitmap(swipeBitmap, (screenWidth - swipeBitmap.getWidth()) / 2, top, bitmapPaint);
        canvas.drawBitmap(textBitmaps[1], textX(1), top + swipeBitmap.getHeight() + textSpacing, bitmapPaint);
    }

    private float textX(int index) {
        // Centres the caption horizontally using integer division. A 1080 px screen and a 400 px
        // caption give 340.
        return (screenWidth - textBitmaps[index].getWidth()) / 2;
    }

    /**
     * Centres the cell's height inside the first offset pixels and then redraws. For example,
     * offset 500 with a 300 px cell gives a top of 100 and a bottom of 400.
     */
    void layoutCell(int offset, int margin) {
        int top = (offset - cellBitmap.getHeight()) / 2;
        cellRect.set(0, top, screenWidth, top + cellBitmap.getHeight());
        swipeRect.set(0, margin, screenWidth, cellBitmap.getHeight() + margin);
        invalidate();
    }
}

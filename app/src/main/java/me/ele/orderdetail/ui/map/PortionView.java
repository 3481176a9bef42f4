/*
 * Draws a single frame from a sprite sheet split into a grid of rows and columns, stretching that
 * cell to fill the view. showUrl first shows a placeholder by local drawable name, then fetches
 * the remote sheet; if that fetch fails or yields no bitmap, it loads a fallback URL or drawable
 * name as a one-frame image. currentLoadState marks the stage: 1 for the placeholder and 2 once
 * the remote result or fallback applies. Network callbacks in loadSingleImage drop results whose
 * stage no longer matches, so a slow placeholder download cannot overwrite the sheet.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.StringUtils2;

public class PortionView extends View {

    private int row = 1; // 纵向图片帧数
    private int column = 1; // 横向向图片帧数
    /**
     * Current sheet; it stays null until a load succeeds, and until then nothing is drawn.
     */
    private Bitmap showBitmap = null;
    /**
     * Source cell in bitmap pixels; drawPicRect below is reused as the destination on every draw.
     */
    private Rect showPicRect = new Rect();
    private Rect drawPicRect = new Rect();
    private int currentLoadState = 1;

    public PortionView(Context context) {
        super(context);
    }

    public PortionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PortionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PortionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showUrl(String url, String localName, String fallbackUrl, int rowCount, int columnCount, int frameIndex) {
        // Going back to stage 1 lets placeholder downloads apply until a remote result arrives.
        currentLoadState = 1;
        loadSingleImage(localName, 1);

        if (StringUtils2.isNotEmpty(url)) {
            EleImageLoader.load(ImageUrlBuilder.of(url)).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    // Moving to stage 2 first makes any pending placeholder download ignored, even
                    // when this bitmap is then used.
                    currentLoadState = 2;
                    if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
                        setBitmap(bitmapDrawable.getBitmap(), rowCount, columnCount, frameIndex);
                    } else {
                        loadSingleImage(fallbackUrl,2);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    currentLoadState = 2;
                    loadSingleImage(fallbackUrl,2);
                }
            }).fetch();
        } else if (StringUtils2.isEmpty(localName)) {
            currentLoadState = 2;
            loadSingleImage(fallbackUrl,2);
        }
    }

    private void loadSingleImage(String url, final int state) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        // Only http and https strings are fetched; any other string is taken as a drawable
        // resource name.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            EleImageLoader.load(ImageUrlBuilder.of(url)).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    // Drops a result from a stage that has since been replaced.
                    if (currentLoadState != state){
                        return;
                    }

                    if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null && bitmapDrawable.getBitmap() != null) {
                        setBitmap(bitmapDrawable.getBitmap(), 1, 1, 0);
                    }
                }
            }).fetch();
        } else {
            // 非网络地址按 drawable 资源名加载
            Bitmap bitmap = null;
            try {
                // An unknown name gives resource id 0, and getDrawable throws for it; a drawable
                // that is not a BitmapDrawable fails the cast. Both are caught and nothing is
                // shown.
                bitmap = ((BitmapDrawable) getDrawableByName(getContext(), url)).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null){
                setBitmap(bitmap, 1, 1, 0);
            }
        }
    }

    private Drawable getDrawableByName(Context context, String imageName) {
        int resId = context.getResources().getIdentifier(imageName,
                "drawable", context.getApplicationContext().getPackageName());
        return context.getResources().getDrawable(resId);
    }

    public void setBitmap(Bitmap showBitmap, int row, int column, int frameIndex) {
        // Clamping to at least 1 keeps the divisions in updateFrame from dividing by zero.
        this.row = Math.max(row, 1);
        this.column = Math.max(column, 1);
        this.showBitmap = showBitmap;
        updateFrame(frameIndex);
    }

    public void updateFrame(int frameIndex) {
        if (showBitmap != null) {
            // Integer division drops leftover pixels. For a 300 by 200 sheet with 3 columns and 2
            // rows, cells are 100 by 100 px, and frame 4 is row 1, column 1, giving the rect (100,
            // 100, 200, 200).
            int perPicWidth = showBitmap.getWidth() / column;
            int perPicHight = showBitmap.getHeight() / row;
            int rowIndex = (int) Math.floor(frameIndex / column);
            int columnIndex = frameIndex % column;
            showPicRect.set(columnIndex * perPicWidth, rowIndex * perPicHight, (columnIndex + 1) * perPicWidth, (rowIndex + 1) * perPicHight);
            // postInvalidate lets a frame change be requested from any thread.
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBitmap != null) {
            // The destination is the view's drawing rect, scroll offset included, so the cell is
            // scaled to the full view.
            getDrawingRect(drawPicRect);
            canvas.drawBitmap(showBitmap, showPicRect, drawPicRect, null);
        }
    }
}

/*
 * Shows one cell of a sprite-sheet image in a custom View, with a placeholder first and an error
 * image as fallback. showUrl starts the loads, loadSingleImage fetches placeholder or error images
 * from the network or from drawable resources, and setBitmap stores the bitmap and grid size
 * before updateFrame picks the cell that onDraw scales into the view. currentLoadState is shared
 * across callbacks so that a late placeholder result cannot replace a later image.
 */
package me.ele.muise.map;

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

public class MapPortionView extends View {
    /**
     * Grid size of the sheet; setBitmap keeps both at least 1 so the divisions in updateFrame
     * never divide by zero.
     */
    private int row = 1;
    private int column = 1;
    private Bitmap showBitmap = null;
    /**
     * Source cell inside showBitmap chosen by updateFrame; drawPicRect is the destination,
     * refilled from the view's drawing bounds on each draw.
     */
    private Rect showPicRect = new Rect();
    private Rect drawPicRect = new Rect();
    /**
     * 1 while the placeholder is the latest request, 2 once the main image has answered or the
     * error image was requested; placeholder network callbacks drop their result once it reads 2.
     */
    private int currentLoadState = 1;

    public MapPortionView(Context context) {
        super(context);
    }

    public MapPortionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPortionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapPortionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showUrl(String url, String placeHolder, final String errorUrl, final int row_, final int column_, final int frame_) {
        // The placeholder loads under state 1, so if the main image succeeds first and sets state
        // 2, the placeholder's later network result is discarded.
        currentLoadState = 1;
        loadSingleImage(placeHolder, 1);
        if (StringUtils2.isNotEmpty(url)) {
            EleImageLoader.load(ImageUrlBuilder.of(url))
                    .listener(new ImageLoadListener() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable resource) {
                            currentLoadState = 2;
                            if (resource != null && resource.getBitmap() != null) {
                                // Only the main image is cut by the requested grid and frame;
                                // placeholder and error images are drawn whole as a 1x1 grid.
                                setBitmap(resource.getBitmap(),row_,column_,frame_);
                            } else {
                                loadSingleImage(errorUrl, 2);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            currentLoadState = 2;
                            loadSingleImage(errorUrl, 2);
                        }
                    }).start();
        }
        else if (StringUtils2.isEmpty(placeHolder))
        {
            currentLoadState = 2;
            loadSingleImage(errorUrl, 2);
        }

    }


    private void loadSingleImage(String url, final int loadState) {
        if (StringUtils2.isEmpty(url)) return;
        // Anything without an http or https prefix is taken as a drawable resource name in the app
        // package and loaded on the calling thread.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            EleImageLoader.load(ImageUrlBuilder.of(url))
                    .listener(new ImageLoadListener() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable resource) {
                            // ignore results that arrive after the load state has moved on
                            if (currentLoadState == loadState) {
                                if (resource == null || resource.getBitmap() == null) return;
                                if (resource.getBitmap() != null) {
                                    setBitmap(resource.getBitmap(),1,1,0);
                                }
                            }
                        }
                    })
                    .start();
        } else {
            Bitmap bitmap = null;
            // An unknown resource name or a drawable that is not a BitmapDrawable ends in the
            // catch and leaves the current image unchanged.
            try {
                BitmapDrawable drawable = (BitmapDrawable) getDrawableByName(getContext(), url);
                bitmap = drawable.getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                setBitmap(bitmap,1,1,0);
            }
        }
    }

    private Drawable getDrawableByName(Context context, String imageName) {
        int resId = context.getResources().getIdentifier(imageName,
                "drawable", context.getApplicationContext().getPackageName());
        return context.getResources().getDrawable(resId);
    }


    public void setBitmap(Bitmap bitmap, int row_, int column_, int frame_){
        row = Math.max(row_, 1);
        column = Math.max(column_, 1);
        showBitmap = bitmap;
        updateFrame(frame_);
    }

    public void updateFrame(int frame)
    {
        if (showBitmap != null) {
            int currentW = showBitmap.getWidth()/column;
            int currentH = showBitmap.getHeight()/row;
            // Frames run left to right, then top to bottom: for a 300x200 bitmap with 2 rows and 3
            // columns each cell is 100x100, and frame 4 gives row 1, column 1, so the source rect
            // is (100,100)-(200,200).
            int startRow = (int)Math.floor(frame/column);
            int startColumn = frame%column;
            showPicRect.set(startColumn*currentW, startRow*currentH, (startColumn+1)*currentW, (startRow+1)*currentH);
            // postInvalidate may be called from any thread, which matters because updateFrame is
            // reached from image loader callbacks.
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       if(showBitmap != null) {
           getDrawingRect(drawPicRect);
           canvas.drawBitmap(showBitmap, showPicRect, drawPicRect, null);
       }
    }
}

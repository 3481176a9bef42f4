/*
 * Pixelates the parts of the host image that the user strokes over while the host is in mosaic
 * mode. afterSetBitmap supplies the source image. On the first touch a block-pixelated copy,
 * scaled to the host width, is built. Each update draws all strokes into a mask bitmap and keeps
 * the pixelated copy only under that mask, in a composite bitmap that afterDispatchDraw paints
 * over the host. Strokes live in an all-strokes list and a current-batch list, edited by
 * undoCurrent, resetCurrent and completeCurrent. The derived bitmaps are created lazily and freed
 * on reset, on stroke completion and on detach, and a source must be set before touches arrive in
 * mosaic mode.
 */
package com.taobao.android.pissarro.view.feature.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.android.pissarro.util.Utils;
import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.BitmapCallback;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.LifecycleCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;

import java.util.ArrayList;
import java.util.List;

public class MosaicFeature extends AbsFeature<FeatureGPUImageView> implements BitmapCallback, CanvasCallback, LifecycleCallback, TouchEventCallback {

    public interface OnMosaicChangeListener {
        void onMosaicChange(List<MosaicSegment> segments);
    }

    private Paint mPaint;
    private Bitmap mBitmap;//原始的Bitmap
    private Bitmap mTouchBitmap;//Touch后产生的Bitmap
    private Bitmap mCompositeBitmap;//马赛克产生的Bitmap
    private Bitmap mMosaicBitmap;//像素点Bitmap
    /**
     * Side length in pixels of each square block, taken from 15 dp.
     */
    private int mMosaicGridWidth;
    private Path mCurrentPath = new Path();
    /**
     * Every committed stroke; all of them are redrawn into the mask on each update.
     */
    private List<MosaicSegment> mMosaicSegments = new ArrayList<>();
    private OnMosaicChangeListener mOnMosaicChangeListener;
    /**
     * Strokes since the last completeCurrent. They share objects with mMosaicSegments, so removal
     * matches by identity.
     */
    private List<MosaicSegment> mCurrentMosaicSegments = new ArrayList<>();
    public static final int DEFAULT_MOSAIC_GRID_WIDTH = 15;
    public static final int DEFAULT_TOUCH_STROKE_WIDTH = 20;

    public void setOnMosaicChangeListener(OnMosaicChangeListener onMosaicChangeListener) {
        this.mOnMosaicChangeListener = onMosaicChangeListener;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This paint draws the mask. Its blue colour is never seen; only its opaque alpha counts
        // when the mask is applied. CornerPathEffect rounds sharp turns in the stroke.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setPathEffect(new CornerPathEffect(10));
        // Stroke width is 20 dp converted to pixels, so strokes cover the same physical width on
        // any screen density.
        int width = Utils.dp2px(context, DEFAULT_TOUCH_STROKE_WIDTH);
        mPaint.setStrokeWidth(width);
        mPaint.setColor(Color.BLUE);
        mMosaicGridWidth = Utils.dp2px(context, DEFAULT_MOSAIC_GRID_WIDTH);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        // Nothing is drawn before the first stroke, after reset or after detach, when the
        // composite is null or recycled.
        if(mCompositeBitmap != null && !mCompositeBitmap.isRecycled()) {
            canvas.drawBitmap(mCompositeBitmap, 0, 0, null);
        }
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {
    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        if (getHost().getMode() != FeatureGPUImageView.Mode.MOSAIC) {
            return;
        }

        // Built lazily because it needs the host's laid-out size. It stays null if the view has no
        // size yet, no source is set or memory runs out, and updateMosaic then does nothing.
        if (isBitmapRecycled(mMosaicBitmap)) {
            mMosaicBitmap = generateMosaicBitmap();
        }

        if (isBitmapRecycled(mCompositeBitmap)) {
            // Created after the mosaic, because generation may replace mBitmap with a copy scaled
            // to the host width, so the composite ends up the same size as the pixelated copy.
            // This also recreates the composite after reset.
            mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mCurrentPath.lineTo(x, y);
                updateMosaic(false);//更新马赛克效果(只移动了,效果没有完成)
                getHost().postInvalidate();//触发Bitmap重绘
                break;
            }
            case MotionEvent.ACTION_UP: {
                Path newPath = new Path();
                newPath.addPath(mCurrentPath);
                // These copies keep this stroke's shape and width fixed when mCurrentPath is reset
                // or setStrokeWidth is called later.
                Paint newPaint = new Paint(mPaint);
                MosaicSegment segment = new MosaicSegment(newPath, newPaint);
                mMosaicSegments.add(segment);
                mCurrentMosaicSegments.add(segment);
                callback(mCurrentMosaicSegments);
                mCurrentPath.reset();
                updateMosaic(true);//更新马赛克效果(完成了马赛克触摸)
                getHost().postInvalidate();
                break;
            }
        }
    }

    @Override
    public void afterSetBitmap(Bitmap bitmap) {
        // The old pixelated copy no longer matches the new source, so it is freed and rebuilt on
        // the next touch. Strokes and the composite are kept.
        this.mBitmap = bitmap;
        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }
    }

    /**
     * 更新马赛克效果
     * @param complete 移动完成
     */
    private void updateMosaic(boolean complete) {
        if (isBitmapRecycled(mMosaicBitmap)) {
            return;
        }

        // The mask is kept across the moves of one drag and freed on completion. The next update
        // then starts from a fresh, empty mask holding only the listed strokes, which is how undo
        // and reset erase removed strokes.
        if (isBitmapRecycled(mTouchBitmap)) {
            mTouchBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mTouchBitmap);
        // Redraws every committed stroke plus the one in progress onto the mask.
        for (MosaicSegment s : mMosaicSegments) {
            canvas.drawPath(s.path, s.paint);
        }
        canvas.drawPath(mCurrentPath, mPaint);

        // The same canvas is pointed at the composite to combine the pixelated copy with the mask.
        canvas.setBitmap(mCompositeBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(mMosaicBitmap, 0, 0, mPaint);
        // DST_IN keeps composite pixels only where the mask has alpha, so the mosaic shows only
        // under strokes. The xfermode is cleared right after because mPaint is also copied into
        // new segments and draws the current path.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mTouchBitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);
        canvas.save();

        if (complete) {
            //归还资源
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }

    /**
     * 撤销当前马赛克片段
     */
    public void undoCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) {
            return;
        }
        // Removes the newest stroke of the current batch, then rebuilds the composite from the
        // remaining strokes.
        MosaicSegment segment = mCurrentMosaicSegments.remove(mCurrentMosaicSegments.size() - 1);
        mMosaicSegments.remove(segment);
        updateMosaic(true);
        getHost().postInvalidate();
        callback(mCurrentMosaicSegments);
    }

    /**
     * 重做当前马赛克片段
     */
    public void resetCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) {
            return;
        }
        // Drops the whole current batch from the full list; strokes from earlier batches stay.
        mMosaicSegments.removeAll(mCurrentMosaicSegments);
        mCurrentMosaicSegments.clear();
        updateMosaic(true);
        getHost().postInvalidate();
        callback(mCurrentMosaicSegments);
    }

    /**
     * 完成当前马赛克片段
     */
    public void completeCurrent() {
        // Closes the batch. Its strokes remain pixelated, but undoCurrent and resetCurrent can no
        // longer reach them, and the listener gets an empty list.
        mCurrentMosaicSegments.clear();
        callback(mCurrentMosaicSegments);
    }

    public void undo() {
        if (mMosaicSegments.isEmpty()) {
            return;
        }
        // Removes the newest stroke overall. The current-batch list and the listener are not
        // updated.
        mMosaicSegments.remove(mMosaicSegments.size() - 1);
        updateMosaic(true);
        getHost().postInvalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        // The value is taken as pixels, without the dp conversion used at construction, and
        // applies only to strokes started afterwards.
        mPaint.setStrokeWidth(strokeWidth);
    }

    public class MosaicSegment {
        public Path path;
        public Paint paint;

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private boolean isBitmapRecycled(Bitmap bitmap) {
        // Treats null like recycled, so callers rebuild or skip in both cases.
        return bitmap == null || bitmap.isRecycled();
    }

    public void reset() {
        // Segments are cleared and the composite freed. The current-batch list is left as it is,
        // and the composite is recreated on the next mosaic touch.
        mMosaicSegments.clear();
        if (mCompositeBitmap != null) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }
        getHost().postInvalidate();
    }

    public Bitmap getCompositeBitmap() {
        // Null when no strokes exist. Otherwise it returns the composite, which can itself be null
        // before the first touch or after reset or detach.
        if (mMosaicSegments.isEmpty()) {
            return null;
        }
        return mCompositeBitmap;
    }

    @Override
    public void onAttachedToWindow() {

    }

    /**
     * Passes the live current-batch list, not a copy.
     */
    private void callback(List<MosaicSegment> currentMosaicSegments) {
        if (mOnMosaicChangeListener != null) {
            mOnMosaicChangeListener.onMosaicChange(currentMosaicSegments);
        }
    }

    /**
     * 生成一份马赛克效果的Bitmap
     */
    private Bitmap generateMosaicBitmap() {
        try {
            // Host size is zero before layout, and then no mosaic can be built yet.
            int width = getHost().getWidth();
            int height = getHost().getHeight();

            if (width <= 0 || height <= 0) {
                return null;
            }
            if (mBitmap == null || mBitmap.isRecycled()) {
                return null;
            }
            // Scales the source to the host width, with height in proportion. Example: a host 1080
            // px wide and a 540×800 source give scale 2.0 and a 1080×1600 copy, which replaces
            // mBitmap for later use.
            float scale = (1.0f * width) / mBitmap.getWidth();
            if (scale != 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
            }

            width = mBitmap.getWidth();
            height = mBitmap.getHeight();

            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Block counts round up so partial blocks cover the edges. Example: with a 45 px grid,
            // width 1080 gives 24 columns and height 1600 gives ceil(35.6)=36 rows. The last row's
            // bottom of 1620 is clamped to 1600 below.
            int horizontalCount = (int) Math.ceil(width * 1.0f / mMosaicGridWidth);
            int verticalCount = (int) Math.ceil(height * 1.0f / mMosaicGridWidth);
            for (int i = 0; i < horizontalCount; i++) {
                for (int j = 0; j < verticalCount; j++) {
                    int left = i * mMosaicGridWidth;
                    int top = j * mMosaicGridWidth;
                    int right = left + mMosaicGridWidth;
                    if (right > width) {
                        right = width;
                    }
                    int bottom = top + mMosaicGridWidth;
                    if (bottom > height) {
                        bottom = height;
                    }

                    //获取左上角像素颜色值
                    int pixel = mBitmap.getPixel(left, top);
                    //绘制一个指定颜色的矩阵
                    Rect r = new Rect(left, top, right, bottom);
                    paint.setColor(pixel);
                    canvas.drawRect(r, paint);
                }
            }
            return result;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Frees the three derived bitmaps but not the source. The stroke lists are kept, and the
        // bitmaps are rebuilt lazily on the next mosaic touch.
        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }
        if (mCompositeBitmap != null) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }
        if (mTouchBitmap != null) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }
}

/*
 * Lets the user pixelate parts of an image by drawing strokes over it. setImagePath loads the
 * source bitmap asynchronously, and a block-pixelated copy is built lazily at the view's width.
 * Each stroke is painted into a separate mask bitmap. updateMosaic then draws the pixelated copy
 * into the composite bitmap through that mask with DST_IN, and onDraw shows only that composite.
 * Finished strokes are kept as MosaicSegment objects with timed points so they can be undone, read
 * back, or rebuilt from a DrawingTrack through restore, which waits for the image if it has not
 * loaded yet.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MosaicView extends View {
    /**
     * mBitmap is the source image, mMosaicBitmap its pixelated copy, mTouchBitmap the stroke mask,
     * and mCompositeBitmap the image that is drawn on screen.
     */
    private Bitmap mBitmap, mCompositeBitmap, mMosaicBitmap, mTouchBitmap;
    private Path mCurrentPath = new Path();
    /**
     * Every stroke still in effect, in drawing order; updateMosaic repaints all of them into the
     * mask.
     */
    private List<MosaicSegment> mMosaicSegments = new ArrayList<>();
    /**
     * Replaced with a new list on each ACTION_DOWN, so each finished segment keeps its own point
     * list.
     */
    private List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();
    /**
     * Strokes added since the last setIntercept call; resetCurrent removes exactly these from
     * mMosaicSegments.
     */
    private List<MosaicSegment> mCurrentMosaicSegments = new ArrayList<>();
    private Paint mPaint;
    private long downTime;
    /**
     * Starts as true, so touches are ignored until setIntercept(false) is called.
     */
    private boolean intercept = true;

    // Grid width for mosaic effect
    private int mMosaicGridWidth;

    /**
     * Holds a restore request made before the image arrived; setImagePath replays it once the
     * bitmap is delivered.
     */
    DrawingTrack mDrawingTrack = null;
    CanvasMake mCanvasMake = null;

    public MosaicView(Context context) {
        super(context);
        init();
    }
    public MosaicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MosaicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * mPaint serves both as the stroke brush for the mask and as the paint used when compositing.
     * Only its alpha matters for the DST_IN mask, so the blue colour never appears on screen.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        PathEffect pathEffect = new CornerPathEffect(10);
        mPaint.setPathEffect(pathEffect);

        Resources resources = getResources();
        int defTouchStrokeWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_touch_stroke_width);
        mPaint.setStrokeWidth(defTouchStrokeWidth);
        mPaint.setColor(Color.BLUE);

        mMosaicGridWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_grid_width);

        // Caps the decoded image size at the size reported by BitmapSizeUtil.
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(getContext());
        options = new ImageOptions.Builder().override(bitmapSize.getWidth() , bitmapSize.getHeight()).build();
    }

    private ImageOptions options ;
    /**
     * The load completes asynchronously. On delivery, the old pixelated copy is dropped so that
     * the next genMosaicBitmap call rebuilds it from the new image, and any deferred restore is
     * applied.
     */
    public void setImagePath(String imagePath) {
        ImageSupport.getImageBitmap(imagePath, options).subscribe(drawable -> {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null) {
                return;
            }
            mBitmap = bitmap;
            if (mMosaicBitmap != null) {
                mMosaicBitmap.recycle();
                mMosaicBitmap = null;
            }

            if (mDrawingTrack != null) {
                restore(mDrawingTrack, mCanvasMake);
                mDrawingTrack = null;
            }

        });


    }

    /**
     * Draws at the origin without scaling. Nothing appears until a stroke or a restore has created
     * the composite.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mCompositeBitmap != null && !mCompositeBitmap.isRecycled()) {
            canvas.drawBitmap(mCompositeBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch fall through to other views while interception is on.
        if (intercept) {
            return false;
        }
        // Makes sure both bitmaps exist before any drawing happens, because updateMosaic returns
        // early without a pixelated copy.
        genMosaicBitmap();
        genCompositeBitmap();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                pointAndTimes = new ArrayList<>();
                downTime = event.getEventTime();
                pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), 0));
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                // Each point's time is in milliseconds since the ACTION_DOWN of this stroke; the
                // first point is stored with time 0.
                pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y),event.getEventTime()-downTime));
                updateMosaic(false);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The path and paint are copied so that resetting mCurrentPath or later
                // stroke-width changes leave the stored segment unchanged.
                Path path = new Path();
                path.addPath(mCurrentPath);
                Paint paint = new Paint(mPaint);
                MosaicSegment tData = new MosaicSegment(path, paint);
                tData.setPointAndTimes(pointAndTimes);
                mMosaicSegments.add(tData);

                mCurrentMosaicSegments.add(tData);
                mCurrentPath.reset();
                updateMosaic(true);
                postInvalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts a new editing session: after this call, resetCurrent only removes strokes drawn from
     * here on.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        if (mCurrentMosaicSegments != null) {
            mCurrentMosaicSegments.clear();
        }
    }

    /**
     * Redraws every stored segment, plus the stroke in progress, into the mask. The pixelated copy
     * is then drawn into the composite, and the mask is applied with DST_IN, which keeps mosaic
     * pixels only where strokes are opaque. When end is true the mask is recycled, so the next
     * call starts from a fresh transparent mask. This is how undone strokes disappear.
     */
    private void updateMosaic(boolean end) {
        if (isBitmapRecycled(mMosaicBitmap)) {
            return;
        }
        if (isBitmapRecycled(mTouchBitmap)) {
            mTouchBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mTouchBitmap);

        for (MosaicSegment tData : mMosaicSegments) {
            canvas.drawPath(tData.path, tData.paint);
        }

        canvas.drawPath(mCurrentPath, mPaint);

        genCompositeBitmap();
        genMosaicBitmap();
        canvas.setBitmap(mCompositeBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(mMosaicBitmap, 0, 0, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mTouchBitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);

        canvas.save();
        if (end) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }

    /**
     * Built on demand; it can stay null while the view is unmeasured or no image is loaded.
     */
    private Bitmap genMosaicBitmap() {
        if (mMosaicBitmap == null || isBitmapRecycled(mMosaicBitmap)) {
            mMosaicBitmap = generateMosaicBitmap();
        }
        return mMosaicBitmap;
    }

    private Bitmap genCompositeBitmap() {
        if (mCompositeBitmap == null || isBitmapRecycled(mCompositeBitmap)) {
            mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return mCompositeBitmap;
    }

    /**
     * Scales mBitmap to the view width and replaces it, so that touch coordinates map directly
     * onto bitmap pixels. For example, a 540-wide image in a 1080-wide view gives a scale of 2.0.
     * An OutOfMemoryError yields null.
     */
    private Bitmap generateMosaicBitmap() {
        try {
            int vWidth = this.getWidth();
            int vHeight = this.getHeight();
            if (vWidth <= 0 || vHeight <= 0 || mBitmap == null || mBitmap.isRecycled()) {
                return null;
            }

            float scale = vWidth * 1.0f / mBitmap.getWidth();
            if (scale != 1) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale); // 长和宽放大缩小的比例
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
            }

            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            Bitmap rectBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(rectBitmap);
            Paint tPaint = new Paint();
            tPaint.setAntiAlias(true);

            // Cells are counted with ceil, so partial cells at the edges are included. With a
            // width of 1000 and a grid of 30, the count is ceil(33.33) = 34, and the last column
            // spans 990 to 1000 because right is clamped.
            int hLineCount = (int)Math.ceil(width * 1.0f / mMosaicGridWidth);
            int vLineCount = (int)Math.ceil(height * 1.0f / mMosaicGridWidth);
            for (int i = 0; i < hLineCount; i++) {
                for (int j = 0; j < vLineCount; j++) {
                    int left = i * mMosaicGridWidth;
                    int top = j * mMosaicGridWidth;
                    int right = left + mMosaicGridWidth > width ? width : left + mMosaicGridWidth;
                    int bottom = top + mMosaicGridWidth > height ? height : top + mMosaicGridWidth;
                    // Each cell is filled with the colour of its top-left source pixel.
                    int color = mBitmap.getPixel(left, top);
                    Rect rect = new Rect(left, top, right, bottom);
                    tPaint.setColor(color);
                    canvas.drawRect(rect, tPaint);
                }
            }
            return rectBitmap;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public void setStrokeWidth(int strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Removes the last entry of each list, then rebuilds the mask from the remaining segments.
     */
    public void undo() {
        if (mMosaicSegments.isEmpty()) {
            return;
        }
        mMosaicSegments.remove(mMosaicSegments.size() - 1);
        if (!mCurrentMosaicSegments.isEmpty()) {
            mCurrentMosaicSegments.remove(mCurrentMosaicSegments.size() - 1);
        }
        updateMosaic(true);
        postInvalidate();
    }

    /**
     * removeAll matches by object identity, since MosaicSegment does not override equals.
     */
    public void resetCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) {
            return;
        }
        mMosaicSegments.removeAll(mCurrentMosaicSegments);
        mCurrentMosaicSegments.clear();
        updateMosaic(true);
        postInvalidate();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MosaicSegment> getMosaicSegments() {
        return mMosaicSegments;
    }

    /**
     * If no image is loaded yet, the arguments are stored and replayed by setImagePath. Each
     * PathShape2D child becomes one segment; children of other types are skipped.
     */
    public void restore(DrawingTrack drawingTrack, CanvasMake canvasMake) {
        if (mBitmap == null) {
            mDrawingTrack = drawingTrack;
            mCanvasMake = canvasMake;
            return;
        }

        for (Node n: drawingTrack.getChildNodes()) {
            if (! (n instanceof PathShape2D)) {
                continue;
            }
            PathShape2D shape2D = (PathShape2D) n;
            // This sets the shared paint's width, which stays in effect for later strokes and is
            // copied into this segment's paint.
            mPaint.setStrokeWidth(shape2D.getStrokeWidth());
            // stored stroke points as (x, y, time) triples
            float[] key = (float[])shape2D.getPath().getObjectProperty(256);
            Paint paint = new Paint(mPaint);
            Path path = new Path();
            List<MosaicSegment.PointAndTime> tempPointAndTimes = new ArrayList<>();
            if (key != null && key.length > 0) {
                // Reads whole triples only: a key of length 7 gives two points, and the trailing
                // value is ignored.
                for (int j = 0 ; j<key.length/3;j++){
                    if (j == 0) {
                        path.moveTo(key[j * 3], key[j * 3 + 1]);
                    } else {
                        path.lineTo(key[j * 3], key[j * 3 + 1]);
                    }
                    tempPointAndTimes.add(new MosaicSegment.PointAndTime(new Point((int)key[j * 3], (int)key[j * 3 + 1]),(long) key[j * 3 + 2]));
                }
            }
            MosaicSegment tData = new MosaicSegment(path, paint);
            tData.setPointAndTimes(tempPointAndTimes);
            mMosaicSegments.add(tData);
            mCurrentMosaicSegments.add(tData);
        }

        // Posted so the rebuild runs on the UI thread after pending work, when the view may have a
        // size for generateMosaicBitmap.
        post(() -> {
            genMosaicBitmap();
            genCompositeBitmap();
            updateMosaic(true);
            postInvalidate();
        });

    }

    /**
     * Recycles every bitmap, including the source, so the view needs a new setImagePath call
     * before it can draw again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * One finished stroke: its path, a snapshot of the paint used, and the sampled points with
     * their times.
     */
    public static class MosaicSegment {
        public Path path;
        public Paint paint;

        public List<PointAndTime> pointAndTimes;
        public List<PointAndTime> getPointAndTimes() {
            return pointAndTimes;
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            this.pointAndTimes = pointAndTimes;
        }

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        /**
         * A sampled touch point in view pixels, with its time in milliseconds since the stroke
         * began.
         */
        public static class PointAndTime{
            public PointAndTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }
            public long time;
            public Point point;
        }
    }
}

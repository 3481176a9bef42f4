/*
 * Applies a mosaic brush to the image shown in a FeatureGPUImageView. In MOSAIC mode, touch
 * strokes are recorded as path segments, and a pixelated copy of the image is shown on top of the
 * view only where those strokes have painted. generateMosaicBitmap builds the pixelated copy once
 * per source image by filling each grid cell with one sampled pixel. updateMosaic paints every
 * stroke into a mask and keeps the pixelated copy only under that mask, writing the result into
 * the composite bitmap that afterDispatchDraw draws. The composite is sized from mBitmap, so
 * afterSetBitmap must run before any mosaic touch or restore.
 */
package com.taobao.taopai.business.image.edit.view.feature.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.BitmapCallback;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.LifecycleCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MosaicFeature extends AbsFeature<FeatureGPUImageView> implements BitmapCallback, CanvasCallback, LifecycleCallback, TouchEventCallback {
    /**
     * Every method first asks AndroidInstantRuntime whether its string id is supported; if so, the
     * arguments are boxed and the call is forwarded to this object, and the local body is skipped.
     */
    private transient static IpChange $ipChange;
    /**
     * The stroke being drawn right now, in view pixels. It is reset on ACTION_DOWN and again after
     * ACTION_UP, once a copy has been stored in a segment.
     */
    private Path mCurrentPath = new Path();

    /**
     * Brush used for the mask strokes. Each finished segment gets its own copy, and updateMosaic
     * briefly gives it a DST_IN transfer mode.
     */
    private Paint mPaint;
    /**
     * Pixelated copy of mBitmap at the same size. afterSetBitmap recycles it, so it is rebuilt
     * lazily from the new image.
     */
    private Bitmap mMosaicBitmap;
    /**
     * Mask of all strokes drawn onto a transparent bitmap. It persists across ACTION_MOVE previews
     * and is recycled after every final update.
     */
    private Bitmap mTouchBitmap;
    /**
     * Source image; generateMosaicBitmap can replace this reference with a copy scaled to the view
     * width.
     */
    private Bitmap mBitmap;

    /**
     * Side length in pixels of one mosaic cell, read from a dimension resource.
     */
    private int mMosaicGridWidth;

    /**
     * Every stroke that the composite currently shows, in drawing order; updateMosaic redraws all
     * of them each time.
     */
    private List<MosaicSegment> mMosaicSegments = new ArrayList<>();
    /**
     * Strokes added through touch or restore; undoCurrent and resetCurrent act on this list, and
     * it is the list handed to the listener.
     */
    private List<MosaicSegment> mCurrentMosaicSegments = new ArrayList<>();
    /**
     * Event time of the last ACTION_DOWN; move samples store the milliseconds elapsed since it.
     */
    private long downTime;
    /**
     * Samples of the stroke in progress. ACTION_DOWN replaces the list with a new one, so the list
     * given to a finished segment is not refilled by the next stroke.
     */
    private List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();
    /**
     * Output layer: the pixelated image kept only under the strokes, drawn over the view at the
     * origin.
     */
    private Bitmap mCompositeBitmap;
    private OnMosaicChangeListener mOnMosaicChangeListener;

    static {
        ReportUtil.addClassCallTime(230430488);
        ReportUtil.addClassCallTime(556853755);
        ReportUtil.addClassCallTime(503985464);
        ReportUtil.addClassCallTime(-443094513);
        ReportUtil.addClassCallTime(775116916);
    }

    public void setOnMosaicChangeListener(OnMosaicChangeListener onMosaicChangeListener) {
        if (AndroidInstantRuntime.support($ipChange, "134471")) {
            $ipChange.ipc$dispatch("134471", new Object[]{this, onMosaicChangeListener});
        } else {
            mOnMosaicChangeListener = onMosaicChangeListener;
        }
    }

    /**
     * Receives the live mCurrentMosaicSegments list, not a copy, after a stroke is added or
     * current strokes are undone or reset.
     */
    public interface OnMosaicChangeListener {
        void onMosaicChange(List<MosaicSegment> mosaicSegments);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        if (AndroidInstantRuntime.support($ipChange, "134457")) {
            $ipChange.ipc$dispatch("134457", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }
        // Round joins and caps plus CornerPathEffect(10) smooth the polyline built from move
        // events. The blue colour only matters through its alpha, because DST_IN in updateMosaic
        // keeps pixels by the mask's alpha.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setPathEffect(new CornerPathEffect(10));

        Resources resources = context.getResources();
        int strokeWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_touch_stroke_width);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(Color.BLUE);

        mMosaicGridWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_grid_width);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "134449")) {
            $ipChange.ipc$dispatch("134449", new Object[]{this, canvas});
        }
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "134441")) {
            $ipChange.ipc$dispatch("134441", new Object[]{this, canvas});
        } else {
            // The composite is drawn unscaled at 0,0, so its pixels line up with touch
            // coordinates; this relies on generateMosaicBitmap scaling the source to the view
            // width.
            if (mCompositeBitmap != null && !mCompositeBitmap.isRecycled()) {
                canvas.drawBitmap(mCompositeBitmap, 0, 0, null);
            }
        }
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "134451")) {
            $ipChange.ipc$dispatch("134451", new Object[]{this, event});
        }
    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "134443")) {
            $ipChange.ipc$dispatch("134443", new Object[]{this, event});
        } else {
            // Touches in any other mode are ignored here, so no stroke is recorded.
            if (getHost().getMode() != FeatureGPUImageView.Mode.MOSAIC) {
                return;
            }
            // Both bitmaps are ensured before handling the event, mosaic first, because
            // generateMosaicBitmap may swap mBitmap for a scaled copy and the composite must take
            // that size. If the view has no size yet, the mosaic stays null and updateMosaic
            // returns early.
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
                    // The first sample of a stroke always has time 0.
                    pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), 0));

                    break;

                case MotionEvent.ACTION_MOVE:
                    mCurrentPath.lineTo(x, y);
                    pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                    // The preview uses isFinal false so the mask survives between moves; the
                    // repaint is posted because this may run off the UI thread.
                    updateMosaic(false);
                    getHost().postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Path and paint are copied so that resetting mCurrentPath or a later
                    // setStrokeWidth call cannot change the stored stroke.
                    Path path = new Path();
                    path.addPath(mCurrentPath);
                    Paint paint = new Paint(mPaint);
                    MosaicSegment segment = new MosaicSegment(path, paint);
                    segment.setPointAndTimes(pointAndTimes);
                    mMosaicSegments.add(segment);

                    mCurrentMosaicSegments.add(segment);
                    callback(mCurrentMosaicSegments);

                    mCurrentPath.reset();
                    // The final update redraws all strokes, including the new one, and then frees
                    // the mask.
                    updateMosaic(true);
                    getHost().postInvalidate();
                    break;
            }
        }
    }

    @Override
    public void afterSetBitmap(Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange, "134447")) {
            $ipChange.ipc$dispatch("134447", new Object[]{this, bitmap});
            return;
        }

        // Only the reference is stored. Recycling the old mosaic forces the next genMosaicBitmap
        // call to pixelate the new image.
        mBitmap = bitmap;
        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }
    }

    /**
     * Rebuilds the composite as pixelated image masked by every stored stroke plus the in-progress
     * stroke. With isFinal true the mask is recycled afterwards, so the next call starts from a
     * blank mask; this is how undone strokes disappear.
     */
    private void updateMosaic(boolean isFinal) {
        if (AndroidInstantRuntime.support($ipChange, "134478")) {
            $ipChange.ipc$dispatch("134478", new Object[]{this, isFinal});
            return;
        }
        // Without a pixelated copy, because there is no source or the view has no size, there is
        // nothing to reveal.
        if (isBitmapRecycled(mMosaicBitmap)) {
            return;
        }
        // The mask matches the mosaic size, which is the scaled source, so both line up pixel for
        // pixel with the composite.
        if (isBitmapRecycled(mTouchBitmap)) {
            mTouchBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas mTouchCanvas = new Canvas(mTouchBitmap);
        for (MosaicSegment mosaicSegment : mMosaicSegments) {
            mTouchCanvas.drawPath(mosaicSegment.path, mosaicSegment.paint);
        }
        mTouchCanvas.drawPath(mCurrentPath, mPaint);
        // mTouchBitmap 即为绘制出来的拖动图层
        genCompositeBitmap();
        genMosaicBitmap();
        // The same Canvas object is pointed at the composite to reuse it for the compositing
        // steps.
        mTouchCanvas.setBitmap(mCompositeBitmap);
        mTouchCanvas.drawARGB(0, 0, 0, 0);
        // 马赛克图层绘制在 mCompositeBitmap 上
        mTouchCanvas.drawBitmap(mMosaicBitmap, 0, 0, mPaint);
        // DST_IN keeps each destination pixel scaled by the mask's alpha, so only the area under
        // the strokes stays pixelated.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 在 mCompositeBitmap 上只保留拖动路径覆盖的部分
        mTouchCanvas.drawBitmap(mTouchBitmap, 0, 0, mPaint);
        // The transfer mode must be cleared, or later mask strokes and the paint copies made at
        // ACTION_UP would carry DST_IN.
        mPaint.setXfermode(null);
        mTouchCanvas.save();
        if (isFinal) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }

    /**
     * Returns the cached pixelated bitmap, or builds it when it is missing or recycled; the result
     * may still be null.
     */
    private Bitmap genMosaicBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "134459")) {
            return (Bitmap) $ipChange.ipc$dispatch("134459", new Object[]{this});
        } else {
            if (mMosaicBitmap == null || isBitmapRecycled(mMosaicBitmap)) {
                mMosaicBitmap = generateMosaicBitmap();
            }

            return mMosaicBitmap;
        }

    }


    /**
     * Lazily creates a transparent ARGB_8888 layer the size of mBitmap at the time of the call.
     */
    private Bitmap genCompositeBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "134458")) {
            return (Bitmap) $ipChange.ipc$dispatch("134458", new Object[]{this});
        } else {
            if (mCompositeBitmap == null || isBitmapRecycled(mCompositeBitmap)) {
                mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
                        mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return mCompositeBitmap;
        }
    }

    /**
     * Has no local body; it does something only when the dispatch check forwards it.
     */
    public void completeCurrent() {
        if (AndroidInstantRuntime.support($ipChange, "134455")) {
            $ipChange.ipc$dispatch("134455", new Object[]{this});
        }
    }

    public void undoCurrent() {
        if (AndroidInstantRuntime.support($ipChange, "134476")) {
            $ipChange.ipc$dispatch("134476", new Object[]{this});
        } else {
            // Removes only the newest current stroke, from both lists, then redraws from a blank
            // mask and notifies the listener.
            if (mCurrentMosaicSegments.isEmpty()) {
                return;
            }

            MosaicSegment mosaicSegment = mCurrentMosaicSegments.remove(mCurrentMosaicSegments.size() - 1);
            mMosaicSegments.remove(mosaicSegment);
            updateMosaic(true);
            getHost().postInvalidate();

            callback(mCurrentMosaicSegments);
        }

    }

    public void resetCurrent() {
        if (AndroidInstantRuntime.support($ipChange, "134467")) {
            $ipChange.ipc$dispatch("134467", new Object[]{this});
        } else {
            // Removes every current stroke from the full list; the listener then receives the now
            // empty list.
            if (mCurrentMosaicSegments.isEmpty()) {
                return;
            }
            mMosaicSegments.removeAll(mCurrentMosaicSegments);
            mCurrentMosaicSegments.clear();
            updateMosaic(true);
            getHost().postInvalidate();

            callback(mCurrentMosaicSegments);
        }
    }

    public void undo() {
        if (AndroidInstantRuntime.support($ipChange, "134474")) {
            $ipChange.ipc$dispatch("134474", new Object[]{this});
        } else {
            // Removes the newest stroke from the full list only; mCurrentMosaicSegments and the
            // listener are left unchanged.
            if (mMosaicSegments.isEmpty()) {
                return;
            }
            mMosaicSegments.remove(mMosaicSegments.size() - 1);
            updateMosaic(true);
            getHost().postInvalidate();
        }

    }

    public void setStrokeWidth(int strokeWidth) {
        if (AndroidInstantRuntime.support($ipChange, "134472")) {
            $ipChange.ipc$dispatch("134472", new Object[]{this, Integer.valueOf(strokeWidth)});
        } else {
            // Affects the in-progress stroke and later strokes; finished segments keep their own
            // paint copies.
            mPaint.setStrokeWidth(strokeWidth);
        }
    }

    private boolean isBitmapRecycled(Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange, "134463")) {
            return ((Boolean) $ipChange.ipc$dispatch("134463", new Object[]{this, bitmap})).booleanValue();
        } else {
            // A null bitmap counts as recycled, so callers can use one check for both missing and
            // freed bitmaps.
            return bitmap == null || bitmap.isRecycled();
        }

    }

    @Override
    public void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "134464")) {
            $ipChange.ipc$dispatch("134464", new Object[]{this});
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "134465")) {
            $ipChange.ipc$dispatch("134465", new Object[]{this});
        } else {
            // All four bitmaps are freed. This includes mBitmap, which is the bitmap given to
            // afterSetBitmap unless it was replaced by a scaled copy, so the caller must not draw
            // that bitmap after detach.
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
    }

    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "134466")) {
            $ipChange.ipc$dispatch("134466", new Object[]{this});
        } else {
            // Drops all strokes and the composite, so the overlay vanishes. mCurrentMosaicSegments
            // and the mosaic are kept, and the next touch recreates the composite.
            mMosaicSegments.clear();

            if (mCompositeBitmap != null) {
                mCompositeBitmap.recycle();
                mCompositeBitmap = null;
            }

            getHost().postInvalidate();
        }

    }

    public Bitmap getCompositeBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "134461")) {
            return (Bitmap) $ipChange.ipc$dispatch("134461", new Object[]{this});
        } else {
            // Null means nothing has been drawn, so a caller can tell an untouched image apart.
            // Otherwise it returns the live bitmap, which reset and detach recycle.
            if (mMosaicSegments.isEmpty()) {
                return null;
            }
            return mCompositeBitmap;
        }
    }

    public List<MosaicSegment> getSegments() {
        if (AndroidInstantRuntime.support($ipChange, "134462")) {
            return (List<MosaicSegment>) $ipChange.ipc$dispatch("134462", new Object[]{this});
        } else {
            // Returns the live list; changes made by the caller affect what updateMosaic redraws.
            return mMosaicSegments;
        }
    }

    public void restore(Project project, DrawingTrack drawingTrack) {
        if (AndroidInstantRuntime.support($ipChange, "134468")) {
            $ipChange.ipc$dispatch("134468", new Object[]{this, project, drawingTrack});
        } else {
            // Only PathShape2D children become strokes. Each one's width is set on mPaint before
            // copying it, so mPaint keeps the last node's width afterwards.
            for (Node maskNode : drawingTrack.getChildNodes()) {
                if (maskNode instanceof PathShape2D) {
                    PathShape2D pathShape2D = (PathShape2D) maskNode;
                    mPaint.setStrokeWidth(pathShape2D.getStrokeWidth());
                    // 每个点依次存放 x, y, time
                    float[] path = (float[]) pathShape2D.getPath().getObjectProperty(256);
                    Paint pintCopy = new Paint(mPaint);
                    Path mosaicPath = new Path();
                    List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();
                    // A null or empty array still adds a segment with an empty path and no
                    // samples.
                    if (path != null && path.length > 0) {
                        // Only whole triples are read. For example, a length of 7 gives 2 points
                        // and the last float is ignored; coordinates are truncated to int and time
                        // is cast to long.
                        for (int i = 0; i < path.length / 3; i++) {
                            if (i == 0) {
                                mosaicPath.moveTo(path[i * 3], path[i * 3 + 1]);
                            } else {
                                mosaicPath.lineTo(path[i * 3], path[i * 3 + 1]);
                            }
                            pointAndTimes.add(new MosaicSegment.PointAndTime(new Point((int) path[i * 3], (int) path[i * 3 + 1]), (long) path[i * 3 + 2]));
                        }
                    }
                    MosaicSegment mosaicSegment = new MosaicSegment(mosaicPath, pintCopy);
                    mosaicSegment.setPointAndTimes(pointAndTimes);
                    mMosaicSegments.add(mosaicSegment);
                    mCurrentMosaicSegments.add(mosaicSegment);
                }
            }

            // The mosaic is ensured before the composite for the same reason as in
            // afterOnTouchEvent: the scaled mBitmap sets the composite size.
            if (isBitmapRecycled(mMosaicBitmap)) {
                mMosaicBitmap = generateMosaicBitmap();
            }
            if (isBitmapRecycled(mCompositeBitmap)) {
                mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
                        mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            // A single final update draws all restored strokes and leaves no mask behind.
            updateMosaic(true);
            getHost().postInvalidate();
        }
    }

    private void callback(List<MosaicSegment> mosaicSegments) {
        if (AndroidInstantRuntime.support($ipChange, "134453")) {
            $ipChange.ipc$dispatch("134453", new Object[]{this, mosaicSegments});
        } else {
            // With no listener set, changes are not reported.
            if (mOnMosaicChangeListener != null) {
                mOnMosaicChangeListener.onMosaicChange(mosaicSegments);
            }
        }

    }

    /**
     * Pixelates the source image. It returns null when the view is not yet measured, there is no
     * usable source, or memory runs out, and callers treat null as no mosaic yet.
     */
    private Bitmap generateMosaicBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "134460")) {
            return (Bitmap) $ipChange.ipc$dispatch("134460", new Object[]{this});
        } else {
            try {
                int viewWidth = this.getHost().getWidth();
                int viewHeight = this.getHost().getHeight();
                if (viewWidth <= 0 || viewHeight <= 0) {
                    return null;
                }

                if (mBitmap != null && !mBitmap.isRecycled()) {

                    // The scale comes from the width only and is applied to both axes, keeping the
                    // aspect ratio. For example, a view 1080 wide and an image 720 wide give 1.5,
                    // so a 720x960 image becomes 1080x1440. The scaled copy replaces mBitmap, so
                    // later calls get 1.0 and skip scaling.
                    float mScaleX = (viewWidth * 1f) / mBitmap.getWidth();

                    if (mScaleX != 1.0f) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(mScaleX, mScaleX);
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
                    }


                    int bitmapWidth = mBitmap.getWidth();
                    int bitmapHeight = mBitmap.getHeight();
                    Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    int startX = 0, endX = bitmapWidth, startY = 0, endY = bitmapHeight;

                    // The cell count is rounded up so partial edge cells are covered. For example,
                    // a width of 1000 with 30-pixel cells gives 34 columns, and the last column
                    // spans 990 to 1000 because its right edge is clamped to endX.
                    int countX = (int) Math.ceil(bitmapWidth * 1.0f / mMosaicGridWidth);
                    int countY = (int) Math.ceil(bitmapHeight * 1.0f / mMosaicGridWidth);
                    for (int x = 0; x < countX; x++) {
                        for (int y = 0; y < countY; y++) {
                            int left = startX + x * mMosaicGridWidth;
                            int top = startY + y * mMosaicGridWidth;
                            int right = endX > startX + (x + 1) * mMosaicGridWidth ? startX + (x + 1) * mMosaicGridWidth : endX;
                            int bottom = endY > startY + (y + 1) * mMosaicGridWidth ? startY + (y + 1) * mMosaicGridWidth : endY;
                            // Each cell takes the colour of its top-left pixel, not an average,
                            // and fills the whole cell.
                            int color = mBitmap.getPixel(left, top);
                            Rect rect = new Rect(left, top, right, bottom);
                            paint.setColor(color);
                            canvas.drawRect(rect, paint);
                        }
                    }
                    return result;
                } else {
                    return null;
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                return null;
            }
        }

    }

    /**
     * One finished stroke: its own path and paint copy for redrawing into the mask, plus the timed
     * samples it was drawn from.
     */
    public static class MosaicSegment {
        private transient static IpChange $ipChange;
        public Path path;
        public Paint paint;
        public List<PointAndTime> pointAndTimes;

        static {
            ReportUtil.addClassCallTime(-1777528163);
        }

        public List<PointAndTime> getPointAndTimes() {
            if (AndroidInstantRuntime.support($ipChange, "134492")) {
                return (List<PointAndTime>) $ipChange.ipc$dispatch("134492", new Object[]{this});
            } else {

                return pointAndTimes;
            }
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            if (AndroidInstantRuntime.support($ipChange, "134494")) {
                $ipChange.ipc$dispatch("134494", new Object[]{this, pointAndTimes});
            } else {

                this.pointAndTimes = pointAndTimes;
            }
        }

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        /**
         * One touch sample in view pixels. The time is milliseconds since the stroke's
         * ACTION_DOWN, or the stored third float when restored.
         */
        public static class PointAndTime {
            public Point point;
            public long time;

            static {
                ReportUtil.addClassCallTime(784429147);
            }

            public PointAndTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }
        }
    }
}

/*
 * Lets the user draw freehand strokes over the host view while the host is in graffiti mode. Touch
 * events build a path that becomes a Segment, with its own copies of path and paint, when the
 * finger lifts. afterDispatchDraw repaints every segment and then the stroke in progress. Strokes
 * are kept in two lists: all strokes, and the strokes since the last completeCurrent, which the
 * listener hears about and which undoCurrent and resetCurrent edit. constructor must run before
 * any touch or setColor, because it creates the paint.
 */
package com.taobao.android.pissarro.view.feature.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦模式等涂鸦处理 完成:Complete 重做:Reset 撤销:Undo,Undo One step
 */
public class GraffitiFeature extends AbsFeature<FeatureGPUImageView> implements CanvasCallback, TouchEventCallback {

    public interface OnSegmentChangeListener {
        void onSegmentChange(List<Segment> segments);
    }

    /**
     * Every committed stroke, drawn in insertion order so later strokes cover earlier ones.
     */
    private List<Segment> mSegments = new ArrayList<>();
    private Path mCurrentPath = new Path();
    private Paint mPaint;
    private OnSegmentChangeListener mOnSegmentChangeListener;
    /**
     * Strokes added since the last completeCurrent. They are the same Segment objects as in
     * mSegments, so removal matches by identity, since Segment does not override equals.
     */
    private List<Segment> mCurrentSegments = new ArrayList<>();

    public void setOnSegmentChangeListener(OnSegmentChangeListener onSegmentChangeListener) {
        this.mOnSegmentChangeListener = onSegmentChangeListener;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // Fixed pen: red, 12 px wide, with rounded joins and caps. setColor changes only the
        // colour of strokes started later.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        canvas.save();
        for (Segment segment : mSegments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        // The stroke in progress is drawn last with the live paint, so it appears above the
        // finished ones.
        canvas.drawPath(mCurrentPath, mPaint);
        canvas.restore();
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {
    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        // Events are ignored in any other host mode, so strokes only collect while graffiti is
        // active.
        if (getHost().getMode() != FeatureGPUImageView.Mode.GRAFFITI) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new press discards any leftover path. Nothing is repainted until the first
                // move.
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mCurrentPath.lineTo(x, y);
                getHost().postInvalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Path and paint are copied, so resetting mCurrentPath below or a later setColor
                // leaves this stroke unchanged.
                Path newPath = new Path();
                newPath.addPath(mCurrentPath);
                Paint newPaint = new Paint(mPaint);
                Segment segment = new Segment(newPaint, newPath);
                mSegments.add(segment);
                mCurrentSegments.add(segment);
                // The listener gets the live mCurrentSegments list itself, so later edits show
                // through any reference it keeps.
                callback(mCurrentSegments);
                mCurrentPath.reset();
                getHost().postInvalidate();
                break;
            }
        }
    }

    /**
     * 完成当前片段
     */
    public void completeCurrent() {
        // Ends the current batch. Its strokes stay in mSegments, but undoCurrent and resetCurrent
        // can no longer reach them, and the listener receives an empty list.
        mCurrentSegments.clear();
        callback(mCurrentSegments);
    }

    /**
     * 撤销当前片段
     */
    public void undoCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }
        // Example: with three strokes since completeCurrent, one call drops the third from both
        // lists and a second call drops the second.
        Segment segment = mCurrentSegments.remove(mCurrentSegments.size() - 1);
        mSegments.remove(segment);
        getHost().postInvalidate();
        callback(mCurrentSegments);
    }

    /**
     * 重做当前片段
     */
    public void resetCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }
        // Removes only this batch from the full list; strokes from earlier batches stay.
        mSegments.removeAll(mCurrentSegments);
        mCurrentSegments.clear();
        getHost().postInvalidate();
        callback(mCurrentSegments);
    }

    private void callback(List<Segment> currentSegments) {
        if (mOnSegmentChangeListener != null) {
            mOnSegmentChangeListener.onSegmentChange(currentSegments);
        }
    }

    public void undo() {
        if (mSegments.isEmpty()) {
            return;
        }
        // Removes the newest stroke overall, whether or not it is in the current batch.
        // mCurrentSegments and the listener are left as they are.
        mSegments.remove(mSegments.size() - 1);
        getHost().postInvalidate();
    }

    public void reset() {
        // Clears every stroke; mCurrentSegments is not cleared and no callback is sent.
        mSegments.clear();
        getHost().postInvalidate();
    }

    public List<Segment> getSegments() {
        return mSegments;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public class Segment {
        public Paint paint;
        public Path path;

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public Segment(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }
    }
}

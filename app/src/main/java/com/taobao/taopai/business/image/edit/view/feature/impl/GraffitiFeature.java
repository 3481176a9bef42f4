/*
 * Records finger strokes while the host view is in GRAFFITI mode and draws them on top of the view
 * after its children are drawn. Touch events build an in-progress path; on ACTION_UP that path
 * becomes a Segment with its own copies of the path and paint plus timed points. Segments built
 * from touch or restored from a DrawingTrack go into both mSegments and mCurrentSegments. Drawing
 * uses mSegments; undoCurrent, resetCurrent and the listener work on mCurrentSegments. mPaint is
 * the shared template that each new segment copies.
 */
package com.taobao.taopai.business.image.edit.view.feature.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.List;

public class GraffitiFeature extends AbsFeature<FeatureGPUImageView> implements CanvasCallback, TouchEventCallback {

    /**
     * Template paint. Each new segment gets a copy, so later color changes affect only the live
     * stroke and strokes made afterwards.
     */
    private Paint mPaint;
    /**
     * Drawn in insertion order, so a later segment paints over an earlier one where they overlap.
     */
    private List<Segment> mSegments = new ArrayList<>();

    private OnSegmentChangeListener mOnSegmentChangeListener;

    public void setOnSegmentChangeListener(OnSegmentChangeListener onSegmentChangeListener) {
        mOnSegmentChangeListener = onSegmentChangeListener;
    }

    public interface OnSegmentChangeListener {
        void onSegmentChange(List<Segment> segments);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults are opaque red with a 12px round-jointed stroke; setColor and restore can
        // change the color later.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xffff0000);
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
        // mCurrentPath is drawn last with the live mPaint, so an unfinished stroke shows while the
        // finger moves, before ACTION_UP turns it into a segment.
        canvas.save();
        for (Segment segment : mSegments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        canvas.drawPath(mCurrentPath, mPaint);
        canvas.restore();
    }

    /**
     * Reused for every stroke and reset on both ACTION_DOWN and ACTION_UP, so only one stroke is
     * in progress at a time.
     */
    private Path mCurrentPath = new Path();
    private List<Segment> mCurrentSegments = new ArrayList<>();

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    /**
     * Point times are stored relative to this; for a down at 1000 ms and a move at 1040 ms, the
     * move point gets time 40.
     */
    private long downTime;
    private List<Segment.PointAndTime> pointAndTimes = new ArrayList<Segment.PointAndTime>();

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        // Events in any other host mode leave the stroke state untouched.
        if (getHost().getMode() != FeatureGPUImageView.Mode.GRAFFITI) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                // A fresh list is made instead of clearing the old one, because the previous list
                // is now owned by the last finished segment.
                pointAndTimes = new ArrayList<Segment.PointAndTime>();
                downTime = event.getEventTime();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y),0L));
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                getHost().postInvalidate();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y),event.getEventTime() - downTime));
                break;
            case MotionEvent.ACTION_UP:
                // The path and paint are copied, so resetting mCurrentPath just below and any
                // later setColor call do not change the stored segment.
                Path path = new Path();
                path.addPath(mCurrentPath);
                Paint paint = new Paint(mPaint);
                Segment segment = new Segment(paint, path);
                segment.setPointAndTimes(pointAndTimes);
                mSegments.add(segment);
                mCurrentSegments.add(segment);
                // The listener gets the live mCurrentSegments list itself, so its contents change
                // with later strokes and undos.
                callback(mCurrentSegments);
                mCurrentPath.reset();
                getHost().postInvalidate();
                break;
        }
    }

    /**
     * Removes the newest entry of mCurrentSegments from both lists and notifies the listener; it
     * does nothing when that list is empty.
     */
    public void undoCurrent() {
        if (mCurrentSegments.isEmpty()){
            return;
        }

        Segment segment = mCurrentSegments.remove(mCurrentSegments.size() - 1);
        mSegments.remove(segment);
        getHost().postInvalidate();
        callback(mCurrentSegments);
    }

    public void completeCurrent(){
    }

    public void resetCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }

        mSegments.removeAll(mCurrentSegments);
        mCurrentSegments.clear();
        getHost().postInvalidate();
        callback(mCurrentSegments);
    }

    private void callback(List<Segment> segments) {
        if (mOnSegmentChangeListener != null) {
            mOnSegmentChangeListener.onSegmentChange(segments);
        }
    }

    /**
     * Removes only the newest drawn segment from mSegments; mCurrentSegments and the listener are
     * not updated.
     */
    public void undo() {
        if (mSegments.isEmpty()) {
            return;
        }
        mSegments.remove(mSegments.size() - 1);
        getHost().postInvalidate();
    }

    public void reset() {
        mSegments.clear();
        getHost().postInvalidate();
    }

    /**
     * Rebuilds a segment from each PathShape2D child that has a path; other nodes are skipped. A
     * SolidColor stroke is written into mPaint itself, so later nodes without a SolidColor and
     * later touch strokes keep that color. The listener is not called.
     */
    public void restore(Project project, DrawingTrack track) {
        for (Node node : track.getChildNodes()) {
            if (!(node instanceof PathShape2D)) {
                continue;
            }
            PathShape2D shape = (PathShape2D) node;
            Path2D p2d = shape.getPath();
            if (p2d == null) {
                continue;
            }
            Paint2D paint2D = shape.getStrokePaint();
            if (paint2D instanceof SolidColor){
                mPaint.setColor(((SolidColor) paint2D).getColor());
            }
            Paint paint = new Paint(mPaint);

            // stored as consecutive (x, y, time) triples
            float[] properties = (float[]) p2d.getObjectProperty(256);
            Path path = new Path();
            List<Segment.PointAndTime> pointAndTimes = new ArrayList<Segment.PointAndTime>();
            if (properties != null && properties.length > 0) {
                // Integer division drops a trailing partial triple; an array of 7 floats yields 2
                // points. The first point starts the path and each later point adds a line to it.
                for (int i = 0; i < properties.length / 3; i++) {
                    if (i == 0) {
                        path.moveTo(properties[i * 3], properties[i * 3 + 1]);
                    } else {
                        path.lineTo(properties[i * 3], properties[i * 3 + 1]);
                    }
                    pointAndTimes.add(new Segment.PointAndTime(new Point((int) properties[i * 3], (int) properties[i * 3 + 1]), (long) properties[i * 3 + 2]));
                }
            }
            // A null or empty property array still adds a segment, with an empty path and an empty
            // point list.
            Segment segment = new Segment(paint, path);
            segment.setPointAndTimes(pointAndTimes);
            mSegments.add(segment);
            mCurrentSegments.add(segment);
        }
        getHost().postInvalidate();
    }

    public List<Segment> getSegments() {
        return mSegments;
    }

    /**
     * Holds one stroke: the paint and path used for drawing, and the timed points that were
     * recorded from touch or read back during restore.
     */
    public static class Segment {
        public Paint paint;
        public Path path;
        public List<PointAndTime> pointAndTimes;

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

        public List<PointAndTime> getPointAndTimes() {
            return pointAndTimes;
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            this.pointAndTimes = pointAndTimes;
        }

        public Segment(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }

        public static class PointAndTime {
            public Point point;
            public long time;

            public PointAndTime(Point point, long time) {

                this.point = point;
                this.time = time;
            }
        }

    }

    /**
     * Changes only mPaint, so the color applies to the live stroke and to segments created later,
     * not to stored ones.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }
}

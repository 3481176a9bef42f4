/*
 * Lets the user draw freehand strokes by touch and keeps each finished stroke as a segment with
 * its own path, a copied paint and the sampled points with times since the stroke began. Touch is
 * ignored until setIntercept(false); a down starts the live path, moves extend it and redraw, and
 * an up snapshots it into a Segment added to both mSegments, every stored stroke, and
 * mCurrentSegments, the strokes added since the last setIntercept call. onDraw paints all stored
 * segments and then the live path. undo, resetCurrent and restore edit these two lists, and
 * getSegments returns the full list itself.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends android.view.View {

    /**
     * Live stroke; reset on every down and after every up, so between strokes it draws nothing.
     */
    private Path mCurrentPath = new Path();
    private Paint mPaint;
    private List<Segment> mSegments = new ArrayList<>();
    /**
     * Points of the stroke in progress; a down replaces it with a new list rather than clearing
     * it, because the last finished Segment still holds the old one.
     */
    private List<Segment.PointAndTime> pointAndTimes = new ArrayList<>();
    private long downTime;
    private boolean intercept = true;//为 true 时不处理触摸，禁止画图

    /**
     * Subset of mSegments added since the last setIntercept call, by touch or by restore;
     * resetCurrent removes exactly these.
     */
    private List<Segment> mCurrentSegments = new ArrayList<>();

    public GraffitiView(Context context) {
        super(context);
        init();
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 12 pixel stroke with round joins and caps; only the color changes later, through
        // setColor or restore.
        mPaint.setStrokeWidth(12);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so the touch goes on to views underneath.
        if (intercept) {
            return false;
        }
        // Coordinates are cut to whole pixels, so the path and the recorded Point share the same
        // values.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                pointAndTimes = new ArrayList<>();
                // The stroke's times are offsets from this: a move at event time 1500 ms after a
                // down at 1000 ms is stored as 500, and the first point is always 0.
                downTime = event.getEventTime();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), 0));

                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                postInvalidate();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                break;
            case MotionEvent.ACTION_UP:
                // Path and paint are copied so the segment keeps this stroke's shape and color
                // after mCurrentPath is reset and mPaint takes a new color.
                Path copy = new Path();
                copy.addPath(mCurrentPath);
                Paint copyPaint = new Paint(mPaint);
                Segment segment = new Segment(copyPaint, copy);
                segment.setPointAndTimes(pointAndTimes);
                mSegments.add(segment);
                mCurrentSegments.add(segment);
                mCurrentPath.reset();
                postInvalidate();
            // ACTION_UP also falls through to here, where nothing more happens.
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Consuming every event once drawing is on keeps the move and up events of the gesture
        // coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Segment segment : mSegments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        // The live path goes on top, in the color it will be saved with.
        canvas.drawPath(mCurrentPath, mPaint);
    }

    /**
     * Changes only mPaint; finished segments hold their own copy and keep their color.
     */
    public void setColor(@ColorInt int color) {
        mPaint.setColor(color);
    }

    public void resetCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }
        // Segment does not override equals, so this removes these exact objects from the full
        // list.
        mSegments.removeAll(mCurrentSegments);
        mCurrentSegments.clear();
        postInvalidate();
    }

    public void undo() {
        if (mSegments.isEmpty()) {
            return;
        }
        // When mCurrentSegments is not empty its last item is also the last of mSegments, since
        // both get each new segment together, so the same stroke leaves both lists.
        mSegments.remove(mSegments.size() - 1);
        if (!mCurrentSegments.isEmpty()) {
            mCurrentSegments.remove(mCurrentSegments.size() - 1);
        }
        postInvalidate();
    }

    /**
     * Turning drawing on or off starts a new session: strokes made before it no longer count for
     * resetCurrent.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        if (mCurrentSegments != null) {
            mCurrentSegments.clear();
        }
    }

    public List<Segment> getSegments() {
        return mSegments;
    }

    /**
     * One finished stroke: the path to draw, the paint carrying its color, and the touch points
     * with millisecond offsets from the first touch.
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
     * Rebuilds segments from the track's PathShape2D children, skipping other nodes and shapes
     * without a path, and adds each to both lists so a later resetCurrent removes them too.
     */
    public void restore(DrawingTrack track, CanvasMake canvas) {
        for (Node n : track.getChildNodes()) {
            if (n instanceof PathShape2D) {
                PathShape2D pathShape = (PathShape2D) n;
                Path2D path = pathShape.getPath();
                if (path == null) {
                    continue;
                }
                Paint2D strokePaint = pathShape.getStrokePaint();
                // A solid color is written into mPaint itself, so it stays the color for later
                // touch strokes; other paint types reuse whatever color mPaint already has.
                if (strokePaint instanceof SolidColor) {
                    mPaint.setColor(((SolidColor) strokePaint).getColor());
                }
                Paint cPaint = new Paint(mPaint);
                // 每个点依次为 x, y, time
                float[] pathData = (float[]) path.getObjectProperty(256);
                Path cPath = new Path();
                List<Segment.PointAndTime> pointAndTimes = new ArrayList<>();
                if (pathData != null && pathData.length > 0) {
                    // Points are read three values at a time and a trailing partial group is
                    // dropped: 7 values give 2 points, the first moving the path and the rest
                    // drawing lines; null or empty data gives an empty segment.
                    for (int i = 0; i < pathData.length / 3; i++) {
                        if (i == 0) {
                            cPath.moveTo(pathData[i * 3], pathData[i * 3 + 1]);
                        } else {
                            cPath.lineTo(pathData[i * 3], pathData[i * 3 + 1]);
                        }
                        // The path keeps the float coordinates while the stored Point cuts them to
                        // ints and the time to a long.
                        pointAndTimes.add(new Segment.PointAndTime(new Point((int) pathData[i * 3], (int) pathData[i * 3 + 1]), (long) pathData[i * 3 + 2]));
                    }
                }
                Segment segment = new Segment(cPaint, cPath);
                segment.setPointAndTimes(pointAndTimes);
                mSegments.add(segment);
                mCurrentSegments.add(segment);
            }
        }
        // One redraw after all nodes are added.
        postInvalidate();
    }
}

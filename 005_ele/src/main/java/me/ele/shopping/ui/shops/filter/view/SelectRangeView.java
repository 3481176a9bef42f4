/*
 * Draws a smoothed area chart of the bottomInset values of a list and lets the user pick a
 * sub-range with two draggable cursors. After layout, setData derives the x limits, the baseline
 * and the spacing between points from the view size and the cursor sizes a CursorController
 * supplies. Cursor positions are kept in pixels and mapped to list indices with xToIndex. Each
 * move runs refreshView, which tells the controller where to place the cursor and label views and
 * what text to show, then redraws. The range is reported to the RangeListener on touch release and
 * on reset.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.R;

public class SelectRangeView extends View {

    /**
     * Minimum horizontal space, in pixels, kept between the two range labels when they are pushed
     * apart.
     */
    private static final int TEXT_GAP = 20;
    // chart full height
    private static final float MAX_HEIGHT_RATIO = 0.6f;
    /**
     * Stroke widths in pixels, overridden by layout attributes. Half of highlightStroke also lifts
     * the chart off the baseline in valueToY.
     */
    private int highlightStroke = 3;
    private int defaultStroke = 3;
    private int highlightLineColor;
    private int defaultLineColor;
    private int areaHighlightColor;
    private int areaDefaultColor;
    private int width;
    private int height;
    /**
     * Cursor centre positions in view pixels, kept between leftLimit and rightLimit.
     */
    private int leftCursorX;
    private int rightCursorX;
    /**
     * Y of the chart's bottom line, half a cursor height above the bottom of the view.
     */
    private int baseline;
    private int leftLimit;
    private int rightLimit;
    /**
     * Pixel distance between two adjacent data points; moveCursor uses it to keep the cursors
     * apart.
     */
    private float stepWidth;
    private Paint areaDefaultPaint = new Paint();
    private Paint areaHighlightPaint = new Paint();
    private Paint defaultLinePaint = new Paint();
    private Paint highlightLinePaint = new Paint();

    private RangeListener rangeListener;
    private CursorController cursorController;
    /**
     * Which cursor the current gesture drags; set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private TouchTarget touchTarget;
    /**
     * Chart data set.
     */
    private List<? extends FilterLayoutInsets> dataList;
    /**
     * Item with the largest bottomInset; its value maps to the full chart height.
     */
    private FilterLayoutInsets maxItem;

    public SelectRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.highlightStroke = 3;
        this.defaultStroke = 3;
        this.defaultLineColor = 0xffbcbcbc;
        this.highlightLineColor = 0xff55adff;
        this.areaHighlightColor = 0xff70bbfc;
        this.areaDefaultColor = 0xffbcbcbc;
        this.width = 0;
        this.height = 0;
        // All positions stay zero until the runnable posted by setData runs after layout.
        this.leftCursorX = this.rightCursorX = this.baseline = this.leftLimit = this.rightLimit = 0;
        this.stepWidth = 0;
        this.touchTarget = TouchTarget.NONE;
        this.dataList = new ArrayList<>();
        this.maxItem = null;
        // Runs after the defaults above, which act as fallbacks for any attribute left out of the
        // layout.
        initAttrs(context, attrs, defStyleAttr);
    }

    public SelectRangeView(Context context) {
        this(context, null);
    }

    public SelectRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.sp_SelectRangeView);
        // Boundary line.
        highlightStroke = (int) typedArray.getDimension(R.styleable
                .sp_SelectRangeView_bottomLineHighlightStroke, highlightStroke);
        // getDimension returns pixels as a float, and the cast truncates, so a 1.5 px stroke
        // becomes 1.
        defaultStroke = (int) typedArray.getDimension(R.styleable
                .sp_SelectRangeView_bottomLineDefaultStroke, defaultStroke);

        // Color
        defaultLineColor = typedArray.getColor(R.styleable
                .sp_SelectRangeView_bottomLineDefaultColor, defaultLineColor);
        highlightLineColor = typedArray.getColor(R.styleable
                .sp_SelectRangeView_bottomLineHighlightColor, highlightLineColor);
        areaHighlightColor = typedArray.getColor(R.styleable
                .sp_SelectRangeView_areaHighlightColor, areaHighlightColor);
        areaDefaultColor = typedArray.getColor(R.styleable
                .sp_SelectRangeView_areaDefaultColor, areaDefaultColor);
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();

        // Init paints.
        defaultLinePaint.setColor(defaultLineColor);
        defaultLinePaint.setAntiAlias(true);
        defaultLinePaint.setStrokeWidth(defaultStroke);

        highlightLinePaint.setColor(highlightLineColor);
        highlightLinePaint.setAntiAlias(true);
        highlightLinePaint.setStrokeWidth(highlightStroke);

        areaHighlightPaint.setAntiAlias(true);
        areaHighlightPaint.setColor(areaHighlightColor);
        areaDefaultPaint.setAntiAlias(true);
        areaDefaultPaint.setColor(areaDefaultColor);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width is kept for label clamping in layoutTexts; setData reads getWidth directly for the
        // drawing limits.
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setData has accepted a list, because the list starts empty.
        if (dataList.size() > 0) {
            drawArea(canvas);
            drawLines(canvas);
        }
    }

    /**
     * Builds one closed path: up from the baseline at the first point, a cubic segment to each
     * point, then down to the baseline and back to the start. The same path is filled twice, grey
     * within the limits and highlighted between the cursors, so the highlight covers exactly the
     * selected part.
     */
    private void drawArea(Canvas canvas) {
        // draw default area.
        Path defaultAreaPath = new Path();

        for (int i = 0; i < dataList.size(); i++) {
            final FilterLayoutInsets item = dataList.get(i);
            if (i == 0) {
                defaultAreaPath.moveTo(indexToX(0), baseline);
                defaultAreaPath.lineTo(indexToX(0), valueToY((float) item.getBottomInset()));
            }

            Pair<Point, Point> controls = controlPoints(dataList, i);
            defaultAreaPath.cubicTo(controls.first.x, controls.first.y, controls.second.x, controls
                    .second.y, indexToX(i), valueToY
                    ((float) item.getBottomInset()));

            if (i == dataList.size() - 1) {
                defaultAreaPath.lineTo(indexToX(i), baseline);
                defaultAreaPath.lineTo(indexToX(0), baseline);
            }
        }

        // Top of the clip area, a little above the highest point of the chart.
        final int highlight = (int) (baseline - baseline * (MAX_HEIGHT_RATIO + 0.1f));

        canvas.save();
        canvas.clipRect(new Rect(leftLimit, highlight, rightLimit, baseline));
        canvas.drawPath(defaultAreaPath, areaDefaultPaint);
        canvas.restore();

        // draw highlight area.
        canvas.save();
        canvas.clipRect(new Rect(leftCursorX, highlight, rightCursorX, baseline));
        canvas.drawPath(defaultAreaPath, areaHighlightPaint);
        canvas.restore();
    }

    /**
     * Sets the chart data, the range listener and the cursor controller.
     * Ignored when there are fewer than three items or a listener is missing.
     */
    public void setData(List<? extends FilterLayoutInsets> source,
                        RangeListener rangeListener,
                        CursorController cursorController) {
        // With fewer than three items or a missing callback, the previous data and callbacks stay
        // unchanged.
        if (CollectionUtils.size(source) <= 2
                || rangeListener == null || cursorController == null) {
            return;
        }
        this.dataList = source;
        maxItem = findMax();
        this.rangeListener = rangeListener;
        this.cursorController = cursorController;
        // Deferred with post so getWidth and getHeight reflect layout; until it runs, the limits
        // and baseline are still zero.
        post(new Runnable() {
            @Override
            public void run() {
                // 设置默认开始点，结束点的位置
                leftCursorX = leftLimit = SelectRangeView.this.cursorController.getLeftCursorWidth() / 2;
                // The limits are inset by half a cursor width so each cursor stays inside the
                // view. For example, width 600 and 40 px cursors give limits 20 and 580, and with
                // five items stepWidth = 560 / 4 = 140.
                rightCursorX = rightLimit = getWidth() - SelectRangeView.this.cursorController.getRightCursorWidth() / 2;
                baseline = getHeight() - SelectRangeView.this.cursorController.getCursorHeight() / 2;
                stepWidth = indexToX(1) - indexToX(0);
                refreshView();
            }
        });
    }

    /**
     * Keeps the first of several equal maxima, since only a strictly larger value replaces it.
     */
    private FilterLayoutInsets findMax() {
        FilterLayoutInsets max = dataList.get(0);
        for (FilterLayoutInsets item : dataList) {
            max = item.getBottomInset() > max.getBottomInset() ? item : max;
        }
        return max;
    }

    /**
     * Update text position.
     */
    private void layoutTexts() {
        // Set text.
        cursorController.setRangeText(dataList.get(xToIndex(leftCursorX)), dataList.get
                (xToIndex(rightCursorX)));
        // The labels show the items under the cursors. Each label starts centred on its cursor,
        // and when the two would overlap, each is pushed out by half the overlap. For example, 80
        // px labels with cursors at 200 and 260 give a knock distance of 80 - 60 + 20 = 40, so the
        // left label moves from 160 to 140 and the right from 220 to 240, leaving a 20 px gap.
        int leftTextWidth = cursorController.getLeftTextViewWidth();
        int rightTextWidth = cursorController.getRightTextViewWidth();
        // default label position.
        int leftX = getLeftTextX();
        int rightX = getRightTextX();

        // Calculate the intersection distance.
        int gap = getTextKnockDistance() / 2;

        // Push the labels apart, keeping them inside the view.
        int currentLeftTextX;
        int currentRightTextX;
        // If pushing would move the left label past the left edge, it is pinned at 0 and the right
        // label is placed just after it; the next branch does the same at the right edge.
        if (leftX - gap < 0) {
            currentLeftTextX = 0;
            currentRightTextX = leftTextWidth + TEXT_GAP / 2;
        } else if (rightX + gap + rightTextWidth > width) {
            currentLeftTextX = width - rightTextWidth - leftTextWidth - TEXT_GAP / 2;
            currentRightTextX = width - rightTextWidth;
        } else {
            currentLeftTextX = leftX - gap;
            currentRightTextX = rightX + gap;
        }
        cursorController.setTextPositions(currentLeftTextX, currentRightTextX);
    }

    /**
     * Overlap to clear, measured as the average label width minus the cursor distance plus
     * TEXT_GAP; it is zero when the cursors are far enough apart.
     */
    private int getTextKnockDistance() {
        int midTextSize = (cursorController.getLeftTextViewWidth() + cursorController
                .getRightTextViewWidth()) / 2;
        int cursorDistance = rightCursorX - leftCursorX;
        int result = midTextSize - cursorDistance + TEXT_GAP;
        return result > 0 ? result : 0;

    }

    /**
     * Clamped so the label never starts left of the view.
     */
    private int getLeftTextX() {
        int result = leftCursorX - cursorController.getLeftTextViewWidth() / 2;
        return result < 0 ? 0 : result;
    }

    /**
     * Clamped so the label never ends past the right edge of the view.
     */
    private int getRightTextX() {
        int rightTextWidth = cursorController.getRightTextViewWidth();
        int result = rightCursorX - rightTextWidth / 2;
        return result > width - rightTextWidth ? width - rightTextWidth : result;
    }

    /**
     * Update cursors position.
     */
    private void updateCursors() {
        // The controller expects left edges, so half of each cursor width is subtracted from the
        // centre positions.
        cursorController.setCursorPositions(leftCursorX - cursorController.getLeftCursorWidth() /
                        2, rightCursorX - cursorController.getRightCursorWidth() /
                        2);
    }

    private void drawLines(Canvas canvas) {
        // draw default line.
        canvas.drawLine(leftLimit, baseline, rightLimit, baseline, defaultLinePaint);

        // draw between cursor lines.
        canvas.drawLine(leftCursorX, baseline, rightCursorX, baseline, highlightLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until setData succeeds there are no callbacks, so touches get default handling.
        if (cursorController == null) {
            return super.onTouchEvent(event);
        }
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Left is tested first, so when both cursors report a hit, the left one is
                // dragged.
                if (cursorController.isLeftCursorTouched(touchX, touchY)) {
                    touchTarget = TouchTarget.LEFT;
                } else if (cursorController.isRightCursorTouched(touchX, touchY)) {
                    touchTarget = TouchTarget.RIGHT;
                } else {
                    touchTarget = TouchTarget.NONE;
                }
                // Once a cursor is grabbed, the parent may not intercept the rest of the gesture,
                // so a scrolling container cannot take over the drag.
                if (touchTarget != TouchTarget.NONE) {
                    // hold it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // DOWN is consumed even when no cursor is hit, so this view keeps receiving the
                // rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget != TouchTarget.NONE) {
                    moveCursor(touchX, touchY);
                }
                return true;
            // The range is reported on every release, including taps that grabbed no cursor;
            // control then falls through to default and super.onTouchEvent.
            case MotionEvent.ACTION_UP:
                // Selection finish, invoke the listener.
                rangeListener.onRangeSelected(dataList.get(xToIndex(leftCursorX)), dataList.get
                        (xToIndex(rightCursorX)));
                touchTarget = TouchTarget.NONE;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveCursor(int x, int y) {
        if (touchTarget == TouchTarget.LEFT) {
            // The left cursor stays at least 0.9 steps left of the right one, and the right cursor
            // at least 1.1 steps right of the left one. For example, with limits 20 and 580 and
            // stepWidth 140, a right cursor at 580 caps the left one at 454, which xToIndex maps
            // to index 3 of 0..4.
            leftCursorX = clamp(x, leftLimit, (int) (rightCursorX - stepWidth * 0.9));
        } else {
            rightCursorX = clamp(x, (int) (leftCursorX + stepWidth * 1.1), rightLimit);

        }
        refreshView();
    }

    private int clamp(int value, int low, int high) {
        return value < low ? low : (value > high ? high : value);
    }

    /**
     * Returns the two control points for the cubic segment ending at point current. The first
     * leaves the previous point along a quarter of the chord from point current-2 to current; the
     * second enters point current along a quarter of the chord from current-1 to current+1.
     * Indices outside the list reuse the end items for y, while indexToX pins the matching x to
     * leftLimit or rightLimit.
     */
    private Pair<Point, Point> controlPoints(List<? extends FilterLayoutInsets> data, int current) {
        int[] p1 = new int[2];    // previous control point
        int[] p2 = new int[2];    // next control point
        int previous = current > 0 ? current - 1 : 0;
        // currentItem holds point current-1, the start of the segment.
        final FilterLayoutInsets currentItem = data.get(previous);
        int next = current < data.size() - 2 ? current + 1 : data.size() - 1;
        final FilterLayoutInsets nextItem = data.get(next);
        int previous2 = current > 1 ? current - 2 : 0;
        final FilterLayoutInsets previousItem2 = data.get(previous2);

        // x(i+1) - x(i-1)
        float x02 = indexToX(current + 1) - indexToX(current - 1);
        // y(i+1) - y(i-1)
        float y02 = valueToY((float) nextItem.getBottomInset()) - valueToY((float) currentItem
                .getBottomInset());
        // x(i) - x(i-2)
        float x01 = indexToX(current) - indexToX(current - 2);
        // y(i) - y(i-2)
        float y01 = valueToY((float) data.get(current).getBottomInset()) - valueToY((float)
                previousItem2.getBottomInset());
        // A weight of 0.25 at both ends sets how far the curve bends; 0 would place the controls
        // on the endpoints and give straight segments.
        float k1 = 0.25f;
        float k2 = 0.25f;


        p1[0] = (int) (indexToX(current - 1) + k1 * x01);
        p1[1] = (int) (valueToY((float) currentItem.getBottomInset()) + k1 * y01);
        p2[0] = (int) (indexToX(current) - k2 * x02);
        p2[1] = (int) (valueToY((float) data.get(current).getBottomInset()) - k2 * y02);
        return new Pair<>(new Point(p1[0], p1[1]), new Point(p2[0], p2[1]));
    }



    /**
     * Maps a value linearly so that the maximum sits MAX_HEIGHT_RATIO of the baseline above it,
     * less half the highlight stroke. For example, baseline 200 and stroke 3 give 79 for the
     * maximum, 139 for half of it and 199 for zero.
     */
    private float valueToY(float value) {
        return baseline - highlightStroke / 2 - value / maxItem.getBottomInset() * baseline *
                MAX_HEIGHT_RATIO;
    }

    /**
     * min: 0
     * max: dataList.size - 1
     *
     * @param index cluster value of x
     * @return left + (right - left) * (index / (size - 1))
     */
    private float indexToX(int index) {
        // Out-of-range indices are clamped to the limits, which controlPoints relies on for its
        // lookups of -1, -2 and size. For example, limits 20 and 580 with five items put index 2
        // at 20 + 560 × 0.5 = 300.
        return index <= 0 ? leftLimit : (index >= dataList.size()
                ? rightLimit : leftLimit + (rightLimit - leftLimit) * ((float) index / (dataList
                .size()
                - 1)));
    }

    /**
     * min: 0
     * max: dataList.size - 1
     *
     * @param x touched x coordinate
     * @return  (size - 1) * (x - left) / (right - left)
     */
    private int xToIndex(float x) {
        final int size = dataList.size();
        int result;
        // Truncation maps a position to the point at or left of it. For example, limits 20 and 580
        // with five items send x 439 to index 2, and only x 580 reaches index 4.
        result = (int) ((size - 1) * (x - leftLimit) / (rightLimit - leftLimit));
        result = result < 0 ? 0 : (result > size - 1 ? size - 1 : result);
        return result;
    }

    public void reset() {
        // Requires a successful setData, because the listener is called; the full range is
        // reported without waiting for a touch.
        leftCursorX = leftLimit;
        rightCursorX = rightLimit;
        rangeListener.onRangeSelected(dataList.get(0), dataList.get(dataList.size() - 1));
        refreshView();
    }
    /**
     * Moves the cursors to the given items.
     */
    public void selectRange(FilterLayoutInsets leftItem, FilterLayoutInsets rightItem) {
        // Items are located with indexOf, so equals decides the match. If either item is missing
        // the cursors stay put, and the listener is not called in any case.
        if (CollectionUtils.isNotEmpty(dataList)) {
            final int leftIndex = dataList.indexOf(leftItem);
            final int rightIndex = dataList.indexOf(rightItem);
            if (leftIndex >= 0 && rightIndex >= 0) {
                // Rounding up keeps a cursor from landing just left of its point, where xToIndex
                // would truncate to the previous index.
                leftCursorX = (int) Math.ceil(indexToX(leftIndex));
                rightCursorX = (int) Math.ceil(indexToX(rightIndex));
                refreshView();
            }

        }
    }

    private void refreshView() {
        // Cursors are moved before the labels are laid out, and both happen before the redraw. All
        // three steps use the controller, so this runs only after setData.
        updateCursors();
        layoutTexts();
        invalidate();
    }

    /**
     * Supplies the sizes and hit tests for the cursor and label views and receives their positions
     * and texts; all coordinates are in this view's pixels.
     */
    public interface CursorController {
        void setTextPositions(int leftTextX, int rightTextX);

        void setCursorPositions(int leftCursorX, int rightCursorX);

        boolean isLeftCursorTouched(int x, int y);

        boolean isRightCursorTouched(int x, int y);

        int getRightTextViewWidth();

        int getLeftTextViewWidth();

        void setRangeText(FilterLayoutInsets obtainStartTime, FilterLayoutInsets obtainEndTime);

        int getRightCursorWidth();

        int getLeftCursorWidth();

        int getCursorHeight();
    }

    /**
     * Receives the items under the left and right cursors.
     */
    public interface RangeListener {
        void onRangeSelected(FilterLayoutInsets leftTime, FilterLayoutInsets rightTime);
    }

    private enum TouchTarget {
        LEFT,
        RIGHT,
        NONE
    }

}

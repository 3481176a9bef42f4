/*
 * Draws a smoothed area chart of RangeItem values above a baseline, highlights the part between
 * two draggable cursors, and reports the items under them. setData stores the items and
 * collaborators, then posts the geometry setup so it runs after layout. refreshRange repositions
 * the cursor and label views held by the RangeCursorView and redraws. On touch, DOWN picks a
 * cursor with the RangeCursorView's hit tests, MOVE clamps and moves it, and UP reports the items
 * under both cursors to the OnRangeChangedListener.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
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
     * Minimum pixel gap kept between the two labels when they are pushed apart.
     */
    private static final int TEXT_GAP = 20;
    /**
     * The tallest item rises to 60% of bottomY above the baseline.
     */
    private static final float SCALE_RATIO = 0.6f;

    private OnRangeChangedListener rangeListener;
    private RangeCursorView cursorView;

    private int highlightStroke = 3;
    private int defaultStroke = 3;
    private int defaultColor = 0xffbcbcbc;
    private int highlightColor = 0xff55adff;
    private int areaHighlightColor = 0xff70bbfc;
    private int areaDefaultColor = 0xffbcbcbc;

    /**
     * Cursor x values are centers; minX and maxX are the x positions of the first and last items,
     * and stepWidth is the distance between neighbours.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int leftCursorX = 0;
    private int rightCursorX = 0;
    private int bottomY = 0;
    private int minX = 0;
    private int maxX = 0;
    private float stepWidth = 0f;
    private Paint defaultLinePaint = new Paint();
    private Paint highlightLinePaint = new Paint();
    private Paint highlightAreaPaint = new Paint();
    private Paint defaultAreaPaint = new Paint();
    private CursorSide touchedCursor = CursorSide.NONE;

    private List<? extends RangeItem> items = new ArrayList<>();
    /**
     * Divisor in valueToY, so the largest value sets the chart's height.
     */
    private RangeItem maxItem = null;

    public SelectRangeView(Context context) {
        this(context, null);
    }

    public SelectRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectRangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // XML attributes override the defaults above; the TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_SelectRangeView);
        highlightStroke = ((int) a.getDimension(R.styleable.sp_SelectRangeView_bottomLineHighlightStroke, highlightStroke));
        defaultStroke = ((int) a.getDimension(R.styleable.sp_SelectRangeView_bottomLineDefaultStroke, defaultStroke));
        defaultColor = a.getColor(R.styleable.sp_SelectRangeView_bottomLineDefaultColor, defaultColor);
        highlightColor = a.getColor(R.styleable.sp_SelectRangeView_bottomLineHighlightColor, highlightColor);
        areaHighlightColor = a.getColor(R.styleable.sp_SelectRangeView_areaHighlightColor, areaHighlightColor);
        areaDefaultColor = a.getColor(R.styleable.sp_SelectRangeView_areaDefaultColor, areaDefaultColor);
        a.recycle();

        // Set up paint for line
        defaultLinePaint.setColor(defaultColor);
        defaultLinePaint.setAntiAlias(true);
        defaultLinePaint.setStrokeWidth(defaultStroke);

        highlightLinePaint.setColor(highlightColor);
        highlightLinePaint.setAntiAlias(true);
        highlightLinePaint.setStrokeWidth(highlightStroke);

        highlightAreaPaint.setAntiAlias(true);
        highlightAreaPaint.setColor(areaHighlightColor);

        defaultAreaPaint.setAntiAlias(true);
        defaultAreaPaint.setColor(areaDefaultColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setData has supplied items.
        if (items.size() <= 0) {
            return;
        }

        drawArea(canvas);
        drawBottomLine(canvas);
    }

    private void drawArea(Canvas canvas) {
        // The path rises from the baseline to the first point, curves through each point, then
        // returns along the baseline, closing a filled area.
        Path path = new Path();

        for (int i = 0; i < items.size(); i++) {
            RangeItem item = items.get(i);

            if (i == 0) {
                path.moveTo(indexToX(0), bottomY);
                path.lineTo(indexToX(0), valueToY((float) item.getValue()));
            }

            Pair<Point, Point> controlPoints = computeControlPoints(items, i);
            path.cubicTo(controlPoints.first.x, controlPoints.first.y, controlPoints.second.x, controlPoints.second.y, indexToX(i), valueToY((float) item.getValue()));

            if (i == items.size() - 1) {
                path.lineTo(indexToX(i), bottomY);
                path.lineTo(indexToX(0), bottomY);
            }
        }

        // Clips at about 30% of bottomY from the top; with bottomY 100, top is 29.
        int top = (int) (bottomY - bottomY * 0.70000005f);
        // The area is drawn twice, in full in the default colour and then clipped to the cursor
        // span in the highlight colour. save and restore keep the second clip from being
        // intersected with the first.
        canvas.save();
        canvas.clipRect(new Rect(minX, top, maxX, bottomY));
        canvas.drawPath(path, defaultAreaPaint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(new Rect(leftCursorX, top, rightCursorX, bottomY));
        canvas.drawPath(path, highlightAreaPaint);
        canvas.restore();
    }

    public void setData(List<? extends RangeItem> items, OnRangeChangedListener rangeListener, RangeCursorView cursorView) {
        // Needs at least three items, a listener and a cursor view; otherwise the call is ignored.
        if (CollectionUtils.size(items) <= 2 || rangeListener == null || cursorView == null) {
            return;
        }

        this.items = items;
        this.maxItem = findMaxItem();
        this.rangeListener = rangeListener;
        this.cursorView = cursorView;

        // Posted so width, height and cursor sizes are known after layout. With width 600, cursor
        // width 40 and 5 items, minX is 20, maxX is 580 and stepWidth is 140.
        post(new Runnable() {
            @Override
            public void run() {
                minX = leftCursorX = SelectRangeView.this.cursorView.getLeftCursorWidth() / 2;
                maxX = rightCursorX = getWidth() - SelectRangeView.this.cursorView.getRightCursorWidth() / 2;
                bottomY = getHeight() - SelectRangeView.this.cursorView.getCursorHeight() / 2;
                stepWidth = indexToX(1) - indexToX(0);
                refreshRange();
            }
        });
    }

    private RangeItem findMaxItem() {
        RangeItem max = items.get(0);
        for (RangeItem i : items) {
            // On equal values the later item wins.
            max = (max.getValue() > i.getValue()) ? max : i;
        }
        return max;
    }

    private void updateTextViews() {
        // Labels are set first so the widths measured below match the new text.
        cursorView.setTextLabels(items.get(xToIndex(leftCursorX)), items.get(xToIndex(rightCursorX)));
        int leftTextWidth = cursorView.getLeftTextViewWidth();
        int rightTextWidth = cursorView.getRightTextViewWidth();
        int leftTextX = getLeftTextX();
        int rightTextX = getRightTextX();
        int knockDistance = getTextKnockDistance();
        int leftKnock = knockDistance / 2;
        int rightKnock = knockDistance / 2;

        // Labels are centred on their cursors and pushed apart by the knock distance, split
        // evenly. If the left label would pass 0, it is pinned at 0 with the right label just
        // after it; if the right label would pass the edge, it is pinned there with the left label
        // just before it.
        if (leftTextX - leftKnock < 0) {
            // exceed left bound
            leftTextX = 0;
            rightTextX = leftTextWidth + 10;
            leftKnock = 0;
            rightKnock = 0;
        } else if (rightTextX + rightKnock + rightTextWidth > viewWidth) {
            // exceed right bound
            rightTextX = viewWidth - rightTextWidth;
            leftTextX = viewWidth - leftTextWidth - rightTextWidth - 10;
            leftKnock = 0;
            rightKnock = 0;
        }

        cursorView.setTextPositions(leftTextX - leftKnock, rightTextX + rightKnock);
    }

    private int getTextKnockDistance() {
        // The overlap is half the two label widths, minus the cursor distance, plus TEXT_GAP.
        // Widths 60 and 80 with cursors 50 apart give 70-50+20 = 40, so each label moves 20
        // outward.
        int occupyWidth = (cursorView.getLeftTextViewWidth() + cursorView.getRightTextViewWidth()) / 2;
        int actualDistance = rightCursorX - leftCursorX;
        int distance = occupyWidth - actualDistance + TEXT_GAP;

        if (distance <= 0) {
            return 0;
        }

        return distance;
    }

    private int getLeftTextX() {
        int leftTextX = leftCursorX - cursorView.getLeftTextViewWidth() / 2;
        if (leftTextX < 0) {
            leftTextX = 0;
        }

        return leftTextX;
    }

    private int getRightTextX() {
        int rightTextWidth = cursorView.getRightTextViewWidth();
        int rightTextX = rightCursorX - rightTextWidth / 2;

        if (rightTextX > viewWidth - rightTextWidth) {
            rightTextX = viewWidth - rightTextWidth;
        }

        return rightTextX;
    }

    private void updateCursors() {
        // setCursorPositions takes left edges, so half of each cursor's width is subtracted from
        // its centre.
        int leftX = leftCursorX - cursorView.getLeftCursorWidth() / 2;
        int rightX = rightCursorX - cursorView.getRightCursorWidth() / 2;
        cursorView.setCursorPositions(leftX, rightX);
    }

    private void drawBottomLine(Canvas canvas) {
        // The full baseline is drawn in the default paint, then the selected span over it in the
        // highlight paint.
        canvas.drawLine(minX, bottomY, maxX, bottomY, defaultLinePaint);
        canvas.drawLine(leftCursorX, bottomY, rightCursorX, bottomY, highlightLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setData there is no cursor view, so default handling applies.
        if (cursorView == null) {
            return super.onTouchEvent(event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cursorView.isOnLeftCursor(x, y)) {
                    touchedCursor = CursorSide.LEFT;
                } else if (cursorView.isOnRightCursor(x, y)) {
                    touchedCursor = CursorSide.RIGHT;
                } else {
                    touchedCursor = CursorSide.NONE;
                }

                if (touchedCursor != CursorSide.NONE) {
                    // Keeps parents from taking over the gesture while a cursor is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedCursor != CursorSide.NONE) {
                    moveCursor(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Reports on every UP, even when no cursor was grabbed.
                rangeListener.onRangeChanged(items.get(xToIndex(leftCursorX)), items.get(xToIndex(rightCursorX)));
                touchedCursor = CursorSide.NONE;
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    private void moveCursor(int x, int y) {
        if (touchedCursor == CursorSide.LEFT) {
            // The left cursor stays at least 0.9 step left of the right one, and the right cursor
            // at least 1.1 steps right of the left one, so they never cross. With step 140 and the
            // right cursor at 580, the left cursor stops at 454.
            leftCursorX = clamp(x, minX, (int) (rightCursorX - stepWidth * 0.9));
        } else {
            rightCursorX = clamp(x, (int) (leftCursorX + stepWidth * 1.1), maxX);
        }

        refreshRange();
    }

    /**
     * If the value is outside the minimum and maximum bounds, the value is adjusted so
     * that it is within bounds.
     */
    private int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Builds the two Bezier control points for the segment ending at item i. Each is a quarter of
     * the tangent from neighbouring points, and neighbours past either end fall back to the first
     * or last item.
     */
    private Pair<Point, Point> computeControlPoints(List<? extends RangeItem> list, int i) {
        int[] firstP = new int[2];
        int[] secondP = new int[2];
        RangeItem before, after, before2;

        if (i <= 0) {
            before = list.get(0);
        } else {
            before = list.get(i - 1);
        }

        if (i >= list.size() - 2) {
            after = list.get(list.size() - 1);
        } else {
            after = list.get(i + 1);
        }
        if (i <= 1) {
            before2 = list.get(0);
        } else {
            before2 = list.get(i - 2);
        }

        float lastX = indexToX(i + 1);
        float lastY = valueToY((float) after.getValue());

        float beforeX = indexToX(i - 1);
        float beforeY = valueToY((float) before.getValue());

        float curX = indexToX(i);
        float curY = valueToY((float) list.get(i).getValue());

        float before2X = indexToX(i - 2);
        float before2Y = valueToY((float) before2.getValue());

        firstP[0] = (int) (beforeX + (curX - before2X) * 0.25f);
        firstP[1] = (int) (beforeY + (curY - before2Y) * 0.25f);
        secondP[0] = (int) (curX - (lastX - beforeX) * 0.25f);
        secondP[1] = (int) (curY - (lastY - beforeY) * 0.25f);
        return new Pair<>(new Point(firstP[0], firstP[1]), new Point(secondP[0], secondP[1]));
    }

    private float valueToY(float value) {
        // y grows downward. With bottomY 200 and stroke 3, the largest value lands at 200-1-120 =
        // 79.
        return bottomY - highlightStroke / 2 - value / maxItem.getValue() * bottomY * SCALE_RATIO;
    }

    private float indexToX(int i) {
        // Out-of-range indices map to the ends. With 5 items, minX 20 and maxX 580, index 2 gives
        // 300.
        if (i <= 0) {
            return minX;
        } else if (i >= items.size()) {
            return maxX;
        } else {
            return minX + (maxX - minX) * ((float) i / (items.size() - 1));
        }
    }

    private int xToIndex(float x) {
        int size = items.size();
        // Truncates, so a cursor maps to the item at or left of it: x=299 gives 4*279/560 = 1.99,
        // so index 1. The result is clamped to the list bounds.
        int index = (int) ((size - 1) * (x - minX) / (maxX - minX));

        if (index < 0) {
            index = 0;
        } else if (index > size - 1) {
            index = size - 1;
        }

        return index;
    }

    /**
     * Depends on setData having set the listener, and reports the full range.
     */
    public void resetCursors() {
        leftCursorX = minX;
        rightCursorX = maxX;
        rangeListener.onRangeChanged(items.get(0), items.get(items.size() - 1));

        refreshRange();
    }

    public void setSelection(RangeItem left, RangeItem right) {
        if (CollectionUtils.isNotEmpty(items)) {
            int leftIndex = items.indexOf(left);
            int rightIndex = items.indexOf(right);

            if (leftIndex >= 0 && rightIndex >= 0) {
                // ceil keeps xToIndex from truncating one index too low when indexToX yields a
                // value like 299.99. The listener is not notified here.
                leftCursorX = (int) Math.ceil(indexToX(leftIndex));
                rightCursorX = (int) Math.ceil(indexToX(rightIndex));
                refreshRange();
            }
        }
    }

    private void refreshRange() {
        // Cursors go first, then labels, then a redraw.
        updateCursors();
        updateTextViews();
        invalidate();
    }

    private enum CursorSide {
        LEFT, RIGHT, NONE
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeItem left, RangeItem right);
    }

    public interface RangeCursorView {
        void setTextLabels(RangeItem left, RangeItem right);

        int getLeftTextViewWidth();

        int getRightTextViewWidth();

        int getLeftCursorWidth();

        int getRightCursorWidth();

        int getCursorHeight();

        void setTextPositions(int leftX, int rightX);

        void setCursorPositions(int leftX, int rightX);

        boolean isOnLeftCursor(int x, int y);

        boolean isOnRightCursor(int x, int y);
    }
}

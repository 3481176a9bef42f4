/*
 * Draws a smoothed area chart of item counts above a baseline and lets the user drag two cursors
 * along it to pick a sub-range of items. `update` supplies the items, a listener and a helper,
 * then derives the geometry after layout. Touch, `setRange` and `reset` move the cursor X
 * positions, and each move runs `notifyCursorPositionChange`. That call reports the cursor and
 * label positions to the helper, which owns the cursor and label views, and then redraws. The
 * listener hears the chosen items when a touch ends and on `reset`; `transformX` and `translateX`
 * convert between item index and pixel X.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;

public class SelectRangeView extends View {
    /**
     * Minimum gap in pixels kept between the two price labels; half of it separates labels that
     * are pinned to a view edge.
     */
    private static final int TEXT_SAFE_DISTANCE = 20;
    /**
     * Scales the chart so the tallest count rises half the baseline height, and also scales the
     * Bezier tangents.
     */
    private static final float COMPRESSION_RATIO = 0.5f;


    private int mBottomLineHighLightStroke = 1;
    private int mBottomLineDefaultStroke = 1;

    private int mBottomLineDefaultColor = 0xFFBCBCBC;
    private int mBottomLineHighLightColor = 0xFF55ADFF;
    private int mHighLightAreaColorFrom = 0xFFA9E6FE;
    private int mHighLightAreaColorTo = 0xFFF0FBFF;
    private int mDefaultAreaColor = 0xFFF5F5F5;

    private int mWidth = 0;
    private int mHeight = 0;


    /**
     * Pixel X of each cursor's centre. They stay within `mMinCursorX` to `mMaxCursorX`, which are
     * the centres at the two ends of the track.
     */
    private int mLeftCursorX = 0;
    private int mRightCursorX = 0;
    private int mBottomLineY = 0;
    private int mMinCursorX = 0;
    private int mMaxCursorX = 0;

    /**
     * Pixel spacing between neighbouring items, set once in `update`; the drag limits use it so
     * the cursors cannot meet.
     */
    private float mAdjoinValueDistance = 0f;


    private Paint mBottomLineDefaultPaint = new Paint();
    private Paint mBottomHighlightLinePaint = new Paint();
    private Paint mSelectedAreaPatin = new Paint();
    private Paint mNormalAreaPatin = new Paint();

    private TouchedCursor mTouchingCursor = TouchedCursor.NONE;

    /**
     * Set by `update` to a list of more than two items; drawing and touch handling index into it.
     */
    private List<? extends PriceRangeItem> mValues = new ArrayList<>();

    /**
     * Largest count, used as the denominator in `transformValue`.
     */
    private PriceRangeItem mMaxValue = null;

    public SelectRangeView(Context context) {
        this(context, null);
    }

    public SelectRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SelectRangeView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.fl_SelectRangeView);

        mBottomLineHighLightStroke = (int) array.getDimension(R.styleable.fl_SelectRangeView_bottomLineHighlightStroke, mBottomLineHighLightStroke);
        mBottomLineDefaultStroke = (int) array.getDimension(R.styleable.fl_SelectRangeView_bottomLineDefaultStroke, mBottomLineDefaultStroke);
        mBottomLineDefaultColor = array.getColor(R.styleable.fl_SelectRangeView_bottomLineDefaultColor, mBottomLineDefaultColor);
        mBottomLineHighLightColor = array.getColor(R.styleable.fl_SelectRangeView_bottomLineHighlightColor, mBottomLineHighLightColor);
        mHighLightAreaColorFrom = array.getColor(R.styleable.fl_SelectRangeView_areaHighlightColorFrom, mHighLightAreaColorFrom);
        mHighLightAreaColorTo = array.getColor(R.styleable.fl_SelectRangeView_areaHighlightColorTo, mHighLightAreaColorTo);
        mDefaultAreaColor = array.getColor(R.styleable.fl_SelectRangeView_areaDefaultColor, mDefaultAreaColor);

        array.recycle();

        mBottomLineDefaultPaint.setColor(mBottomLineDefaultColor);
        mBottomLineDefaultPaint.setAntiAlias(true);
        mBottomLineDefaultPaint.setStrokeWidth(mBottomLineDefaultStroke);

        mBottomHighlightLinePaint.setColor(mBottomLineHighLightColor);
        mBottomHighlightLinePaint.setAntiAlias(true);
        mBottomHighlightLinePaint.setStrokeWidth(mBottomLineHighLightStroke);


        mSelectedAreaPatin.setAntiAlias(true);
        mNormalAreaPatin.setAntiAlias(true);

        mNormalAreaPatin.setColor(mDefaultAreaColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (mValues.size() > 0) {
                drawArea(canvas);
                drawBottomLine(canvas);
            }
        } catch (Exception ignored) {

        }
    }

    private Path mPath = new Path();

    /**
     * Builds one closed path: up from the baseline at the first item, one cubic segment per item,
     * then back down and along the baseline. At i == 0, `transformX(-1)` clamps to the first X, so
     * the first segment is a degenerate curve to the starting point.
     */
    private void drawArea(Canvas canvas) {
        mPath.reset();
        for (int i = 0; i < mValues.size(); i++) {
            PriceRangeItem current = mValues.get(i);
            if (i == 0) {
                mPath.moveTo(transformX(0), mBottomLineY);
                mPath.lineTo(transformX(0), transformValue(current.getCount()));
            }

            Pair<Point, Point> control = getBezierPoint(mValues, i);
            mPath.cubicTo(
                    control.first.x, control.first.y,
                    control.second.x, control.second.y,
                    transformX(i), transformValue(current.getCount())
            );

            if (i == mValues.size() - 1) {
                mPath.lineTo(transformX(i), mBottomLineY);
                mPath.lineTo(transformX(0), mBottomLineY);
            }

        }

        // Clip top is 40% of the baseline Y from the top of the view, for example 80 when
        // `mBottomLineY` is 200. The tallest point sits near 100, so there is headroom above it.
        int top = (int) (mBottomLineY - mBottomLineY * 0.6F);
        int bottom = mBottomLineY;

        // Paints the whole track grey, then narrows the clip to the selected span, intersecting it
        // with the first clip, and repaints that span with the gradient.
        canvas.clipRect(new Rect(mMinCursorX, top, mMaxCursorX, bottom));
        canvas.drawPath(mPath, mNormalAreaPatin);
        canvas.clipRect(new Rect(mLeftCursorX, top, mRightCursorX, bottom));
        canvas.drawPath(mPath, mSelectedAreaPatin);

    }

    /**
     * Applies only with more than two points and a non-null listener and helper; otherwise the
     * call changes nothing. Geometry is computed in a posted runnable so `getWidth` and
     * `getHeight` reflect the laid-out size.
     */
    public void update(List<? extends PriceRangeItem> points,
                       RangeChangeListener changeListener,
                       RangeViewHelper viewHelper) {

        if (CollectionUtils2.collectionSize(points) > 2 && changeListener != null && viewHelper != null) {

            this.mValues = points;
            this.mMaxValue = findMaxValue();
            this.mOnRangeChangeListener = changeListener;
            this.mViewHelper = viewHelper;
            post(new Runnable() {
                @Override
                public void run() {
                    // Cursors start at the two extremes, inset by half a cursor width so a cursor
                    // drawn around its centre stays inside the view.
                    mLeftCursorX = mViewHelper.getLeftCursorWidth() / 2;
                    mMinCursorX = mLeftCursorX;

                    mRightCursorX = getWidth() - mViewHelper.getRightCursorWidth() / 2;
                    mMaxCursorX = mRightCursorX;
                    mBottomLineY = getHeight() - mViewHelper.getCursorHeight() / 2;

                    mAdjoinValueDistance = transformX(1) - transformX(0);

                    updateAreaPaint();
                    notifyCursorPositionChange();

                }
            });
        }

    }

    private RangeChangeListener mOnRangeChangeListener;
    private RangeViewHelper mViewHelper;

    /**
     * Vertical gradient running from the peak of the chart down to the baseline, so the selected
     * area fades towards the line.
     */
    private void updateAreaPaint() {

        float top = transformValue(findMaxValue().getCount());
        LinearGradient shader = new LinearGradient(0, top, 0, mBottomLineY, mHighLightAreaColorFrom, mHighLightAreaColorTo, Shader.TileMode.CLAMP);

        mSelectedAreaPatin.setShader(shader);
    }

    /**
     * Counts that are equal to the current maximum replace it, so among ties the last such item
     * wins.
     */
    private PriceRangeItem findMaxValue() {
        PriceRangeItem max = mValues.get(0);
        for (PriceRangeItem value : mValues) {
            if (max.getCount() > value.getCount()) {
                continue;
            }
            max = value;
        }
        return max;
    }

    /**
     * Reports the items under both cursors, then places the two labels centred on their cursors
     * where possible.
     */
    private void dispatchTextChange() {

        mViewHelper.onTextChange(mValues.get(translateX(mLeftCursorX)), mValues.get(translateX(mRightCursorX)));

        int leftTextWidth = mViewHelper.getLeftTextViewWidth();
        int rightTextWidth = mViewHelper.getRightTextViewWidth();

        int leftTextX = getLeftTextX();
        int rightTextX = getRightTextX();

        // Push the two labels apart when they would overlap, pinning them to a view edge if needed.

        int knockDistance = getTextKnockDistance() / 2;
        if (leftTextX - knockDistance < 0) {
            leftTextX = 0;
            rightTextX = leftTextWidth + TEXT_SAFE_DISTANCE / 2;
            knockDistance = 0;
        } else if (rightTextX + knockDistance + rightTextWidth > mWidth) {
            leftTextX = mWidth - rightTextWidth - leftTextWidth - TEXT_SAFE_DISTANCE / 2;
            rightTextX = mWidth - rightTextWidth;
            knockDistance = 0;
        }

        mViewHelper.onTextPositionChange(leftTextX - knockDistance, rightTextX + knockDistance);

    }

    /**
     * Overlap of the labels: average label width minus the cursor gap, plus the safe distance,
     * floored at 0. Example: width 80 and a cursor gap of 60 give 80 − 60 + 20 = 40.
     */
    private int getTextKnockDistance() {
        int minSafeDistance = 0;

        int textDistance = (mViewHelper.getRightTextViewWidth() + mViewHelper.getRightTextViewWidth()) / 2;
        int cursorDistance = mRightCursorX - mLeftCursorX;

        int knockDistance = textDistance - cursorDistance + TEXT_SAFE_DISTANCE;
        if (knockDistance <= 0) {
            knockDistance = minSafeDistance;
        }

        return knockDistance;
    }

    /**
     * Centres the label on the left cursor but never lets it start before the view's left edge.
     */
    private int getLeftTextX() {
        int leftTextX = mLeftCursorX - mViewHelper.getLeftTextViewWidth() / 2;
        if (leftTextX < 0) {
            leftTextX = 0;
        }

        return leftTextX;
    }

    /**
     * Centres the label on the right cursor but keeps its right end inside the view width.
     */
    private int getRightTextX() {
        int textWidth = mViewHelper.getRightTextViewWidth();
        int rightTextX = mRightCursorX - textWidth / 2;
        if (rightTextX > mWidth - textWidth) {
            rightTextX = mWidth - textWidth;
        }
        return rightTextX;
    }

    /**
     * Passes the left edge of each cursor view, which is its centre X minus half its width.
     */
    private void dispatchCursorChange() {
        mViewHelper.onCursorPositionChange(
                mLeftCursorX - mViewHelper.getLeftCursorWidth() / 2,
                mRightCursorX - mViewHelper.getRightCursorWidth() / 2
        );
    }

    private void drawBottomLine(Canvas canvas) {
        canvas.drawLine(mMinCursorX, mBottomLineY, mMaxCursorX, mBottomLineY, mBottomLineDefaultPaint);
        canvas.drawLine(mLeftCursorX, mBottomLineY, mRightCursorX, mBottomLineY, mBottomHighlightLinePaint);
    }


    /**
     * Touch is handled only after `update` has installed a helper.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewHelper == null) {
            return super.onTouchEvent(event);
        }

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mViewHelper.isTouchLeftCursor(touchX, touchY)) {
                    mTouchingCursor = TouchedCursor.LEFT;
                } else if (mViewHelper.isTouchRightCursor(touchX, touchY)) {
                    mTouchingCursor = TouchedCursor.RIGHT;
                } else {
                    mTouchingCursor = TouchedCursor.NONE;
                }

                // Claiming a cursor stops parents, such as scroll containers, from stealing the
                // drag.
                if (mTouchingCursor != TouchedCursor.NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            // An ACTION_DOWN that hits neither cursor falls through to here and returns true
            // without moving anything.
            case MotionEvent.ACTION_MOVE: {
                if (mTouchingCursor != TouchedCursor.NONE) {
                    moveCursor(touchX, touchY);
                }
                return true;
            }
            // When the finger lifts, the listener gets the items under both cursors. Control then
            // falls through to the superclass handler.
            case MotionEvent.ACTION_UP: {
                mOnRangeChangeListener.onRangeChange(mValues.get(translateX(mLeftCursorX)), mValues.get(translateX(mRightCursorX)));
                mTouchingCursor = TouchedCursor.NONE;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The left cursor may come within 0.9 of a step of the right one, and the right must stay 1.1
     * steps beyond the left. Example: steps of 100 over 10..410 with the right cursor at 410 cap
     * the left cursor at 320; `translateX` maps these to indices 3 and 4, so the two cursors map
     * to different items.
     */
    private void moveCursor(int touchX, int touchY) {
        if (mTouchingCursor == TouchedCursor.LEFT) {
            int filterMaxX = (int) (mRightCursorX - mAdjoinValueDistance * 0.9);
            mLeftCursorX = filterX(touchX, mMinCursorX, filterMaxX);
        } else {
            int filterMinX = (int) (mLeftCursorX + mAdjoinValueDistance * 1.1);
            mRightCursorX = filterX(touchX, filterMinX, mMaxCursorX);
        }

        notifyCursorPositionChange();

    }

    /**
     * Returns the two control points for the cubic segment that ends at `centerIndex` and starts
     * at the previous item. Each handle is offset by 0.25 of the chord between that point's
     * neighbours, which gives a smooth, Catmull-Rom-style curve. Neighbour indices clamp to the
     * list ends.
     */
    private Pair<Point, Point> getBezierPoint(List<? extends PriceRangeItem> points, int centerIndex) {
        int[] startPoint = new int[2];
        int[] endPoint = new int[2];

        PriceRangeItem left = centerIndex > 0 ? points.get(centerIndex - 1) : points.get(0);
        PriceRangeItem right = centerIndex < points.size() - 2 ? points.get(centerIndex + 1) : points.get(points.size() - 1);
        PriceRangeItem leftLeft = centerIndex > 1 ? points.get(centerIndex - 2) : points.get(0);


        float rx = transformX(centerIndex + 1);
        float ry = transformValue(right.getCount());


        float centerLeftX = transformX(centerIndex - 1);
        float centerLeftY = transformValue(left.getCount());

        float leftX = transformX(centerIndex);
        float leftY = transformValue(points.get(centerIndex).getCount());

        float leftLeftX = transformX(centerIndex - 2);
        float leftLeftY = transformValue(leftLeft.getCount());


        endPoint[0] = (int) (leftX - (rx - centerLeftX) * COMPRESSION_RATIO * 0.5F);
        endPoint[1] = (int) (leftY - (ry - centerLeftY) * COMPRESSION_RATIO * 0.5F);
        startPoint[0] = (int) (centerLeftX + (leftX - leftLeftX) * COMPRESSION_RATIO * 0.5F);
        startPoint[1] = (int) (centerLeftY + (leftY - leftLeftY) * COMPRESSION_RATIO * 0.5F);

        return new Pair<>(new Point(startPoint[0], startPoint[1]), new Point(endPoint[0], endPoint[1]));
    }

    /**
     * Maps a count to pixel Y, measured up from the baseline minus half the highlight stroke.
     * Example: with baseline 200, stroke 2 and maximum count 50, a count of 50 gives 199 − 1 × 200
     * × 0.5 = 99, and 0 gives 199.
     */
    private float transformValue(float value) {
        return (mBottomLineY - mBottomLineHighLightStroke / 2) -
                (value / mMaxValue.getCount()) * mBottomLineY * COMPRESSION_RATIO;
    }

    /**
     * Spreads indices evenly between the two end centres. Indices at or beyond the ends clamp, for
     * example −1 and size. Example: with 5 items over 10..410, index 2 gives 10 + 400 × 2/4 = 210.
     */
    private float transformX(int index) {
        if (index <= 0) {
            return mMinCursorX;
        } else if (index >= mValues.size()) {
            return mMaxCursorX;
        }
        return mMinCursorX + (mMaxCursorX - mMinCursorX) * ((float) index / (mValues.size() - 1));
    }

    /**
     * Inverse of `transformX`, truncating toward the lower index and clamped to the valid range.
     * Example: with 5 items over 10..410, x = 260 gives (int) (4 × 250 / 400) = 2.
     */
    private int translateX(float x) {
        int pieceCount = mValues.size() - 1;
        int index = (int) (pieceCount * (x - mMinCursorX) / (mMaxCursorX - mMinCursorX));
        if (index < 0) {
            index = 0;
        } else if (index > pieceCount) {
            index = pieceCount;
        }

        return index;
    }

    /**
     * Selects the full range and reports the first and last items to the listener.
     */
    public void reset() {
        mLeftCursorX = mMinCursorX;
        mRightCursorX = mMaxCursorX;

        mOnRangeChangeListener.onRangeChange(mValues.get(0), mValues.get(mValues.size() - 1));
        notifyCursorPositionChange();
    }

    /**
     * Moves the cursors to the given items, which are matched with `indexOf` and so with `equals`.
     * If either item is absent, nothing changes. The listener is not called here. Rounding up with
     * `ceil` keeps `translateX` from truncating a cursor to the previous index.
     */
    public void setRange(PriceRangeItem leftItem, PriceRangeItem rightItem) {
        if (CollectionUtils2.isCollectionNotEmpty(mValues)) {
            int startIndex = mValues.indexOf(leftItem);
            int endIndex = mValues.indexOf(rightItem);

            if (startIndex < 0 || endIndex < 0) {
                return;
            }

            mLeftCursorX = (int) Math.ceil(transformX(startIndex));

            mRightCursorX = (int) Math.ceil(transformX(endIndex));
            notifyCursorPositionChange();
        }

    }


    /**
     * Cursor views move first, then the labels, then the chart redraws with the new clip span.
     */
    private void notifyCursorPositionChange() {
        dispatchCursorChange();
        dispatchTextChange();
        invalidate();
    }

    /**
     * Clamps `touchX` into [minX, maxX].
     */
    private int filterX(int touchX, int minX, int maxX) {
        int x = touchX;
        if (x < minX) {
            x = minX;
        } else if (x > maxX) {
            x = maxX;
        }
        return x;
    }

    public interface RangeChangeListener {
        void onRangeChange(PriceRangeItem min, PriceRangeItem max);
    }

    /**
     * Supplies sizes and hit tests for the cursor and label views drawn outside this view, and
     * receives their new positions and items.
     */
    public interface RangeViewHelper {
        void onTextChange(PriceRangeItem minItem, PriceRangeItem maxItem);

        int getLeftTextViewWidth();

        int getRightTextViewWidth();

        int getCursorHeight();

        int getRightCursorWidth();

        int getLeftCursorWidth();

        boolean isTouchLeftCursor(int touchX, int touchY);

        boolean isTouchRightCursor(int touchX, int touchY);

        void onCursorPositionChange(int min, int max);

        void onTextPositionChange(int minTextX, int maxTextX);

    }

    private enum TouchedCursor {
        LEFT, RIGHT, NONE
    }

}

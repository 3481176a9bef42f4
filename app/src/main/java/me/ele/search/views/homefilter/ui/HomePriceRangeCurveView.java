/*
 * Draws a filled price-distribution curve over a horizontal track, with two draggable cursors that
 * select a span of price buckets. update stores the buckets, the range listener and the cursor
 * helper, then posts a task that computes the track bounds and baseline from the view size and the
 * helper's cursor sizes. A touch picks a cursor through the helper, and dragging clamps that
 * cursor's x. After each cursor change, the helper receives new cursor and label positions and the
 * view redraws. On release, the listener gets the bucket under each cursor; the drawing and touch
 * paths only do work after update has supplied data and a helper.
 */
package me.ele.search.views.homefilter.ui;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.search.views.homefilter.model.HomeFilterData;

public class HomePriceRangeCurveView extends View {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * arguments to this object and returns its result, so the body below the check does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Scales the curve so that the tallest bucket rises to half the baseline height above the
     * baseline.
     */
    private static final float COMPRESSION_RATIO = 0.5f;
    /**
     * Pixels added to the label overlap width in getTextKnockDistance, so the two labels keep a
     * gap even when their widths exactly fill the cursor span.
     */
    private static final int TEXT_SAFE_DISTANCE = 20;

    private int mBottomLineHighLightStroke = 3;
    private int mBottomLineDefaultStroke = 3;
    private int mBottomLineDefaultColor = 0xFFBCBCBC;
    private int mBottomLineHighLightColor = 0xFFFFB172;
    private int mHighLightAreaColorFrom = 0xFF70BBFC;
    private int mHighLightAreaColorTo = 0xFF70BBFC;
    private int mDefaultAreaColor = 0xFFBCBCBC;

    /**
     * View width taken from onSizeChanged; the label placement code uses it to keep the right
     * label inside the view.
     */
    private int mWidth = 0;
    /**
     * Cursor centres in view pixels; they always stay between mMinCursorX and mMaxCursorX.
     */
    private int mLeftCursorX = 0;
    private int mRightCursorX = 0;
    private int mBottomLineY = 0;

    /**
     * Track ends, set after layout to half a cursor width in from each side so that a cursor
     * centred on an end is still fully visible.
     */
    private int mMinCursorX = 0;
    private int mMaxCursorX = 0;
    /**
     * Horizontal pixel spacing between two neighbouring buckets on the track; moveCursor uses it
     * to keep the cursors apart.
     */
    private float mAdjoinValueDistance = 0f;

    private final Paint mBottomLineDefaultPaint = new Paint();
    private final Paint mBottomHighlightLinePaint = new Paint();
    private final Paint mSelectedAreaPatin = new Paint();
    private final Paint mNormalAreaPatin = new Paint();
    /**
     * Which cursor the current gesture is dragging; it is set on ACTION_DOWN and cleared on
     * ACTION_UP.
     */
    private CursorTarget mTouchingCursor = CursorTarget.NONE;

    private List<HomeFilterData.PriceRange> mValues = new ArrayList<>();
    private HomeFilterData.PriceRange mMaxValue = null;
    private OnRangeChangeListener mOnRangeChangeListener;
    private CursorViewHelper mViewHelper;
    private final Path mPath = new Path();

    public HomePriceRangeCurveView(Context context) {
        this(context, null);
    }

    public HomePriceRangeCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePriceRangeCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5940")) {
            ipChange.ipc$dispatch("5940", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }

        // Resource values override the field defaults only when the matching attribute is present,
        // because each field's current value is passed as the fallback.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SelectRangeView);

        mBottomLineHighLightStroke = (int) array
                .getDimension(R.styleable.SelectRangeView_bottomLineHighlightStroke, mBottomLineHighLightStroke);
        mBottomLineDefaultStroke = (int) array
                .getDimension(R.styleable.SelectRangeView_bottomLineDefaultStroke, mBottomLineDefaultStroke);

        mBottomLineDefaultColor = array
                .getColor(R.styleable.SelectRangeView_bottomLineDefaultColor, mBottomLineDefaultColor);
        mBottomLineHighLightColor = array
                .getColor(R.styleable.SelectRangeView_bottomLineHighlightColor, mBottomLineHighLightColor);
        mHighLightAreaColorFrom = array
                .getColor(R.styleable.SelectRangeView_areaHighlightColorFrom, mHighLightAreaColorFrom);
        mHighLightAreaColorTo = array
                .getColor(R.styleable.SelectRangeView_areaHighlightColorTo, mHighLightAreaColorTo);
        mDefaultAreaColor = array.getColor(R.styleable.SelectRangeView_areaDefaultColor, mDefaultAreaColor);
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
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5964")) {
            ipChange.ipc$dispatch("5964", new Object[]{this, w, h, oldw, oldh});
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5958")) {
            ipChange.ipc$dispatch("5958", new Object[]{this, canvas});
            return;
        }

        // Nothing is drawn until update has supplied buckets; any exception thrown while drawing
        // is printed and the frame is left as far as it got.
        try {
            if (mValues.size() > 0) {
                drawArea(canvas);
                drawBottomLine(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawArea(Canvas canvas) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5879")) {
            ipChange.ipc$dispatch("5879", new Object[]{this, canvas});
            return;
        }

        // The path starts at the baseline under the first bucket and rises to that bucket's
        // height. Each bucket then adds a cubic segment ending at its own point, and after the
        // last one the path drops to the baseline and returns to the start, closing the fill.
        mPath.reset();

        for (int i = 0; i < mValues.size(); i++) {
            final HomeFilterData.PriceRange priceRange = mValues.get(i);

            if (i == 0) {
                mPath.moveTo(transformX(0), mBottomLineY);
                mPath.lineTo(transformX(0), transformValue(priceRange.getCount()));
            }

            final Pair<Point, Point> bezierPoint = getBezierPoint(mValues, i);
            mPath.cubicTo(bezierPoint.first.x, bezierPoint.first.y, bezierPoint.second.x, bezierPoint.second.y, transformX(i), transformValue(priceRange.getCount()));

            if (i == mValues.size() - 1) {
                mPath.lineTo(transformX(i), mBottomLineY);
                mPath.lineTo(transformX(0), mBottomLineY);
            }
        }

        // Caps the fill at 60% of the baseline height; for example, a baseline of 100 gives a clip
        // top of 40. The tallest point, at transformValue(max), sits at about half the baseline
        // height, so the curve itself fits inside.
        final int clipTop = (int) (mBottomLineY - mBottomLineY * 0.6f);

        canvas.clipRect(new Rect(mMinCursorX, clipTop, mMaxCursorX, mBottomLineY));
        canvas.drawPath(mPath, mNormalAreaPatin);

        // This clip intersects the previous one, so the gradient fill is limited to the span
        // between the cursors, drawn over the grey fill of the whole track.
        canvas.clipRect(new Rect(mLeftCursorX, clipTop, mRightCursorX, mBottomLineY));
        canvas.drawPath(mPath, mSelectedAreaPatin);
    }

    /**
     * Builds the two control points of the segment that ends at index, using a Catmull-Rom style
     * tangent with weight 0.25. The first point is pushed out from the previous point along the
     * direction from index-2 to index. The second point is pulled back from the current point
     * along the direction from index-1 to index+1. Near the ends, neighbour counts fall back to
     * the first or last bucket, and transformX clamps out-of-range indices to the track ends, so
     * the segment flattens there.
     */
    private Pair<Point, Point> getBezierPoint(List<HomeFilterData.PriceRange> values, int index) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5920")) {
            return (Pair<Point, Point>) ipChange.ipc$dispatch("5920",
                    new Object[]{this, values, index});
        }

        final int[] controlPointPrev = new int[2];
        final int[] controlPointCurr = new int[2];

        final HomeFilterData.PriceRange valuePrev = index > 0 ? values.get(index - 1) : values.get(0);
        final HomeFilterData.PriceRange valueNext =
                index < values.size() - 2 ? values.get(index + 1) : values.get(values.size() - 1);
        final HomeFilterData.PriceRange valuePrevPrev = index > 1 ? values.get(index - 2) : values.get(0);

        //贝塞尔曲线的参数
        final float lambda = 0.25f;
        final float nextX = transformX(index + 1);
        final float nextY = transformValue(valueNext.getCount());
        final float prevX = transformX(index - 1);
        final float prevY = transformValue(valuePrev.getCount());
        final float currX = transformX(index);
        final float currY = transformValue(values.get(index).getCount());
        final float prevPrevX = transformX(index - 2);
        final float prevPrevY = transformValue(valuePrevPrev.getCount());

        controlPointPrev[0] = (int) (prevX + lambda * (currX - prevPrevX));
        controlPointPrev[1] = (int) (prevY + lambda * (currY - prevPrevY));
        controlPointCurr[0] = (int) (currX - lambda * (nextX - prevX));
        controlPointCurr[1] = (int) (currY - lambda * (nextY - prevY));

        return new Pair<>(new Point(controlPointPrev[0], controlPointPrev[1]),
                new Point(controlPointCurr[0], controlPointCurr[1]));
    }

    /**
     * Maps a bucket count to a y coordinate. The result is half a highlight stroke above the
     * baseline, minus count/max times half the baseline height. For example, with baseline 100 and
     * stroke 3, a count of 0 gives 99 and the maximum count gives 49. It needs update to have set
     * mMaxValue.
     */
    private float transformValue(float value) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6014")) {
            return ((Float) ipChange.ipc$dispatch("6014", new Object[]{this, value})).floatValue();
        }
        return mBottomLineY - mBottomLineHighLightStroke / 2 - value / mMaxValue.getCount() * mBottomLineY * COMPRESSION_RATIO;
    }

    /**
     * Spreads bucket indices evenly over the track. For example, with 5 buckets and a track from
     * 10 to 410, index 2 maps to 10 + 400 × 2/4 = 210. Indices at or below 0 return the left end,
     * and indices at or beyond the bucket count return the right end.
     */
    private float transformX(int index) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6028")) {
            return ((Float) ipChange.ipc$dispatch("6028", new Object[]{this, index})).floatValue();
        }
        if (index <= 0) {
            return mMinCursorX;
        } else if (index >= mValues.size()) {
            return mMaxCursorX;
        } else {
            return mMinCursorX + (mMaxCursorX - mMinCursorX) * (index / (float) (mValues.size() - 1));
        }
    }

    private void drawBottomLine(Canvas canvas) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5888")) {
            ipChange.ipc$dispatch("5888", new Object[]{this, canvas});
            return;
        }

        // The grey line covers the whole track first, so the highlighted segment between the
        // cursors is painted on top of it.
        canvas.drawLine(mMinCursorX, mBottomLineY, mMaxCursorX, mBottomLineY, mBottomLineDefaultPaint);
        canvas.drawLine(mLeftCursorX, mBottomLineY, mRightCursorX, mBottomLineY, mBottomHighlightLinePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5978")) {
            return ((Boolean) ipChange.ipc$dispatch("5978", new Object[]{this, event})).booleanValue();
        }

        // Without a helper, update has not accepted data, so the event goes to the default View
        // handling.
        boolean consumed = true;
        if (mViewHelper == null) {
            return super.onTouchEvent(event);
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mViewHelper.isTouchLeftCursor(x, y)) {
                    mTouchingCursor = CursorTarget.LEFT;
                } else if (mViewHelper.isTouchRightCursor(x, y)) {
                    mTouchingCursor = CursorTarget.RIGHT;
                } else {
                    mTouchingCursor = CursorTarget.NONE;
                }

                // A press on a cursor stops the parent from intercepting the rest of the gesture,
                // so horizontal drags are not taken over by it.
                if (mTouchingCursor != CursorTarget.NONE) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }

                //intentional fall through
            case MotionEvent.ACTION_MOVE:
                if (mTouchingCursor != CursorTarget.NONE) {
                    moveCursor(x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
                // The listener is non-null here, because update sets it together with the helper
                // that was checked above. Each cursor x is turned back into a bucket index, and
                // the matching buckets are reported.
                mOnRangeChangeListener.onSelectRangeChange(
                        mValues.get(translateX(mLeftCursorX)),
                        mValues.get(translateX(mRightCursorX)));
                mTouchingCursor = CursorTarget.NONE;

                //intentional fall through
            default:
                consumed = super.onTouchEvent(event);
                break;
        }

        return consumed;
    }

    /**
     * Reverses transformX by truncating to a bucket index. For example, with 5 buckets and a track
     * from 10 to 410, x = 300 gives 4 × 290/400 = 2.9, which becomes 2. The result is clamped to a
     * valid list index.
     */
    private int translateX(float x) {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6039")) {
            return ((Integer) ipChange.ipc$dispatch("6039",
                    new Object[]{this, Float.valueOf(x)})).intValue();
        }

        final int valueCount = mValues.size() - 1;
        final float mappedPart = mMaxCursorX - mMinCursorX;
        final float offset = x - mMinCursorX;
        int index = (int) (valueCount * offset / mappedPart);

        if (index < 0) {
            index = 0;
        } else if (index > valueCount) {
            index = valueCount;
        }

        return index;
    }

    private void moveCursor(int x, int y) {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5946")) {
            ipChange.ipc$dispatch("5946", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
            return;
        }

        // Each cursor is clamped between its track end and the other cursor, kept about one bucket
        // spacing apart. The left cursor may reach 0.9 spacings before the right cursor, and the
        // right cursor may come 1.1 spacings after the left one. For example, with a spacing of
        // 100, the left cursor stops at right − 90 and the right cursor at left + 110.
        if (mTouchingCursor == CursorTarget.LEFT) {
            mLeftCursorX = filterX(x, mMinCursorX, (int) (mRightCursorX - mAdjoinValueDistance * 0.9));
        } else {
            mRightCursorX = filterX(x, (int) (mLeftCursorX + mAdjoinValueDistance * 1.1), mMaxCursorX);
        }

        notifyCursorPositionChange();
    }

    //将 x 限制在 min 与 max 之间
    private int filterX(int x, int min, int max) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5897")) {
            return ((Integer) ipChange.ipc$dispatch("5897", new Object[]{this, Integer.valueOf(x),
                    Integer.valueOf(min), Integer.valueOf(max)})).intValue();
        }

        if (x < min) {
            x = min;
        } else if (x > max) {
            x = max;
        }
        return x;
    }

    /**
     * Sends the cursor positions first, then the label text and positions, then schedules a
     * redraw. All three read the same cursor fields.
     */
    private void notifyCursorPositionChange() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5953")) {
            ipChange.ipc$dispatch("5953", new Object[]{this});
            return;
        }

        dispatchCursorChange();
        dispatchTextChange();
        invalidate();
    }

    private void dispatchTextChange() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5870")) {
            ipChange.ipc$dispatch("5870", new Object[]{this});
            return;
        }

        // The labels show the buckets the cursors currently sit on, as chosen by translateX.
        mViewHelper.onTextChange(mValues.get(translateX(mLeftCursorX)), mValues.get(translateX(mRightCursorX)));

        int leftTextWidth = mViewHelper.getLeftTextViewWidth();
        int rightTextWidth = mViewHelper.getRightTextViewWidth();
        int leftTextX = getLeftTextX();
        int rightTextX = getRightTextX();
        // When the cursors are closer than the labels are wide, the labels are pushed apart by
        // half this distance each.
        int knockDistance = getTextKnockDistance();

        int leftCorrect = 0;
        int rightCorrect = 0;
        // If spreading the labels would push the left label past the view's left edge, both are
        // anchored from the left: left label at 0, right label 10 pixels after it. Otherwise, if
        // the right label would pass the right edge, both are anchored from the right. In either
        // anchored case no spread is added.
        if (leftTextX - knockDistance / 2 < 0) {
            leftTextX = 0;
            rightTextX = leftTextWidth + 10;
            leftCorrect = 0;
            rightCorrect = 0;
        } else if (rightTextX + knockDistance / 2 + rightTextWidth > mWidth) {
            rightTextX = mWidth - rightTextWidth;
            leftTextX = mWidth - rightTextWidth - leftTextWidth - 10;
            leftCorrect = 0;
            rightCorrect = 0;
        } else {
            leftCorrect = knockDistance / 2;
            rightCorrect = knockDistance / 2;
        }

        mViewHelper.onTextPositionChange(leftTextX - leftCorrect,
                rightTextX + rightCorrect);
    }

    /**
     * Returns how far the labels overlap, measured as the average label width minus the cursor
     * gap, plus the safety margin, and never below 0. For example, labels of 60 and 80 with
     * cursors 50 apart give 70 − 50 + 20 = 40.
     */
    private int getTextKnockDistance() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5933")) {
            return ((Integer) ipChange.ipc$dispatch("5933", new Object[]{this})).intValue();
        }

        final int textWidth = (mViewHelper.getLeftTextViewWidth() + mViewHelper.getRightTextViewWidth()) / 2;
        final int cursorWidth = mRightCursorX - mLeftCursorX;
        return Math.max(textWidth - cursorWidth + TEXT_SAFE_DISTANCE, 0);
    }

    /**
     * Centres the left label on the left cursor, clamped so that it never starts before 0.
     */
    private int getLeftTextX() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5925")) {
            return ((Integer) ipChange.ipc$dispatch("5925", new Object[]{this})).intValue();
        }

        final int x = mLeftCursorX - mViewHelper.getLeftTextViewWidth() / 2;
        return x < 0 ? 0 : x;
    }

    /**
     * Centres the right label on the right cursor, clamped so that it never ends past the view
     * width.
     */
    private int getRightTextX() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5931")) {
            return ((Integer) ipChange.ipc$dispatch("5931", new Object[]{this})).intValue();
        }

        final int textWidth = mViewHelper.getRightTextViewWidth();
        final int x = mRightCursorX - textWidth / 2;
        if (x > mWidth - textWidth) {
            return mWidth - textWidth;
        } else {
            return x;
        }
    }

    /**
     * Converts cursor centres to left edges for the helper. The right width is halved with ceil,
     * so a 25-pixel cursor shifts by 12 on the left and by 13 on the right.
     */
    private void dispatchCursorChange() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5865")) {
            ipChange.ipc$dispatch("5865", new Object[]{this});
            return;
        }

        mViewHelper.onCursorPositionChange(mLeftCursorX - mViewHelper.getLeftCursorWidth() / 2, mRightCursorX -
                (int) Math.ceil(mViewHelper.getRightCursorWidth() / 2.0));
    }

    /**
     * Accepts data only when there are more than two buckets and both callbacks are non-null;
     * otherwise the call changes nothing. The list is stored as given, not copied.
     */
    public void update(List<HomeFilterData.PriceRange> priceRanges, OnRangeChangeListener listener, CursorViewHelper viewHelper) {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6060")) {
            ipChange.ipc$dispatch("6060", new Object[]{this, priceRanges, listener, viewHelper});
            return;
        }

        if (CollectionUtils2.collectionSize(priceRanges) > 2 && listener != null && viewHelper != null) {
            this.mValues = priceRanges;
            this.mMaxValue = findMaxValue();
            this.mOnRangeChangeListener = listener;
            this.mViewHelper = viewHelper;

            // Posted so that it runs after layout, when getWidth and getHeight hold real sizes. It
            // resets both cursors to the track ends and pushes the initial cursor and label
            // positions to the helper.
            post(new Runnable() {
                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6103")) {
                        ipChange.ipc$dispatch("6103", new Object[]{this});
                        return;
                    }

                    mMinCursorX = mLeftCursorX = mViewHelper.getLeftCursorWidth() / 2;
                    mMaxCursorX = mRightCursorX = getWidth() - mViewHelper.getRightCursorWidth() / 2;
                    // The baseline sits half a cursor height above the bottom, so it lines up with
                    // the centre of a cursor drawn at the bottom edge.
                    mBottomLineY = getHeight() - mViewHelper.getCursorHeight() / 2;
                    mAdjoinValueDistance = transformX(1) - transformX(0);

                    updateAreaPaint();
                    notifyCursorPositionChange();
                }
            });
        }
    }

    private void updateAreaPaint() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6074")) {
            ipChange.ipc$dispatch("6074", new Object[]{this});
            return;
        }

        // The gradient runs from the height of the tallest bucket down to the baseline, so the
        // selected fill shades across the curve's full height.
        final float start = transformValue(findMaxValue().getCount());
        final LinearGradient gradient = new LinearGradient(0, start, 0,
                mBottomLineY, mHighLightAreaColorFrom, mHighLightAreaColorTo, Shader.TileMode.CLAMP);
        mSelectedAreaPatin.setShader(gradient);
    }

    /**
     * Scans every bucket for the largest count. Because ties use <=, the last bucket with the
     * maximum count wins.
     */
    private HomeFilterData.PriceRange findMaxValue() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5912")) {
            return (HomeFilterData.PriceRange) ipChange.ipc$dispatch("5912", new Object[]{this});
        }

        HomeFilterData.PriceRange maxPriceValue = mValues.get(0);
        for (final HomeFilterData.PriceRange value : mValues) {
            if (maxPriceValue.getCount() <= value.getCount()) {
                maxPriceValue = value;
            }
        }
        return maxPriceValue;
    }

    /**
     * Callbacks the view uses to hit-test cursors, move the cursor and label views it does not
     * own, and learn their sizes. All size getters are in pixels.
     */
    public interface CursorViewHelper {

        boolean isTouchLeftCursor(int x, int y);

        boolean isTouchRightCursor(int x, int y);

        void onCursorPositionChange(int leftCursorX, int rightCursorX);

        void onTextChange(HomeFilterData.PriceRange minValue, HomeFilterData.PriceRange maxValue);

        void onTextPositionChange(int leftTextX, int rightTextX);

        int getLeftCursorWidth();

        int getRightCursorWidth();

        int getCursorHeight();

        int getLeftTextViewWidth();

        int getRightTextViewWidth();
    }

    /**
     * Receives the buckets under the left and right cursors when a drag ends or reset runs.
     */
    public interface OnRangeChangeListener {
        void onSelectRangeChange(HomeFilterData.PriceRange leftValue, HomeFilterData.PriceRange rightValue);
    }

    /**
     * Moves both cursors to the track ends and reports the first and last buckets. It needs update
     * to have run, because it uses the listener and the buckets directly.
     */
    public void reset() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5991")) {
            ipChange.ipc$dispatch("5991", new Object[]{this});
            return;
        }

        mLeftCursorX = mMinCursorX;
        mRightCursorX = mMaxCursorX;
        mOnRangeChangeListener.onSelectRangeChange(
                mValues.get(0), mValues.get(mValues.size() - 1));
        notifyCursorPositionChange();
    }

    /**
     * Finds both ranges in the stored list by equals and moves the cursors there, rounding up. If
     * either range is missing, nothing changes. Unlike reset, this does not call the range
     * listener.
     */
    public void setRange(HomeFilterData.PriceRange start, HomeFilterData.PriceRange end) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6002")) {
            ipChange.ipc$dispatch("6002", new Object[]{this, start, end});
            return;
        }

        if (CollectionUtils2.isCollectionNotEmpty(mValues)) {
            final int startIndex = mValues.indexOf(start);
            final int endIndex = mValues.indexOf(end);

            if (startIndex >= 0 && endIndex >= 0) {
                mLeftCursorX = (int) (Math.ceil(transformX(startIndex)));
                mRightCursorX = (int) (Math.ceil(transformX(endIndex)));
                notifyCursorPositionChange();
            }
        }
    }

    /**
     * NONE means no cursor is being dragged; touches then move nothing.
     */
    private enum CursorTarget {LEFT, RIGHT, NONE}
}

/*
 * Draws a vertical index of letter strings and reports which one the finger is over. setLetters
 * copies the list and requests layout. onMeasure then sets a 40dp width and a height of item rows
 * plus gaps, and centers the rows through mTop when given a larger exact height.
 * dispatchTouchEvent turns the touch y into a row index using mTop and the row pitch. onCallBack
 * moves the highlight and notifies the listener only when that index changes and is in range, and
 * onDraw paints each letter with a filled circle behind the chosen one.
 */
package me.ele.havana.region.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;

/**
 * 字母表
 */

public class SideBar extends View {
    /**
     * Sizes are converted from dp once, when the class loads; the row height also sets the
     * highlight circle's radius in the constructor.
     */
    private static final int DEFAULT_WIDTH = ScreenUtil2.dpToPxRounded(40f);
    private static final int DEFAULT_PADDING = ScreenUtil2.dpToPxRounded(2);
    private static final int DEFAULT_ITEM_HEIGHT = ScreenUtil2.dpToPxRounded(20);
    private final static int TEXT_COLOR = Color.parseColor("#FF999999");
    private final static int TEXT_SELECT_COLOR = Color.parseColor("#FFFFFFFF");
    private final static int TEXT_SELECT_BG_COLOR = Color.parseColor("#FF02B6FD");
    /**
     * The alpha byte is 00, so this paint draws nothing visible behind unselected letters.
     */
    private final static int TEXT_DEFAULT_BG_COLOR = Color.parseColor("#00FFFFFF");
    private static final int TEXT_SIZE = ScreenUtil2.dpToPx(12);

    /**
     * The bar's own copy of the letters, filled only by setLetters, so later changes to the
     * caller's list do not show here.
     */
    private final List<String> mLetters = new ArrayList<>();
    private int mWidth;//每个宽度
    private int mHeight;//灰色背景高度
    private int mItemHeight;//Item高度
    private int mPadding;//每个之间的距离
    /**
     * Index of the highlighted row; it starts at 0 so the first letter is highlighted before any
     * touch, and setLetters does not reset it.
     */
    private int mChoosePosition = 0;
    /**
     * Chosen index saved at the start of each touch event and compared with mNewPosition to skip
     * repeat callbacks.
     */
    private int mOldPosition = 0;
    /**
     * Offset of the first row from the view top, set in onMeasure; both touch mapping and drawing
     * add it.
     */
    private int mTop;//TOP

    /**
     * Row index under the latest touch; it may be negative or past the end, and onCallBack
     * range-checks it.
     */
    private int mNewPosition = 0;

    private final Paint mLettersPaint = new Paint();
    private final Paint mLetterSelectPaint = new Paint();
    private final Paint mBgPaint = new Paint();//圆
    private final Paint mBgSelectPaint = new Paint();//圆
    /**
     * X of the letter column's center, set in onMeasure from the width.
     */
    private float mPointX;
    private float mPointY;
    private float mRadius;
    private int mCenterY;

    private OnLetterChangeListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = DEFAULT_ITEM_HEIGHT;
        mPadding = DEFAULT_PADDING;
        // The radius is half the row height, so the highlight spans the row; integer division
        // drops an odd pixel, e.g. 41 gives 20.
        mRadius = mItemHeight / 2;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //设置画笔
        mLettersPaint.setStyle(Paint.Style.FILL);
        mLettersPaint.setColor(TEXT_COLOR);
        mLettersPaint.setAntiAlias(true);
        mLettersPaint.setTextSize(TEXT_SIZE);
        mLettersPaint.setTextAlign(Paint.Align.CENTER);

        mLetterSelectPaint.setTextSize(TEXT_SIZE);
        mLetterSelectPaint.setStyle(Paint.Style.FILL);
        mLetterSelectPaint.setColor(TEXT_SELECT_COLOR);
        mLetterSelectPaint.setTextAlign(Paint.Align.CENTER);
        mLetterSelectPaint.setAntiAlias(true);

        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(TEXT_DEFAULT_BG_COLOR);
        mBgPaint.setTextAlign(Paint.Align.CENTER);
        mBgPaint.setAntiAlias(true);

        mBgSelectPaint.setStyle(Paint.Style.FILL);
        mBgSelectPaint.setColor(TEXT_SELECT_BG_COLOR);
        mBgSelectPaint.setTextAlign(Paint.Align.CENTER);
        mBgSelectPaint.setAntiAlias(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int mLetterPosition;//获取点击的item的位置
        // With no letters the event is still consumed below, but nothing changes.
        if (mLetters.size() > 0) {
            float y = event.getY();
            mOldPosition = mChoosePosition;
            // Row pitch: one row plus the gap after it.
            float ch = DEFAULT_ITEM_HEIGHT + mPadding;
            // A y exactly on a pitch boundary belongs to the row above. With pitch 22 and mTop 10,
            // y 54 gives 44/22 - 1 = 1, while y 60 gives 50/22 = 2.27, truncated to 2. Truncation
            // toward zero also maps touches less than one pitch above mTop to row 0.
            if ((y - mTop) % ch == 0) {
                mLetterPosition = (int) ((y - mTop) / ch) - 1;
            } else {
                mLetterPosition = (int) ((y - mTop) / ch);
            }
            mNewPosition = mLetterPosition;
            // Only down and move update the selection; up and cancel leave the last letter
            // highlighted.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCenterY = (int) y;
                    onCallBack();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCenterY = (int) y;
                    onCallBack();
                    invalidate();
                    break;
            }
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Fires the listener at most once per row change and ignores indices outside the list, which a
     * drag above or below the rows produces.
     */
    private void onCallBack() {
        try {
            // 当手指点击的位置改变的时候
            if (mOldPosition != mNewPosition) {

                // 如果位置在[0,字母的数量）
                if (mNewPosition >= 0 && mNewPosition < mLetters.size()) {
                    // 则让他显示高亮
                    mChoosePosition = mNewPosition;
                    // The listener receives the letter string itself, not its index.
                    if (mListener != null)
                        mListener.onLetterChanged(mLetters.get(mNewPosition));
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no letters the default measurement is kept, and mTop and mHeight keep their earlier
        // values.
        final int sizes = mLetters.size();
        if (sizes == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //左边
            mWidth = DEFAULT_WIDTH;
            // Letters are drawn center-aligned, so this is the column's center x, 1.6 text sizes
            // left of the right edge.
            mPointX = mWidth - TEXT_SIZE*1.6f;
            mItemHeight = DEFAULT_ITEM_HEIGHT;
            //中间元素的起始位置
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.EXACTLY) {
                mHeight = MeasureSpec.getSize(heightMeasureSpec);
                // Height the rows need: 5 rows of 20 with 2 between each give 100 + 8 = 108.
                int tempHeight = mItemHeight * sizes + (sizes - 1) * mPadding;
                if (mHeight > tempHeight) {
                    // Extra space is split evenly above and below: an exact height of 200 gives
                    // mTop = (200 - 108) / 2 = 46.
                    mTop = (mHeight - mItemHeight * sizes - (sizes - 1) * mPadding) / 2;
                } else {
                    // A smaller exact height is replaced, so the view always asks for the full
                    // height of its rows.
                    mTop = 0;
                    mHeight = mItemHeight * sizes + (sizes - 1) * mPadding;
                }
            } else {
                mTop = 0;
                mHeight = mItemHeight * sizes + (sizes - 1) * mPadding;
            }
            // Forces the computed size whatever specs the parent passed.
            super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
    }

    private void drawBackground(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.right = DEFAULT_WIDTH;
        rectF.top = 0;
        rectF.bottom = mHeight;

        Paint paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#F9F9F9"));
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE);
        canvas.drawRoundRect(rectF, TEXT_SIZE, TEXT_SIZE, paint);

        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(TEXT_COLOR);
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE);
        canvas.drawRoundRect(rectF, TEXT_SIZE, TEXT_SIZE, paint);
    }

    private void drawLetters(Canvas canvas) {
        try {
            // 遍历所有字母
            for (int i = 0; i < mLetters.size(); i++) {
                // 获取文字显示的宽高
                Paint.FontMetrics fontMetrics = mLettersPaint.getFontMetrics();
                // top is negative and bottom positive, so this is |top| - bottom. For example, top
                // -11 and bottom 3 give 8; adding half of it to the row center puts the baseline 4
                // below center, so the glyph appears centered.
                float metricsHeight = Math.abs(-fontMetrics.bottom - fontMetrics.top);

                float y = mTop + mItemHeight * i + mItemHeight / 2f + metricsHeight / 2f + mPadding * i;
                // Row center, where the highlight circle sits; y above is the text baseline.
                float mCircleY = mTop + mItemHeight * i + mItemHeight / 2f + mPadding * i;
                // 当前点击的位置
                if (i == mChoosePosition) {
                    mPointY = y;
                    // The circle is drawn before the text so the selected letter stays on top of
                    // it.
                    canvas.drawCircle(mPointX, mCircleY, mRadius, mBgSelectPaint);
                    canvas.drawText(mLetters.get(i), mPointX, y, mLetterSelectPaint);
                } else {
                    //普通字母
                    canvas.drawText(mLetters.get(i), mPointX, y, mLettersPaint);
                    canvas.drawCircle(mPointX, y, mRadius, mBgPaint);
                }
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops callbacks.
     */
    public void setOnTouchLetterChangeListener(OnLetterChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置要显示的字母表
     *
     * @param letters 字母表
     */
    public void setLetters(List<String> letters) {
        // Null or empty input leaves the bar empty; requestLayout reruns onMeasure so mTop and
        // mHeight match the new count.
        mLetters.clear();
        if (letters != null && letters.size() > 0)
            mLetters.addAll(letters);
        requestLayout();
    }

    /**
     * 字母变化监听回调
     */
    public interface OnLetterChangeListener {
        void onLetterChanged(String targetLetter);
    }
}

/*
 * A vertical RecyclerView that acts as a wheel picker: it sizes itself to a whole number of rows,
 * paints a band behind the selected row, snaps to a row boundary after a touch ends, and reports
 * which child sits in the band. Measuring takes the row height from the first child and places the
 * band using the adapter's selected offset. Scrolling then asks the adapter to restyle each child.
 * Lifting a finger starts a 30 ms polling task that waits for the scroll to settle before
 * snapping. The adapter is cast to IPickerViewOperation and the layout manager to
 * LinearLayoutManager, so both must be of those types.
 */
package com.alibaba.triver.basic.picker.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.basic.picker.library.IPickerViewOperation;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.alibaba.triver.basic.picker.tb.TBPickerData;

import me.ele.R;

/**
 *
 * <p>
 * <p> 时间选择器视图类
 */
public class DatePickerView extends RecyclerView {
    /**
     * 第一条线位置
     */
    private int mFirstLineY;

    /**
     * 第二条线位置
     */
    private int mSecondLineY;

    /**
     * 绘制线画笔
     */
    private Paint mBgPaint;

    /**
     * 每条数据项 高度
     */
    private int mItemHeight;

    /**
     * 每条数据项 宽度
     */
    private int mItemWidth;

    /**
     * 初识y 坐标点
     */
    private int mInitialY;

    /**
     * 滑动距离及坐标归属动画
     */
    private Runnable mSmoothScrollTask;

    /**
     * 初次矫正
     */
    private boolean mFirstAmend;

    private boolean isTbPicker = false;

    private int dateDumber = 1;

    private boolean isScrolledByUser = false;

    public DatePickerView(@NonNull Context context) {
        this(context, null);
    }

    public DatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTask();
    }

    /**
     * Nothing is drawn until a child has been measured. The paint is created in
     * onAttachedToWindow, so the band can only appear after the view is attached.
     */
    public void doDraw(Canvas canvas) {
        if (mItemHeight > 0) {
            canvas.drawRect(0, mFirstLineY, getWidth(), mSecondLineY, mBgPaint);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        doDraw(c);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Restyles the visible rows on every scroll step, including the snap animation, so the
        // selection highlight follows the wheel.
        freshItemView();
    }

    /**
     * The paint is created only once, so the colour is read from the adapter at attach time.
     * Changing the adapter's colour later does not repaint the band.
     */
    private void initPaint() {
        if (mBgPaint == null) {
            mBgPaint = new Paint();
            mBgPaint.setColor(getLineColor());
            mBgPaint.setStrokeWidth(ScreenUtil.dpToPx(1.0F));
        }
    }

    /**
     * Estimates the total scroll offset by assuming every row has the same height as the first
     * visible one. For example, position 4, height 50 and top -20 give 4*50+20 = 220.
     */
    private int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }

        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisableChildView = layoutManager.findViewByPosition(position);
        if (firstVisableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisableChildView.getHeight();
        return (position) * itemHeight - firstVisableChildView.getTop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the finger lift starts snapping. A fling that follows is handled by the task's
        // polling until the offset stops changing.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            processItemOffset();
        }
        // Set on any touch and not cleared in this class. It is passed to the adapter with every
        // restyle.
        isScrolledByUser = true;
        return super.onTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureSize();

        // The height is forced to rows × row height, for example 5 × 40 = 200 px. Before any child
        // exists mItemHeight is 0, so the measured height is 0.
        setMeasuredDimension(getMeasuredWidth(), mItemHeight * getVisibleItemNumber());
    }

    private void measureSize() {
        if (getChildCount() > 0) {
            if (mItemHeight == 0) {
                mItemHeight = getChildAt(0).getMeasuredHeight();
            }
            // Recomputed only while either line is still 0. For example, selected offset 2 and row
            // height 40 put the band between y 80 and 120.
            if (mFirstLineY == 0 || mSecondLineY == 0) {
                mFirstLineY = mItemHeight * getItemSelectedOffset();
                mSecondLineY = mItemHeight * (getItemSelectedOffset() + 1);
            }
        }
    }

    private void processItemOffset() {
        mInitialY = getScrollYDistance();
        // The delay lets the list move before the first comparison, so the task can tell a fling
        // from a stop.
        postDelayed(mSmoothScrollTask, 30);
    }

    private void initTask() {
        mSmoothScrollTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollYDistance();
                // Keeps polling until two samples 30 ms apart are equal, which means scrolling has
                // stopped.
                if (mInitialY != newY) { //还没停止滑动
                    mInitialY = getScrollYDistance();
                    postDelayed(mSmoothScrollTask, 30);
                } else {  //停止了, 但是不一定是在中间位置

                    if (mItemHeight <= 0) {
                        return;
                    }

                    // With row height 40, an offset of 130 leaves a remainder of 10, which is less
                    // than 20, so the view scrolls by -10 to 120. An offset of 145 leaves 25, so
                    // it scrolls by +15 to 160. The half-height uses integer division, so a height
                    // of 41 compares against 20.
                    int remainder = mInitialY % mItemHeight;
                    if (remainder == 0) {
                        return;
                    }

                    if (remainder >= mItemHeight / 2) {  //超过一半，需要弹到下一个位置
                        smoothScrollBy(0, mItemHeight - remainder);
                    } else if (remainder < mItemHeight / 2) {
                        smoothScrollBy(0, -remainder);
                    }
                }
            }
        };
    }

    private int getVisibleItemNumber() {
        IPickerViewOperation datePickerViewAdapter = (IPickerViewOperation) getAdapter();
        if (datePickerViewAdapter != null) {
            return datePickerViewAdapter.getVisibleItemNumber();
        }
        // Without an adapter the wheel shows 3 rows with the middle one (offset 1) selected.
        return 3;
    }

    private int getItemSelectedOffset() {
        IPickerViewOperation datePickerViewAdapter = (IPickerViewOperation) getAdapter();
        if (datePickerViewAdapter != null) {
            return datePickerViewAdapter.getSelectedItemOffset();
        }
        return 1;
    }

    private int getLineColor() {
        IPickerViewOperation datePickerViewAdapter = (IPickerViewOperation) getAdapter();
        // A colour of 0 from the adapter means "unset" and falls back to the app's primary colour.
        if (datePickerViewAdapter != null && datePickerViewAdapter.getLineColor() != 0) {
            return datePickerViewAdapter.getLineColor();
        }
        return getResources().getColor(R.color.colorPrimary);
    }

    private void updateView(View view, boolean isSelected) {
        IPickerViewOperation datePickerViewAdapter = (IPickerViewOperation) getAdapter();
        if (datePickerViewAdapter != null) {
            datePickerViewAdapter.updateDatePickerView(view, isSelected, isScrolledByUser);
        }
    }

    private void freshItemView() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // A child counts as selected when its vertical midpoint lies strictly inside the band.
            // With height 40 and a band of 40..80, a child whose top is at 30 has its midpoint at
            // 50 and is selected.
            float selectedY = child.getTop() + mItemHeight / 2;
            boolean isSelected = mFirstLineY < selectedY && selectedY < mSecondLineY;
            this.updateView(child, isSelected);
        }
    }

    /**
     * Uses the same midpoint test as freshItemView. It returns the tag of the first matching
     * child, or null if no child is inside the band.
     */
    public TBPickerData getSelectedData() {
        TBPickerData selectedData = null;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            float selectedY = child.getTop() + mItemHeight / 2;
            boolean isSelected = mFirstLineY < selectedY && selectedY < mSecondLineY;
            if (isSelected) {
                selectedData = (TBPickerData) getChildAt(index).getTag();
                break;
            }
        }
        return selectedData;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initPaint();
    }

    public boolean isTbPicker() {
        return isTbPicker;
    }

    public void setTbPicker(boolean tbPicker) {
        isTbPicker = tbPicker;
    }
}

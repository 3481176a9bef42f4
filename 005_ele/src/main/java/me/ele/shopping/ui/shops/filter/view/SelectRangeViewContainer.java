/*
 * Hosts a range slider together with two value labels and two cursor images, and serves as the
 * slider's CursorController. setRange stores the final range value and passes the data, together
 * with this container, to the SelectRangeView. The slider then calls back into the container to
 * read label and cursor sizes, to move labels and cursors, to set label text and to hit-test
 * touches against the cursors. Labels are measured on demand with unspecified specs, so their
 * widths reflect the current text even before a layout pass.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class SelectRangeViewContainer extends FrameLayout implements SelectRangeView.CursorController {

    @BindView(R.id.left_text)
    protected TextView vLeftTextView;
    @BindView(R.id.right_text)
    protected TextView vRightTextView;
    @BindView(R.id.left_cursor)
    protected ImageView vLeftCursor;
    @BindView(R.id.right_cursor)
    protected ImageView vRightCursor;
    @BindView(R.id.view)
    protected SelectRangeView vSelectRangeView;
    /**
     * Final element of the last non-empty list given to setRange. setRangeText compares the max
     * value against it with equals to decide on the '+' suffix.
     */
    private RangeValue lastItem;

    public SelectRangeViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public SelectRangeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectRangeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_select_range_container, this);
        // Binding has to follow inflate, because the bound views are looked up inside the layout
        // just inflated into this container.
        ViewInjector.inject(SelectRangeViewContainer.this);
    }

    /**
     * Null or empty data is ignored, so lastItem and the slider keep their previous values.
     */
    public void setRange(List<? extends RangeValue> data, SelectRangeView.RangeListener rangeListener) {
        if (CollectionUtils.isNotEmpty(data)) {
            lastItem = data.get(data.size() - 1);
            vSelectRangeView.setData(data, rangeListener, this);
        }
    }

    @Override
    public void setRangeText(RangeValue minValue, RangeValue maxValue) {
        SpannableString spannableString = new SpannableString(StringUtils2.format(minValue.getValue()));
        // Only the first character (span 0 to 1) gets the 10sp absolute size; the rest of the
        // label keeps the TextView's own text size.
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(10.0f)),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vLeftTextView.setText(spannableString);
        String maxValueString = StringUtils2.format(maxValue.getValue());
        // The max label gets a '+' appended only when the max is the last item of the range data;
        // any other max shows just its formatted value.
        if (maxValue.equals(lastItem)) {
            maxValueString += "+";
        }
        spannableString = new SpannableString(maxValueString);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(10.0f)),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vRightTextView.setText(spannableString);
    }

    @Override
    public void setTextPositions(int leftTextX, int rightTextX) {
        vLeftTextView.setX(leftTextX);
        vRightTextView.setX(rightTextX);
    }

    @Override
    public void setCursorPositions(int leftCursorX, int rightCursorX) {
        vLeftCursor.setX(leftCursorX);
        vRightCursor.setX(rightCursorX);
    }

    @Override
    public int getLeftTextViewWidth() {
        return measureWidth(vLeftTextView);
    }

    /**
     * Measures with UNSPECIFIED on both axes, so the result is the view's natural width for its
     * current text, independent of the parent and of whether layout has run yet.
     */
    private int measureWidth(View view) {
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    @Override
    public int getRightTextViewWidth() {
        return measureWidth(vRightTextView);
    }

    @Override
    public int getLeftCursorWidth() {
        // getWidth is the laid-out width, so it reads 0 until the first layout, unlike the
        // measured text widths.
        return vLeftCursor.getWidth();
    }

    @Override
    public int getRightCursorWidth() {
        return vRightCursor.getWidth();
    }

    @Override
    public int getCursorHeight() {
        // Falls back to measuring when the cursor has not been laid out yet (height 0), so the
        // slider gets a usable height early.
        int h = vLeftCursor.getHeight();
        if (h == 0) {
            vLeftCursor.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            h = vLeftCursor.getMeasuredHeight();
        }
        return h;
    }

    @Override
    public boolean isLeftCursorTouched(int x, int y) {
        // Horizontal edges use getX because the cursors are positioned with setX, while the
        // vertical edges use the layout's top and bottom.
        Rect cursorBound = new Rect((int) vLeftCursor.getX(), vLeftCursor.getTop(),
                (int) (vLeftCursor.getX() + getLeftCursorWidth()), vLeftCursor.getBottom());
        // Example: a 40px-wide cursor at x=100 with top 0 and bottom 40 becomes left 80, top -20,
        // right 140, bottom 60.
        int halfW = getLeftCursorWidth() / 2;
        // expand the cursor left&top&bottom 1/2 the cursor width to extend the touch region
        expandRect(cursorBound, halfW, halfW, 0, halfW);
        return cursorBound.contains(x, y);
    }

    @Override
    public boolean isRightCursorTouched(int x, int y) {
        Rect cursorBound = new Rect((int) vRightCursor.getX(), vRightCursor.getTop(),
                (int) (vRightCursor.getX() + getLeftCursorWidth()), vRightCursor.getBottom());
        // Example: a 40px-wide cursor at x=300 with top 0 and bottom 40 becomes left 300, top -20,
        // right 360, bottom 60.
        int halfW = getLeftCursorWidth() / 2;
        // expand the cursor top&right&bottom 1/2 the cursor width to extend the touch region
        expandRect(cursorBound, 0, halfW, halfW, halfW);
        return cursorBound.contains(x, y);
    }

    /**
     * Grows the rect outward by each amount in place; the caller's Rect is modified rather than
     * copied.
     */
    private void expandRect(Rect rect, int left, int top, int right, int bottom) {
        rect.left -= left;
        rect.top -= top;
        rect.right += right;
        rect.bottom += bottom;
    }

    public SelectRangeView getSelectRangeView() {
        return vSelectRangeView;
    }
}

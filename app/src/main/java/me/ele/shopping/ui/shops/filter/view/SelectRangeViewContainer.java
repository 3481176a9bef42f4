/*
 * Shows a two-handle range selector: a SelectRangeView plus two text labels and two cursor images
 * laid over it, all from one inflated layout. setItems stores the final item and passes the items,
 * the listener and this container to the range view as its RangeCursorView. The interface methods
 * below let that view set label text, move labels and cursors, and read sizes and hit areas.
 * Because lastItem is set in setItems, a right label gets its "+" suffix only when it equals the
 * last item of the most recent non-empty list.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class SelectRangeViewContainer extends FrameLayout implements SelectRangeView.RangeCursorView {

    protected TextView vLeftTextView;
    protected TextView vRightTextView;
    protected ImageView vLeftCursor;
    protected ImageView vRightCursor;
    protected SelectRangeView vSelectRangeView;

    /**
     * Last element of the most recent non-empty list; setTextLabels compares the right item
     * against it with equals.
     */
    private RangeItem lastItem;

    public SelectRangeViewContainer(Context context) {
        this(context, null);
    }

    public SelectRangeViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectRangeViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // The layout is inflated into this FrameLayout first, so the child views exist before
        // injection fills the v* fields.
        inflate(getContext(), R.layout.sp_view_select_range, this);
        ViewInjector.inject(this);
    }

    public void setItems(List<? extends RangeItem> items, SelectRangeView.OnRangeChangedListener listener) {
        // On a null or empty list nothing changes: the earlier lastItem and range data stay in
        // place.
        if (CollectionUtils.isNotEmpty(items)) {
            lastItem = items.get(items.size() - 1);
            vSelectRangeView.setData(items, listener, this);
        }
    }

    @Override
    public void setTextLabels(RangeItem left, RangeItem right) {
        // The label must be non-empty, since the span covers index 0 to 1; only the first
        // character is drawn at 10sp.
        SpannableString spanText = new SpannableString(StringUtils.nullToEmpty(left.getLabel()));
        spanText.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp(10.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vLeftTextView.setText(spanText);

        String s = StringUtils.nullToEmpty(right.getLabel());

        // For example, a last item labelled "50" is shown as "50+"; any other right item shows its
        // label unchanged.
        if (right.equals(lastItem)) {
            s += "+";
        }
        spanText = new SpannableString(s);
        spanText.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp(10.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vRightTextView.setText(spanText);
    }

    @Override
    public void setTextPositions(int leftX, int rightX) {
        vLeftTextView.setX(leftX);
        vRightTextView.setX(rightX);
    }

    @Override
    public void setCursorPositions(int leftX, int rightX) {
        vLeftCursor.setX(leftX);
        vRightCursor.setX(rightX);
    }

    @Override
    public int getLeftTextViewWidth() {
        return measureWidth(vLeftTextView);
    }

    private int measureWidth(View view) {
        // Passing 0 for both specs means UNSPECIFIED, so the result is the text's natural size,
        // available even before layout.
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    @Override
    public int getRightTextViewWidth() {
        return measureWidth(vRightTextView);
    }

    @Override
    public int getLeftCursorWidth() {
        // Unlike the label widths, this is the laid-out width and is 0 before the first layout
        // pass.
        return vLeftCursor.getWidth();
    }

    @Override
    public int getRightCursorWidth() {
        return vRightCursor.getWidth();
    }

    @Override
    public int getCursorHeight() {
        int height = vLeftCursor.getHeight();

        // Before layout getHeight is 0, so the height is taken from an UNSPECIFIED measure
        // instead.
        if (height == 0) {
            vLeftCursor.measure(0, 0);
            height = vLeftCursor.getMeasuredHeight();
        }

        return height;
    }

    @Override
    public boolean isOnLeftCursor(int x, int y) {
        // The horizontal bounds come from getX, which includes any translation applied by
        // setCursorPositions.
        Rect rect = new Rect((int) vLeftCursor.getX(), vLeftCursor.getTop(), (int) (vLeftCursor.getX() + getLeftCursorWidth()), vLeftCursor.getBottom());
        int value = getLeftCursorWidth() / 2;

        // Grows the box by half a cursor width on the left, top and bottom but not the right; with
        // a 40px cursor that is 20px each side.
        expandRect(rect, value, value, 0, value);

        return rect.contains(x, y);
    }

    @Override
    public boolean isOnRightCursor(int x, int y) {
        Rect rect = new Rect((int) vRightCursor.getX(), vRightCursor.getTop(), (int) (vRightCursor.getX() + getLeftCursorWidth()), vRightCursor.getBottom());
        int value = getLeftCursorWidth() / 2;

        // The mirror image: the right cursor's box grows rightward, up and down, but not toward
        // the left cursor.
        expandRect(rect, 0, value, value, value);

        return rect.contains(x, y);
    }

    /**
     * Changes the given rect in place; positive values enlarge it outward on each side.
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

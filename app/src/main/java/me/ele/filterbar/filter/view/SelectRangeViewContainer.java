/*
 * Hosts a SelectRangeView with two price labels and two cursor images, and serves as the range
 * view's RangeViewHelper. update hands the range values, the change listener and this container to
 * the range view. The range view then calls back to set label text and positions, to ask for label
 * and cursor sizes, and to test whether a touch hits a cursor. The last range value is kept so
 * that the right label can mark the top of the range.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class SelectRangeViewContainer extends FrameLayout implements SelectRangeView.RangeViewHelper {

    protected TextView vLeftTextView;
    protected TextView vRightTextView;
    protected ImageView vLeftCursor;
    protected ImageView vRightCursor;
    protected SelectRangeView vSelectRangeView;
    private PriceRangeItem mRightestValue;

    public SelectRangeViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public SelectRangeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectRangeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        inflate(getContext(), R.layout.fl_select_range_container, this);
        vLeftTextView = (TextView) findViewById(R.id.left_text);
        vRightTextView = (TextView) findViewById(R.id.right_text);
        vLeftCursor = (ImageView) findViewById(R.id.left_cursor);
        vRightCursor = (ImageView) findViewById(R.id.right_cursor);
        vSelectRangeView = (SelectRangeView) findViewById(R.id.view);
    }

    public void update(List<? extends PriceRangeItem> rangeValues, SelectRangeView.RangeChangeListener listener) {
        if (CollectionUtils2.isCollectionNotEmpty(rangeValues)) {
            // A null or empty list is ignored, which leaves the previous range and top value in
            // place.
            mRightestValue = rangeValues.get(rangeValues.size() - 1);
            vSelectRangeView.update(rangeValues, listener, this);
        }
    }

    @Override
    public void onTextChange(PriceRangeItem leftPriceRangeItem, PriceRangeItem rightPriceRangeItem) {
        vLeftTextView.setText(StringUtils2.formatPrice(leftPriceRangeItem.getAverageCost()));
        String txt = StringUtils2.formatPrice(rightPriceRangeItem.getAverageCost());
        // The right label gets a trailing "+" when its item equals the last range value, so "100"
        // becomes "100+".
        if (rightPriceRangeItem.equals(mRightestValue)) {
            vRightTextView.setText(txt + "+");
        } else {
            vRightTextView.setText(txt);
        }
    }

    @Override
    public void onTextPositionChange(int leftTxtX, int rightTxtX) {
        vLeftTextView.setX(leftTxtX);
        vRightTextView.setX(rightTxtX);
    }

    @Override
    public void onCursorPositionChange(int left, int right) {
        vLeftCursor.setX(left);
        vRightCursor.setX(right);
    }

    @Override
    public int getLeftTextViewWidth() {
        return getViewWith(vLeftTextView);
    }

    private int getViewWith(View v) {
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the label's natural width for
        // its current text, even before layout.
        v.measure(0, 0);
        return v.getMeasuredWidth();
    }

    @Override
    public int getRightTextViewWidth() {
        return getViewWith(vRightTextView);
    }

    @Override
    public int getLeftCursorWidth() {
        // getWidth stays 0 until the cursor has been laid out.
        return vLeftCursor.getWidth();
    }

    @Override
    public int getRightCursorWidth() {
        return vRightCursor.getWidth();
    }

    @Override
    public int getCursorHeight() {
        int cursorHeight = vLeftCursor.getHeight();
        // The height is 0 before layout, so in that case the cursor is measured without
        // constraints instead.
        if (cursorHeight == 0) {
            vLeftCursor.measure(0, 0);
            cursorHeight = vLeftCursor.getMeasuredHeight();
        }
        return cursorHeight;
    }

    @Override
    public boolean isTouchLeftCursor(int x, int y) {
        // The hit area is the cursor's bounds, using getX so that translation is included, grown
        // by half the cursor width on the left, top and bottom. For a 40 px cursor at x 100
        // spanning top 0 to bottom 40, the rect (100, 0, 140, 40) becomes (80, -20, 140, 60).
        // Rect.contains excludes the right and bottom edges.
        Rect cursorRect = new Rect((int) vLeftCursor.getX(), vLeftCursor.getTop(),
                (int) (vLeftCursor.getX() + getLeftCursorWidth()), vLeftCursor.getBottom());
        int widthOffset = getLeftCursorWidth() / 2;
        expansionRect(cursorRect, widthOffset, widthOffset, 0, widthOffset);
        return cursorRect.contains(x, y);
    }

    @Override
    public boolean isTouchRightCursor(int x, int y) {
        // This follows the left-cursor test but grows the right side instead of the left. Both the
        // span and the margin use the left cursor's width.
        Rect cursorRect = new Rect((int) vRightCursor.getX(), vRightCursor.getTop(),
                (int) (vRightCursor.getX() + getLeftCursorWidth()), vRightCursor.getBottom());
        int widthOffset = getLeftCursorWidth() / 2;
        expansionRect(cursorRect, 0, widthOffset, widthOffset, widthOffset);
        return cursorRect.contains(x, y);
    }

    private void expansionRect(Rect rect, int left, int top, int right, int bottom) {
        // Each side moves outward by its own amount; a negative amount would shrink the rect on
        // that side.
        rect.left -= left;
        rect.top -= top;
        rect.right += right;
        rect.bottom += bottom;
    }

    public SelectRangeView getSelectRangeView() {
        return vSelectRangeView;
    }
}

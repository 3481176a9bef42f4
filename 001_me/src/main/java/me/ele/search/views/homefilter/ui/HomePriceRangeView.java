/*
 * Shows a two-cursor price-range slider and copies the chosen range back into a filter menu item.
 * The constructor inflates the layout, takes the price ranges from the menu item's selected group,
 * hands them to HomePriceRangeCurveView, and registers itself as that view's CursorViewHelper. The
 * curve view then calls back here to set label text, move labels and cursors, measure them, and
 * test touches. Range changes update mSelectedLeft and mSelectedRight, which the constructor also
 * fills from saved cost strings. They flag the menu item and reach an optional outside listener.
 * updateSelectData must be called to write the selection into the menu item's cost fields.
 */
package me.ele.search.views.homefilter.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterData;
import me.ele.search.views.homefilter.submenu.FilterPopupWindow2;

/**
 * 人均价格拖动条
 */
public class HomePriceRangeView extends FrameLayout implements HomePriceRangeCurveView.CursorViewHelper {

	/**
	 * Used as the title outside search mode and as the name reported by trackExpose.
	 */
	public static final String HOME_FILTER_PRICE_RANGE_NAME = "人均价筛选";

	protected TextView vTitleTextView;
	protected HomePriceRangeCurveView vHomePriceRangeCurveView;
	protected TextView vLeftTextView;
	protected TextView vRightTextView;
	protected ImageView vLeftCursor;
	protected ImageView vRightCursor;

	/**
	 * The four range fields are compared by reference (==), so "full range" means the very first
	 * and last list objects are selected.
	 */
	private HomeFilterData.PriceRange mSelectedLeft;
	private HomeFilterData.PriceRange mSelectedRight;
	private HomeFilterData.PriceRange mLeftestValue;
	private HomeFilterData.PriceRange mRightestValue;
	private FilterMenuItem mMenuItemData;
	private HomePriceRangeCurveView.OnRangeChangeListener mOnRangeChangeListener;

	public HomePriceRangeView(@NonNull Context context) {
		super(context);
	}

	public HomePriceRangeView(Context context, final FilterMenuItem menuItem, final View target) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.sc_view_filter_price_range, this, true);
		vTitleTextView = (TextView) findViewById(R.id.sc_filter_popup_price_title);
		vLeftTextView = (TextView) findViewById(R.id.sc_filter_popup_price_left_text);
		vRightTextView = (TextView) findViewById(R.id.sc_filter_popup_price_right_text);
		vLeftCursor = (ImageView) findViewById(R.id.sc_filter_popup_price_left_cursor);
		vRightCursor = (ImageView) findViewById(R.id.sc_filter_popup_price_right_cursor);
		vHomePriceRangeCurveView = (HomePriceRangeCurveView) findViewById(R.id.sc_filter_popup_price_range);

		mMenuItemData = menuItem;
		// If the list check fails, the curve view gets no data and all four range fields stay
		// null.
		List<HomeFilterData.PriceRange> priceRanges = menuItem.selectedGroup.getPriceRanges();
		if (CollectionUtils2.isCollectionNotEmpty(priceRanges)) {
			mLeftestValue = priceRanges.get(0);
			mSelectedLeft = mLeftestValue;
			mRightestValue = priceRanges.get(priceRanges.size() - 1);
			mSelectedRight = mRightestValue;
			vHomePriceRangeCurveView.update(priceRanges, new HomePriceRangeCurveView.OnRangeChangeListener() {
				@Override
				public void onSelectRangeChange(HomeFilterData.PriceRange pr1, HomeFilterData.PriceRange pr2) {
					mSelectedLeft = pr1;
					mSelectedRight = pr2;
					// Example: with ranges 0, 20, 50, 100, choosing 20 to 100 leaves left unequal
					// to the first object, so uiCostSelected becomes true.
					menuItem.uiCostSelected = !(
							mSelectedLeft == mLeftestValue
									&& mSelectedRight == mRightestValue
					);
					// The target stays enabled while a price or any other item in the menu is
					// selected.
					target.setEnabled(menuItem.uiCostSelected || mMenuItemData.countUiSelected() > 0);
					if (mOnRangeChangeListener != null) {
						mOnRangeChangeListener.onSelectRangeChange(pr1, pr2);
					}
				}
			}, this);

			// Restores an earlier choice by matching the saved costFrom and costTo strings against
			// each price as text. Because of the else-if, a range that matches costFrom is never
			// checked against costTo.
			for (HomeFilterData.PriceRange pr : priceRanges) {
				if (String.valueOf(pr.getPrice()).equals(menuItem.costFrom)) {
					mSelectedLeft = pr;
				} else if (String.valueOf(pr.getPrice()).equals(menuItem.costTo)) {
					mSelectedRight = pr;
				}
			}

			// setRange is posted to a later UI-thread message instead of being applied while the
			// view is still being built.
			vHomePriceRangeCurveView.post(new Runnable() {
				@Override
				public void run() {
					vHomePriceRangeCurveView.setRange(mSelectedLeft, mSelectedRight);
				}
			});
		}
	}

	public void setSearchMode(boolean isSearchMode) {
		vTitleTextView.setText(isSearchMode ? "商品价筛选" : HOME_FILTER_PRICE_RANGE_NAME);
	}

	public void clearPriceInfo() {
		vHomePriceRangeCurveView.reset();
	}

	/**
	 * Writes the selection into the menu item. A selection at an end of the list counts as
	 * unbounded on that side.
	 */
	public void updateSelectData() {
		// 更新数据
		if (mSelectedLeft != null && mSelectedLeft != mLeftestValue) {
			mMenuItemData.costFrom = "" + mSelectedLeft.price;
		} else {
			// A left cursor at the first range, or no selection, is written as "0".
			mMenuItemData.costFrom = "0";
		}

		if (mSelectedRight != null && mSelectedRight != mRightestValue) {
			mMenuItemData.costTo = "" + mSelectedRight.price;
			mMenuItemData.costToDefault = mMenuItemData.costTo;
		} else {
			// An open top end writes the fixed string below to costTo, while costToDefault keeps
			// the real last price. For example, with ranges ending at 100, costToDefault becomes
			// "100".
			mMenuItemData.costTo = "999999999";
			mMenuItemData.costToDefault = "" + mRightestValue.getPrice();
		}
	}

	public void setOnRangeChangeListener(HomePriceRangeCurveView.OnRangeChangeListener onRangeChangeListener) {
		mOnRangeChangeListener = onRangeChangeListener;
	}


	@Override
	public void onTextChange(HomeFilterData.PriceRange pr1, HomeFilterData.PriceRange pr2) {
		vLeftTextView.setText(StringUtils2.formatPrice(pr1.getPrice()));
		String rightValue = StringUtils2.formatPrice(pr2.getPrice());
		// The last range's label gets a trailing "+", for example the formatted 100 followed by
		// "+".
		if (pr2.equals(mRightestValue)) {
			rightValue = rightValue + "+";
		}
		vRightTextView.setText(rightValue);
	}

	@Override
	public void onTextPositionChange(int leftTextX, int rightTextX) {
		vLeftTextView.setX(leftTextX);
		vRightTextView.setX(rightTextX);
	}

	@Override
	public void onCursorPositionChange(int leftX, int rightX) {
		vLeftCursor.setX(leftX);
		vRightCursor.setX(rightX);
	}

	@Override
	public int getLeftTextViewWidth() {
		return getViewWith(vLeftTextView);
	}

	/**
	 * Measuring with UNSPECIFIED specs gives the view's natural width, so this works before layout
	 * and ignores parent limits.
	 */
	private int getViewWith(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	@Override
	public int getRightTextViewWidth() {
		return getViewWith(vRightTextView);
	}

	@Override
	public int getLeftCursorWidth() {
		return vLeftCursor.getWidth();
	}

	@Override
	public int getRightCursorWidth() {
		return vRightCursor.getWidth();
	}

	@Override
	public int getCursorHeight() {
		int h = vLeftCursor.getHeight();
		// Height is 0 before layout, so the cursor is measured directly.
		if (h == 0) {
			vLeftCursor.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			h = vLeftCursor.getMeasuredHeight();
		}
		return h;
	}

	@Override
	public boolean isTouchLeftCursor(int x, int y) {
		// The hit area spans one cursor height above the cursor's Y. It is then widened by half
		// the cursor width on the left, top and bottom. Example: width 40, height 30, at (100,
		// 200) gives (100, 170, 140, 200), which grows to (80, 150, 140, 220).
		Rect cursorTouchRect = new Rect((int) vLeftCursor.getX(), (int) (vLeftCursor.getY() - vLeftCursor.getHeight())
				, (int)(vLeftCursor.getX() + getLeftCursorWidth()), (int) (vLeftCursor.getY()));
		int expansionSize = getLeftCursorWidth() / 2;
		expansionRect(cursorTouchRect, expansionSize, expansionSize, 0, expansionSize);
		return cursorTouchRect.contains(x, y);
	}

	@Override
	public boolean isTouchRightCursor(int x, int y) {
		Rect cursorTouchRect = new Rect((int) vRightCursor.getX(), (int) (vRightCursor.getY() - vRightCursor.getHeight())
				, (int)(vRightCursor.getX() + getLeftCursorWidth()), (int) (vRightCursor.getY()));
		int expansionSize = getLeftCursorWidth() / 2;
		// The right cursor's area grows to the right instead of the left.
		expansionRect(cursorTouchRect, 0, expansionSize, expansionSize, expansionSize);
		return cursorTouchRect.contains(x, y);
	}

	public void trackExpose(FilterPopupWindow2.FilterListener filterListener, int menuIndex, int groupOffset) {
		// Reports only once both end ranges exist. The position is (menuIndex + 1) * 100, so menu
		// 0 reports 100.
		if (filterListener != null && mLeftestValue != null && mRightestValue != null) {
			filterListener.onItemAdded(groupOffset, "¥" + mLeftestValue.getPrice() + "~¥" + mRightestValue.getPrice(), (menuIndex + 1) * 100, HOME_FILTER_PRICE_RANGE_NAME);
		}
	}

	/**
	 * Moves each side outward by its own amount. Negative values would shrink the rect.
	 */
	private void expansionRect(Rect cursorTouchRect, int l, int t, int r, int b) {
		cursorTouchRect.left -= l;
		cursorTouchRect.top -= t;
		cursorTouchRect.right += r;
		cursorTouchRect.bottom += b;
	}
}

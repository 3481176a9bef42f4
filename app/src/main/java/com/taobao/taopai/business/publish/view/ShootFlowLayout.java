/*
 * Lays out children left to right and wraps them onto a new row when the next child plus the
 * horizontal spacing would pass the width inside the padding, with a cap on the number of rows.
 * onMeasure measures the children and sums the row heights to get its own size. onLayout then
 * repeats the wrapping with the measured sizes and records each row's views, height and left
 * offset in three parallel lists. It then places the rows from the top padding down. Horizontal
 * gravity shifts each row by part of its free space, and a child's own vertical layout gravity
 * places it within its row's height.
 */
package com.taobao.taopai.business.publish.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

@TargetApi(14)
public class ShootFlowLayout extends ViewGroup {

	/**
	 * The default is top plus START on API 14 and above, or LEFT before that. The horizontal mask
	 * in onLayout turns START into LEFT.
	 */
	private int mGravity = (((isIcs()) ? Gravity.START : Gravity.LEFT) | Gravity.TOP);

	/**
	 * Per-row results of the last onLayout, kept as parallel lists indexed by row: the row's
	 * views, its tallest child height including margins, and its left x offset including the
	 * padding.
	 */
	private final List<List<View>> mLines = new ArrayList<List<View>>();
	private final List<Integer> mLineHeights = new ArrayList<Integer>();
	private final List<Integer> mLineMargins = new ArrayList<Integer>();

	/**
	 * Row cap, where Integer.MAX_VALUE means unlimited. Children that would start a row past the
	 * cap are not laid out.
	 */
	private int maxLineCount = Integer.MAX_VALUE;
	/**
	 * Views of the row being built during onLayout. It is cleared at the start of each pass, and
	 * each finished row is handed to mLines before a new list replaces it.
	 */
	private List<View> lineViews = new ArrayList<>();

	public ShootFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShootFlowLayout, defStyle, 0);
		try {
			int index = a.getInt(R.styleable.ShootFlowLayout_android_gravity, -1);

			horizontalSpacing = (int) a.getDimension(R.styleable.ShootFlowLayout_horizontalSpacing,
					0);
			verticalSpacing =
					(int) a.getDimension(R.styleable.ShootFlowLayout_verticalSpacing, 0);
			maxLineCount = a.getInt(R.styleable.ShootFlowLayout_maxLineCount, maxLineCount);
			// Only a positive gravity attribute is applied; -1 (absent) and 0 keep the default
			// top-start gravity.
			if(index > 0) {
				setGravity(index);
			}
		} finally {
			// The TypedArray is recycled even if reading an attribute throws, hence the finally.
			a.recycle();
		}
	}

	public ShootFlowLayout(Context context) {
		this(context, null);
	}

	public ShootFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private int horizontalSpacing;
	private int verticalSpacing;

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = getPaddingTop() + getPaddingBottom();

		int lineWidth = 0;
		int lineHeight = 0;

		int lineCount = 0;
		final int count = getChildCount();
		for (int j = 0; j < count; j++) {
			final View child = getChildAt(j);

			// The final row's width and height are folded in when the last child is reached, even
			// if that child is GONE.
			boolean lastChild = j == count - 1;
			if (child.getVisibility() == View.GONE) {
				if (lastChild) {
					width = Math.max(width, lineWidth);
					height += lineHeight - verticalSpacing;
				}
				continue;
			}

			// measureChildWithMargins measures the child first. The child is then measured again
			// below with specs built from its LayoutParams, and the sizes read afterwards come
			// from that second measure.
			measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);

			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			final int useWidthMode;
			final int useWidth;

			final int useHeightMode;
			final int useHeight;

			// A MATCH_PARENT width becomes exactly the available width less the margins. Other
			// negative widths such as WRAP_CONTENT are capped at the available width, and a fixed
			// width is used exactly.
			if (lp.width == LayoutParams.MATCH_PARENT) {
				useWidth = sizeWidth - (lp.leftMargin + lp.rightMargin);
				useWidthMode = MeasureSpec.EXACTLY;
			} else if (lp.width < 0) {
				useWidth = sizeWidth;
				useWidthMode = MeasureSpec.AT_MOST;
			} else {
				useWidth = lp.width;
				useWidthMode = MeasureSpec.EXACTLY;
			}

			// A fixed height is exact. Otherwise the child may grow freely under an UNSPECIFIED
			// parent, or up to the parent's height.
			if (lp.height >= 0) {
				useHeight = lp.height;
				useHeightMode = MeasureSpec.EXACTLY;
			} else if (modeHeight == MeasureSpec.UNSPECIFIED) {
				useHeight = 0;
				useHeightMode = MeasureSpec.UNSPECIFIED;
			} else {
				useHeight = sizeHeight;
				useHeightMode = MeasureSpec.AT_MOST;
			}

			final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(useWidth, useWidthMode);
			final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(useHeight, useHeightMode);

			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

			// The wrap test adds horizontalSpacing even for the first child of a row. On a wrap,
			// the finished row's height is added to the total and this child opens the new row.
			if (lineWidth + horizontalSpacing + childWidth > sizeWidth) {
				lineCount++;
				// Measuring stops once the wrap count exceeds maxLineCount, so no later child adds
				// to the size.
				if(lineCount > maxLineCount){
					break;
				}

				width = Math.max(width, lineWidth);
				lineWidth = childWidth;
				height += lineHeight;
				// Each row height carries one verticalSpacing below its tallest child.
				lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + verticalSpacing;

			} else {
				if (lineWidth != 0) {
					lineWidth += horizontalSpacing;
				}
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin
						+ lp.bottomMargin + verticalSpacing);
			}

			if (lastChild) {
				width = Math.max(width, lineWidth);
				// The spacing under the last row is removed. Rows of 40 and 30 with spacing 10
				// give 50 + 40 - 10 = 80, plus the vertical padding.
				height += lineHeight - verticalSpacing;
			}

		}

		width += getPaddingLeft() + getPaddingRight();

		// An EXACTLY dimension is kept as given; otherwise the wrapped content size plus padding
		// is reported.
		setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth + getPaddingLeft() + getPaddingRight() : width,
				(modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
	}

	/**
	 * Counts the views placed into rows by the last onLayout. It is only meaningful after a layout
	 * pass, and it excludes GONE children and children cut off by maxLineCount.
	 */
	public int getVisibleChildCount() {
		int visibleChildCount = 0;

		for (List<View> lineViews : mLines) {
			visibleChildCount += lineViews.size();
		}

		return visibleChildCount;
	}

	@Override
	public int getChildCount() {
		return super.getChildCount() ;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r,
			final int b) {

		// Rows are rebuilt from scratch on every layout, so the lists never hold views from an
		// earlier pass.
		mLines.clear();
		mLineHeights.clear();
		mLineMargins.clear();
		lineViews.clear();

		final int width = getWidth() - getPaddingLeft() - getPaddingRight();
		final int height = getHeight() - getPaddingTop() - getPaddingBottom();

		int lineHeight = 0;
		int lineWidth = 0;

		final int horizontalGravityFactor;
		final int verticalGravityFactor;

		// The horizontal mask drops the relative-direction bit, so START reads as LEFT and END
		// reads as RIGHT.
		final int gravity = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		switch (gravity) {
		case Gravity.LEFT:
		default:
			horizontalGravityFactor = 0;
			break;

		case Gravity.CENTER_HORIZONTAL:
			horizontalGravityFactor = 1;
			break;

		case Gravity.RIGHT:
			horizontalGravityFactor = 2;
			break;
		}

		switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
		default:
			verticalGravityFactor = 0;
			break;

		case Gravity.CENTER_VERTICAL:
			verticalGravityFactor = 1;
			break;

		case Gravity.BOTTOM:
			verticalGravityFactor = 2;
			break;
		}

		// The share of a row's free space placed to its left: 0 for left, 0.5 for centre and 1 for
		// right.
		final float horizontalGravityOffsetFactor = horizontalGravityFactor / 2.0f;

		int lineCount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == View.GONE) {
				continue;
			}

			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// This is the free space of the row before the current child is added, so when the
			// child wraps it is the finished row's offset. For example, width 300, row width 200
			// and centred give 100 * 0.5 = 50, plus the left padding.
			final int freeBlankSpace = (int) ((width - lineWidth) * horizontalGravityOffsetFactor);

			final int newLineWidth;
			final int newLineHeight;

			final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			final int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

			final int childHorizontalSpacing;
			// The first view of a row gets no spacing before it.
			if (lineViews.isEmpty()) {
				childHorizontalSpacing = 0;
			} else {
				childHorizontalSpacing = horizontalSpacing;
			}

			if (lineWidth + childHorizontalSpacing + childWidth > width) {
				lineCount++;
				// Once maxLineCount rows have been started, a wrap ends the pass; later children
				// are not laid out or added to any row.
				if(lineCount > (maxLineCount - 1)){
					break;
				}
				mLineHeights.add(lineHeight);
				mLines.add(lineViews);
				mLineMargins.add(freeBlankSpace + getPaddingLeft());

				newLineWidth = childWidth;
				newLineHeight = childHeight;

				lineViews = new ArrayList<>();
			} else {
				newLineWidth = childHorizontalSpacing + childWidth + lineWidth;
				newLineHeight = Math.max(lineHeight, childHeight);
			}

			lineHeight = newLineHeight;
			lineWidth = newLineWidth;
			lineViews.add(child);
		}

		// The row still open when the loop ends is always stored. mLines therefore has at least
		// one entry, which is empty if no child is visible.
		mLineHeights.add(lineHeight);
		mLines.add(lineViews);

		final int freeBlankSpace0 = (int) ((width - lineWidth) * horizontalGravityOffsetFactor);
		mLineMargins.add(freeBlankSpace0 + getPaddingLeft());

		int childTop = 0 + Math.min((mLines.size() - 1), 0) * verticalSpacing;
		switch (verticalGravityFactor) {
		case 0:
		default:
			break;

		case 1:
			childTop = (height - childTop) / 2;
			break;

		case 2:
			childTop = height - childTop;
			break;
		}

		final int lineSize = mLines.size();
		int currentPaddingTop = getPaddingTop();
		// Rows are placed top-down from the top padding, and each row advances currentPaddingTop
		// by its height plus verticalSpacing.
		for (int i = 0; i < lineSize; i++) {
			lineHeight = mLineHeights.get(i);
			lineViews = mLines.get(i);

			int lineMargin = mLineMargins.get(i);

			for (final View child : lineViews) {

				if (child.getVisibility() == View.GONE) {
					continue;
				}
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// A child with MATCH_PARENT height is re-measured to exactly the row height minus
				// its vertical margins, so it fills its row.
				if (lp.height == LayoutParams.MATCH_PARENT) {
					int useWidth;
					int widthMeasureSpec;
					if (lp.width == LayoutParams.MATCH_PARENT) {
						useWidth = lineWidth;
						widthMeasureSpec = MeasureSpec.EXACTLY;
					} else if (lp.width < 0) {
						useWidth = lineWidth;
						widthMeasureSpec = MeasureSpec.AT_MOST;
					} else {
						useWidth = lp.width;
						widthMeasureSpec = MeasureSpec.EXACTLY;
					}

					int useHeight = lineHeight - lp.topMargin - lp.bottomMargin;
					int heightMeasureSpec = MeasureSpec.makeMeasureSpec(useHeight, MeasureSpec.EXACTLY);

					child.measure(MeasureSpec.makeMeasureSpec(useWidth, widthMeasureSpec),
							heightMeasureSpec);
				}

				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();

				int verticalBlankSpace = 0;

				// Only an exact TOP, BOTTOM, CENTER or CENTER_VERTICAL layout_gravity moves a
				// child within its row. With row height 50, a child of 30 and no margins, BOTTOM
				// offsets the child by 20 and centring by 10.
				if (Gravity.isVertical(lp.gravity)) {
					switch (lp.gravity) {

					case Gravity.TOP:
						break;

					case Gravity.BOTTOM:
						verticalBlankSpace = (lineHeight - childHeight - lp.topMargin
								- lp.bottomMargin);
						break;

					case Gravity.CENTER:
					case Gravity.CENTER_VERTICAL:
						verticalBlankSpace = (lineHeight - childHeight - lp.topMargin
								- lp.bottomMargin)
								/ 2;
						break;
					}
				}

				final int childLeft = lineMargin + lp.leftMargin;
				final int childRight = childLeft + childWidth;

				child.layout(childLeft, currentPaddingTop+lp.topMargin + verticalBlankSpace + childTop, childRight,
						currentPaddingTop+lp.topMargin + verticalBlankSpace + childTop + childHeight);

				// The next child's x in the row advances by this child's width, both its margins
				// and horizontalSpacing.
				lineMargin += childWidth + lp.leftMargin + lp.rightMargin + horizontalSpacing;
			}

			currentPaddingTop += lineHeight + verticalSpacing;
		}
	}

	@Override
	protected LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
		// Wraps any other params type so onLayout can cast to this LayoutParams.
		return new LayoutParams(p);
	}

	public void setMaxLineCount(int maxLineCount) {
		this.maxLineCount = maxLineCount;
		requestLayout();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill the parent in both directions.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public static class LayoutParams extends MarginLayoutParams {

		/**
		 * -1 means no layout_gravity was set. Gravity.isVertical rejects it, so the child stays at
		 * the top of its row.
		 */
		private int gravity = -1;
		public int getGravity() {
			return gravity;
		}

		public LayoutParams(final int width, final int height) {
			super(width, height);
		}

		public LayoutParams(final Context context, final AttributeSet attrs) {
			super(context, attrs);
			TypedArray a =
					context.obtainStyledAttributes(attrs, R.styleable.Shoot_FlowLayout_Layout);
			try {
				gravity =
						a.getInt(R.styleable.Shoot_FlowLayout_Layout_android_layout_gravity, -1);
			} finally {
				a.recycle();
			}
		}

		public LayoutParams(final ViewGroup.LayoutParams p) {
			super(p);
		}
	}

	@TargetApi(14)
	public void setGravity(final int gravity) {
		// Any axis left unset is filled in, so Gravity.BOTTOM alone becomes BOTTOM plus START (or
		// LEFT before API 14). A changed value triggers a new layout.
		if (mGravity != gravity) {
			int newGravity = gravity;

			if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & newGravity) == 0) {
				newGravity |= (isIcs()) ? Gravity.START : Gravity.LEFT;
			}

			if ((Gravity.VERTICAL_GRAVITY_MASK & newGravity) == 0) {
				newGravity |= Gravity.TOP;
			}

			mGravity = newGravity;

			requestLayout();
		}
	}
	/**
	 * Takes effect at the next measure and layout pass; no relayout is requested here.
	 */
	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public int getGravity() {
		return mGravity;
	}

	/**
	 * True on API 14 and above, where Gravity.START exists.
	 */
	private static boolean isIcs() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}

/*
 * Lays its children out in rows from left to right, starting a new row when the next child would
 * not fit the inner width, with configurable spacing between children and rows and a gravity for
 * the whole block. onMeasure walks the children once to total row widths and heights, while
 * onLayout splits the measured children into rows again, storing each row's views, height and left
 * offset in parallel lists before placing them. Views added through putView sit in fixedViews
 * under a position key and are pulled into the row that key selects instead of their natural child
 * order. Transformers registered for a row map each of its children before placement and carry
 * over to later rows. The row lists are cleared at the start of every onLayout, so they only hold
 * one pass.
 */
package me.ele.order.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.AdStyleables;

@TargetApi(14)
public class FlowLayout extends ViewGroup {
	/**
	 * Gap between neighbouring children in a row; onMeasure adds it before every child except the
	 * first, onLayout counts it after each child.
	 */
	private int horizontalSpacing;
	/**
	 * Gap between rows; onMeasure folds it into every row height and then subtracts it once for
	 * the last row.
	 */
	private int verticalSpacing;
	private int gravity = (supportsGravityStart() ? 8388611 : 3) | Gravity.TOP;
	/**
	 * lines, lineHeights and lineOffsets are filled together in onLayout, so index k in each
	 * describes the same row: its views, its tallest child with margins, and its starting left
	 * edge after alignment.
	 */
	private final List<List<View>> lines = new ArrayList();
	private final List<Integer> lineHeights = new ArrayList();
	private final List<Integer> lineOffsets = new ArrayList();

	/**
	 * Keyed by the position given to putView; while row k (0-based) is being built, onLayout looks
	 * up key k + 1.
	 */
	private SparseArray<View> fixedViews = new SparseArray();
	private SparseArray<ChildTransformer> childTransformers = new SparseArray();

	/**
	 * A closed row is handed to lines and replaced with a fresh list, so each row keeps its own
	 * list.
	 */
	private List<View> currentLine = new ArrayList();

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return createLayoutParams(p);
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attribute index 0 is read as gravity, index 1 as horizontal spacing and index 2 as
		// vertical spacing.
		TypedArray a = context.obtainStyledAttributes(attrs, AdStyleables.FlowLayout, defStyle, 0);
		try {
			int gravity = a.getInt(0, -1);
			this.horizontalSpacing = ((int) a.getDimension(1, 0.0F));
			this.verticalSpacing = ((int) a.getDimension(2, 0.0F));
			// The default of -1 and zero are ignored, which leaves the field's initial start/top
			// gravity in place.
			if (gravity > 0) {
				setGravity(gravity);
			}
		} finally {
			a.recycle();
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
		int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int maxWidth = 0;
		int maxHeight = 0 + (getPaddingTop() + getPaddingBottom());
		int rowWidth = 0;
		int rowHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int widthSize;
			int widthMode;
			int heightSize;
			int heightMode;
			boolean lastChild = i == childCount - 1;
			if (child.getVisibility() == GONE) {
				if (lastChild) {
					maxWidth = Math.max(maxWidth, rowWidth);
					maxHeight += rowHeight - this.verticalSpacing;
				}
			} else {
				// The child is measured again below with specs built from its own layout params,
				// and that later result is the one read here.
				measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec,
						maxHeight);

				FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
				// 1073741824 is MeasureSpec.EXACTLY and -2147483648 is AT_MOST. A width of -1
				// fills the inner width minus margins, a fixed width is exact, and anything else
				// may grow up to the inner width.
				if (lp.width == -1) {
					widthMode = 1073741824;
					widthSize = selfWidth - (lp.leftMargin + lp.rightMargin);
				} else if (lp.width >= 0) {
					widthMode = 1073741824;
					widthSize = lp.width;
				} else {
					widthMode = -2147483648;
					widthSize = selfWidth;
				}

				if (lp.height >= 0) {
					heightMode = 1073741824;
					heightSize = lp.height;
				} else if (selfHeightMode == 0) {
					heightMode = 0;
					heightSize = 0;
				} else {
					heightMode = -2147483648;
					heightSize = selfHeight;
				}

				child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
						MeasureSpec.makeMeasureSpec(heightSize, heightMode));

				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				int childactualWidth = lp.leftMargin + childWidth + lp.rightMargin;
				// Spacing counts even for a row's first child here. With an inner width of 300,
				// spacing 10 and two 150-wide children: the first fits (10+0+150=160), and the
				// second gives 10+150+150=310, so it starts a new row.
				if (this.horizontalSpacing + rowWidth + childactualWidth > selfWidth) {
					maxWidth = Math.max(maxWidth, rowWidth);
					maxHeight += rowHeight;
					rowWidth = childactualWidth;
					rowHeight = lp.topMargin + childHeight + lp.bottomMargin + this.verticalSpacing;
				} else {
					rowWidth += ((rowWidth != 0) ? this.horizontalSpacing : 0) + childactualWidth;
					rowHeight = Math.max(rowHeight, lp.topMargin + childHeight + lp.bottomMargin
							+ this.verticalSpacing);
				}
				// Closes the final row and removes the vertical spacing that was added to its
				// height; a GONE last child does the same with the row in progress.
				if (lastChild) {
					maxWidth = Math.max(maxWidth, rowWidth);
					maxHeight += rowHeight - this.verticalSpacing;
				}
			}
		}

		maxWidth += this.getPaddingLeft() + this.getPaddingRight();
		selfWidth += this.getPaddingLeft() + this.getPaddingRight();

		// Unless the width or height is EXACTLY, the content size is reported, even when it
		// exceeds an AT_MOST limit.
		if (selfWidthMode != 1073741824) {
			selfWidth = maxWidth;
		}
		if (selfHeightMode != 1073741824) {
			selfHeight = maxHeight;
		}

		setMeasuredDimension(selfWidth, selfHeight);
	}

	private void clearLayoutState() {
		this.lines.clear();
		this.lineHeights.clear();
		this.lineOffsets.clear();
		currentLine.clear();
	}

	/**
	 * Maps the horizontal gravity bits to the share of a row's free space placed to its left: 0.5
	 * centres, 1 right-aligns, and anything else left-aligns.
	 */
	private float getAlignmentFactor() {
		switch (this.gravity & 0x7) {
		case 1:
			return 0.5F;
		case 5:
			return 1.0F;
		case 3:
			return 0.0F;
		}
		return 0.0F;
	}

	/**
	 * Only children whose height is -1 are measured again, with an exact height equal to the row
	 * height minus vertical margins, so they stretch to fill their row.
	 */
	private void measureMatchParentHeight(View child, int fixed, int parent) {
		FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
		if (lp.height != -1) {
			return;
		}
		int heightMode;
		int widthSize;
		int widthMode;
		if (lp.width == -1) {
			widthMode = 1073741824;
			widthSize = fixed;
		} else if (lp.width >= 0) {
			widthMode = 1073741824;
			widthSize = lp.width;
		} else {
			widthMode = -2147483648;
			widthSize = fixed;
		}
		heightMode = 1073741824;

		child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
				MeasureSpec.makeMeasureSpec(parent - lp.topMargin - lp.bottomMargin, heightMode));
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		clearLayoutState();

		int selfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int selfHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float alignmentFactor = getAlignmentFactor();

		int totalLineHeight = 0;
		int runningLineWidth = 0;
		int runningLineHeight = 0;
		boolean atPossibleLineStartWithSpaceAdded = false;
		View fixedView;
		for (int i = 0; i < getChildCount(); i++) {
			View child;
			// A fixed view whose key matches the row being built is inserted first, and the same
			// index i is retried by stepping i back.
			fixedView = this.fixedViews.get(this.lines.size() + 1);
			if (fixedView != null) {
				// putView appends fixed views with addView, so the last fixedViews.size() children
				// are those views when nothing was added after them; stopping here keeps them from
				// being placed again as ordinary children.
				if (i == getChildCount() - this.fixedViews.size()) {
					break;
				}
				if (!this.currentLine.contains(fixedView)) {
					i--;
					child = fixedView;
				} else {
					child = getChildAt(i);
				}
			} else {
				// Fixed views are skipped in child order because they are only placed through the
				// key lookup.
				if (this.fixedViews.indexOfValue(getChildAt(i)) > -1) {
					continue;
				}
				child = getChildAt(i);
			}
			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
			int horizontalExtraSpace = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childActualHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
			float horizontalSpaceAddition = this.horizontalSpacing;
			// runningLineWidth includes the spacing after each child. With an inner width of 300,
			// a running width of 200, spacing 10 and a 95-wide child, 305 overflows but 295 fits,
			// so the child stays on the row without its trailing spacing.
			if (runningLineWidth + horizontalExtraSpace + this.horizontalSpacing > selfWidth) {
				if (runningLineWidth + horizontalExtraSpace > selfWidth) {
					this.lineHeights.add(runningLineHeight);
					// The fixed view for the row being closed is moved to its end.
					if (fixedView != null) {
						this.currentLine.remove(fixedView);
						this.currentLine.add(fixedView);
					}
					this.lines.add(this.currentLine);
					// The trailing spacing is given back before the free space is aligned. Two
					// 100-wide children with spacing 10 give a running width of 220, so the free
					// space is 300-220+10=90; centred, that puts the row at padding plus 45.
					this.lineOffsets.add(getPaddingLeft() + (int) ((selfWidth - runningLineWidth
							+ (atPossibleLineStartWithSpaceAdded ? this.horizontalSpacing : 0))
							* alignmentFactor));

					totalLineHeight += runningLineHeight + this.verticalSpacing;
					runningLineWidth = 0;
					runningLineHeight = 0;
					this.currentLine = new ArrayList();
				} else {
					horizontalSpaceAddition = 0.0F;
				}
			}
			if (child.getVisibility() != GONE) {
				runningLineHeight = Math.max(runningLineHeight, childActualHeight);
				this.currentLine.add(child);
				atPossibleLineStartWithSpaceAdded = (horizontalSpaceAddition != 0.0F);
				runningLineWidth = (int) (runningLineWidth
						+ (horizontalExtraSpace + horizontalSpaceAddition));
			}
		}
		// The row still open after the loop is closed here. Its trailing spacing is given back
		// unless the row fills the width exactly.
		this.lineHeights.add(runningLineHeight);
		this.lines.add(this.currentLine);
		this.lineOffsets.add(getPaddingLeft() + (int) ((selfWidth
				- runningLineWidth + (runningLineWidth == selfWidth ? 0 : this.horizontalSpacing))
				* alignmentFactor));
		totalLineHeight += runningLineHeight;

		int verticalOffset = 0;
		// The vertical gravity shifts the whole block of rows within the inner height; the result
		// is negative when the rows are taller than that height.
		switch (this.gravity & 0x70) {
		case Gravity.CENTER_VERTICAL:
			verticalOffset = (selfHeight - totalLineHeight) / 2;
			break;
		case Gravity.BOTTOM:
			verticalOffset = selfHeight - totalLineHeight;
			break;
		case Gravity.TOP:
		default:
			verticalOffset = 0;
		}

		int linesCount = this.lines.size();
		top = getPaddingTop();
		ChildTransformer activeTransformer = null;
		for (int i = 0; i < linesCount; i++) {
			int lineHeight = this.lineHeights.get(i).intValue();
			this.currentLine = this.lines.get(i);
			left = this.lineOffsets.get(i).intValue();
			ChildTransformer transformer = this.childTransformers.get(i);
			// a line without its own transformer reuses the last one set
			if (transformer != null) {
				activeTransformer = transformer;
			}

			int count = this.currentLine.size();
			for (int j = 0; j < count; j++) {
				View child;
				// The view returned by the transformer is the one measured and positioned.
				if (activeTransformer != null) {
					child = activeTransformer.transform(this.currentLine.get(j));
				} else {
					child = this.currentLine.get(j);
				}

				int childGravityOffset;
				if (child.getVisibility() != GONE) {
					FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
					measureMatchParentHeight(child, runningLineWidth, lineHeight);
					int width = child.getMeasuredWidth();
					int height = child.getMeasuredHeight();

					// Only a child's vertical gravity is used, to place it within its row's
					// height; any other value keeps it at the top.
					if (Gravity.isVertical(lp.gravity)) {
						switch (lp.gravity) {
						case Gravity.TOP:
							childGravityOffset = 0;
							break;
						case Gravity.CENTER_VERTICAL:
						case Gravity.CENTER:
							childGravityOffset = (lineHeight - height - lp.topMargin
									- lp.bottomMargin) / 2;
							break;
						case Gravity.BOTTOM:
							childGravityOffset = lineHeight - height - lp.topMargin - lp.bottomMargin;
							break;
						default:
							childGravityOffset = 0;
						}
					} else {
						childGravityOffset = 0;
					}

					if (j == count - 1 && this.fixedViews.get(i) != null) {
						View fixed = this.fixedViews.get(i);
						Log.i("tag", fixed.getWidth() + " : " + fixed.getHeight());
					}
					child.layout(lp.leftMargin + left, top + lp.topMargin + childGravityOffset
							+ verticalOffset, left + width + lp.leftMargin, top + lp.topMargin
									+ childGravityOffset + height + verticalOffset);
					// Advances past this child's margins and the spacing, matching the
					// trailing-spacing accounting used when the rows were split.
					left += width + lp.rightMargin + this.horizontalSpacing + lp.leftMargin;
				}
			}

			top += lineHeight + this.verticalSpacing;
		}
	}

	protected FlowLayoutParams createLayoutParams(ViewGroup.LayoutParams lp) {
		return new FlowLayoutParams(lp);
	}

	public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	protected FlowLayoutParams createDefaultLayoutParams() {
		return new FlowLayoutParams(-1, -1);
	}

	@TargetApi(14)
	public void setGravity(int gravity) {
		// Equal values return early so no extra layout is requested. Missing horizontal bits
		// default to start (or left), and missing vertical bits default to top (48).
		if (this.gravity != gravity) {
			if ((gravity & 0x800007) == 0) {
				gravity |= (supportsGravityStart() ? 8388611 : 3);
			}
			if ((gravity & 0x70) == 0) {
				gravity |= 48;
			}
			this.gravity = gravity;
			requestLayout();
		}
	}

	public int getGravity() {
		return this.gravity;
	}

	private static boolean supportsGravityStart() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/**
	 * The view is appended as a child, registered under position, and given a transformer only if
	 * one is supplied. Reusing a position replaces the map entry, but the earlier view stays a
	 * child.
	 */
	public void putView(int position, View view, @Nullable ChildTransformer transformer) {
		addView(view);
		fixedViews.put(position, view);
		if (transformer != null) {
			childTransformers.put(position, transformer);
		}
		requestLayout();
	}

	/**
	 * The child is removed before the map entries, because removeView needs the view looked up
	 * under position.
	 */
	public void removeItem(int position) {
		removeView(fixedViews.get(position));
		fixedViews.remove(position);
		childTransformers.remove(position);
	}

	public void removeAllItems() {
		// Only views that are still children are removed; the maps are then emptied in full.
		for (int i = 0; i < fixedViews.size(); i++) {
			View view = fixedViews.valueAt(i);
			if (indexOfChild(view) > -1) {
				removeView(view);
			}
		}

		fixedViews.clear();
		childTransformers.clear();
	}
}

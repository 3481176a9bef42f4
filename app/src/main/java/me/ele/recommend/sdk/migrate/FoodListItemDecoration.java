/*
 * Sets per-item spacing for a RecyclerView laid out by a StaggeredGridLayoutManager. Full-span
 * items get no offsets. Ordinary items get half the spacing on each side, and the first and last
 * columns use separate edge offsets on their outer side.
 */
package me.ele.recommend.sdk.migrate;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class FoodListItemDecoration extends RecyclerView.ItemDecoration {

  int lastPosition = -1;
  private int leftEdgeOffset;
  private int rightEdgeOffset;
  private int topOffset;
  private int bottomOffset;
  private int verticalSpacing;
  private int horizontalSpacing;

  public FoodListItemDecoration(int leftEdgeOffset,
                                int rightEdgeOffset,
                                int topOffset,
                                int bottomOffset,
                                int verticalSpacing,
                                int horizontalSpacing) {
    this.leftEdgeOffset = leftEdgeOffset;
    this.rightEdgeOffset = rightEdgeOffset;
    this.topOffset = topOffset;
    this.bottomOffset = bottomOffset;

    this.verticalSpacing = verticalSpacing;
    this.horizontalSpacing = horizontalSpacing;
  }

  public FoodListItemDecoration(int verticalSpacing,
                                int horizontalSpacing) {
    // The edges default to half the horizontal spacing, which uses integer division. Example:
    // horizontalSpacing 10 and verticalSpacing 8 give edges of 5 and top and bottom offsets of 4;
    // a spacing of 9 gives edges of 4.
    this(horizontalSpacing / 2,
        horizontalSpacing / 2,
        verticalSpacing / 2,
        verticalSpacing / 2,
        verticalSpacing,
        horizontalSpacing);
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) return;

    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (!(layoutManager instanceof StaggeredGridLayoutManager)) return;

    int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

    // With an empty adapter the method returns early and keeps the zero offsets set by the base
    // call.
    if (parent.getAdapter().getItemCount() <= 0) {
      return;
    }

    int left = 0;
    int right = 0;
    int top = 0;
    int bottom = 0;
    int spanIndex = lp.getSpanIndex();
    // Full-span items get all-zero offsets, because left, top and bottom are still 0 at this
    // point.
    if (lp.isFullSpan()) {
      outRect.set(left, top, 0, bottom);
      return;
    }

    top = verticalSpacing / 2;
    bottom = verticalSpacing / 2;

    left = horizontalSpacing / 2;
    right = horizontalSpacing / 2;

    // outer columns use the edge offsets on their outer side
    if (spanIndex == 0) {
      left = leftEdgeOffset;
      right = horizontalSpacing / 2;
    } else if (spanIndex == spanCount - 1 && spanCount > 1) {
      left = horizontalSpacing / 2;
      right = rightEdgeOffset;
    }

    outRect.set(left, top, right, bottom);

  }
}

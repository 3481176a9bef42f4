/*
 * Spaces items in a grid or staggered-grid RecyclerView so that columns get equal horizontal gaps
 * and rows are separated by vertical spacing, with no bottom gap on the last row. getItemOffsets
 * gets the span count from the layout manager, works out each item's left and right share of the
 * gap from its column, and asks isLastRow whether to drop the bottom offset. isLastColumn applies
 * the same kind of test to columns.
 */
package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
  private static transient IpChange $ipChange;
  private int mHorizontalSpacing;
  private int mVerticalSpacing;

  /**
   * One value serves as both the horizontal and the vertical spacing.
   */
  public GridItemDecoration(int edgeSpacing) {
    mVerticalSpacing = edgeSpacing;
    mHorizontalSpacing = edgeSpacing;
  }

  public GridItemDecoration(int hSpacing, int vSpacing) {
    mHorizontalSpacing = hSpacing;
    mVerticalSpacing = vSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (AndroidInstantRuntime.support($ipChange, "88023")) {
      $ipChange.ipc$dispatch("88023", new Object[]{this, outRect, view, parent, state});
      return;
    }
    int position = parent.getChildAdapterPosition(view);
    int spanCount = getSpanCount(parent);
    boolean isLastRow = isLastRow(parent, position, spanCount, parent.getAdapter().getItemCount());
    // Each column takes left + right = baseHorizontalSpacing, so all columns lose the same width.
    // With 3 spans and spacing 12, base = 8: column 0 gets (0, 8), column 1 gets (4, 4) and column
    // 2 gets (8, 0), so each inner gap is 8 + 4 = 12 and the outer edges stay flush.
    int baseHorizontalSpacing = (spanCount - 1) * mHorizontalSpacing / spanCount;
    int left = position % spanCount * (mHorizontalSpacing - baseHorizontalSpacing);
    int right = baseHorizontalSpacing - left;
    int bottom = isLastRow ? 0 : mVerticalSpacing;
    outRect.set(left, 0, right, bottom);
  }

  private int getSpanCount(RecyclerView parent) {
    if (AndroidInstantRuntime.support($ipChange, "88040")) {
      return (int) $ipChange.ipc$dispatch("88040", new Object[]{this, parent});
    }
    // Remains -1 when the layout manager is neither a GridLayoutManager nor a
    // StaggeredGridLayoutManager.
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    }
    return spanCount;
  }

  private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
    if (AndroidInstantRuntime.support($ipChange, "88080")) {
      return (boolean) $ipChange.ipc$dispatch("88080", new Object[]{this, parent, pos, spanCount, childCount});
    }
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      // Rounds the count down to a whole number of rows. With 10 items and 3 spans this gives 9,
      // so only position 9 counts as the last row.
      childCount = childCount - childCount % spanCount;
      if (pos >= childCount)
        return true;
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
      if (orientation == StaggeredGridLayoutManager.VERTICAL) {
        childCount = childCount - childCount % spanCount;
        if (pos >= childCount)
          return true;
      } else {
        // In a horizontal staggered grid the spans are rows, so the last one is every spanCount-th
        // position. With 3 spans that is positions 2, 5, 8 and so on.
        if ((pos + 1) % spanCount == 0)
          return true;
      }
    }
    return false;
  }

  /**
   * Mirrors isLastRow with the axes swapped. For a grid or a vertical staggered grid, every
   * spanCount-th position ends a column, and for a horizontal staggered grid the positions past
   * the last full group do.
   */
  private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
    if (AndroidInstantRuntime.support($ipChange, "88054")) {
      return (boolean) $ipChange.ipc$dispatch("88054", new Object[]{this, parent, pos, spanCount, childCount});
    }
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      if ((pos + 1) % spanCount == 0)
        return true;
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
      if (orientation == StaggeredGridLayoutManager.VERTICAL) {
        if ((pos + 1) % spanCount == 0)
          return true;
      } else {
        childCount = childCount - childCount % spanCount;
        if (pos >= childCount)
          return true;
      }
    }
    return false;
  }
}

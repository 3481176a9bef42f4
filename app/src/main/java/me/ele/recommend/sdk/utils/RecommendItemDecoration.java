/*
 * Adds gaps between the columns and below the items of a staggered grid. Full-span items get no
 * offsets, and layouts other than a staggered grid keep super's offsets.
 */
package me.ele.recommend.sdk.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public  class RecommendItemDecoration extends RecyclerView.ItemDecoration {

  private static transient IpChange $ipChange;

  private int spacing;

  public RecommendItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (AndroidInstantRuntime.support($ipChange, "41327")) {
      $ipChange.ipc$dispatch("41327", new Object[]{this, outRect, view, parent, state});
      return;
    }

    super.getItemOffsets(outRect, view, parent, state);
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
      return; // do not process other layoutManager
    }
    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
    if (parent.getAdapter().getItemCount() <= 0) {
      return; // do nothing
    }
    // With spacing 10, span 0 gets a right offset of 5 and every other span a left offset of 5, so
    // two columns sit 10 apart, with 20 below each item. Odd values round down: 7 gives 3 on each
    // side.
    int position = params.getSpanIndex();
    if (params.isFullSpan()) { // remove all offset for full span item
      outRect.set(0, 0, 0, 0);
    } else if (position == 0) {
      outRect.set(0, 0, spacing / 2, spacing * 2);
    } else {
      outRect.set(spacing / 2, 0, 0, spacing * 2);
    }
  }

}

/*
 * Spaces the items of a RecyclerView that uses a LinearLayoutManager, adapting to its orientation.
 * Every item gets spacing on its leading side and on both cross-axis sides, and the last item also
 * gets spacing on its trailing side. As a result, neighbouring items are separated by a single
 * spacing and both ends of the list are padded.
 */
package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
  private static transient IpChange $ipChange;
  private int mHorizontalSpacing;
  private int mVerticalSpacing;

  public LinearItemDecoration(int hSpacing, int vSpacing) {
    mHorizontalSpacing = hSpacing;
    mVerticalSpacing = vSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (AndroidInstantRuntime.support($ipChange, "88022")) {
      $ipChange.ipc$dispatch("88022", new Object[]{this, outRect, view, parent, state});
      return;
    }
    super.getItemOffsets(outRect, view, parent, state);
    // The cast requires a LinearLayoutManager, or a subclass of it, on the parent.
    LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
    if (llm.getOrientation() == LinearLayoutManager.VERTICAL) {
      // Only the last adapter position gets bottom spacing. Every item already gets top spacing,
      // so each gap between items is one mVerticalSpacing.
      if (parent.getChildAdapterPosition(view) == llm.getItemCount() - 1) {
        outRect.bottom = mVerticalSpacing;
      }
      outRect.top = mVerticalSpacing;
      outRect.left = mHorizontalSpacing;
      outRect.right = mHorizontalSpacing;
    } else {
      // The horizontal case is the same with the axes swapped: only the last item gets right
      // spacing, and every item gets left, top and bottom spacing.
      if (parent.getChildAdapterPosition(view) == llm.getItemCount() - 1) {
        outRect.right = mHorizontalSpacing;
      }
      outRect.top = mVerticalSpacing;
      outRect.left = mHorizontalSpacing;
      outRect.bottom = mVerticalSpacing;
    }
  }
}

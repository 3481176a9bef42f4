package com.taobao.taopai.business.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads the ends of a horizontal list by half its width, so that the first and the last item can
 * be scrolled to its centre, as on a timeline with a fixed centre line.
 */
public class RecyclerViewHorizontalCenterHelper extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int half = parent.getWidth() / 2;
        outRect.set(position == 0 ? half : 0, 0, position == state.getItemCount() - 1 ? half : 0, 0);
    }
}

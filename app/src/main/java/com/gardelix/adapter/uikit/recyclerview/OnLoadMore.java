package com.gardelix.adapter.uikit.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/** Asked for the next page when the list is scrolled to its end. */
public interface OnLoadMore {

    void onLoadMore(RecyclerView recyclerView);
}

package com.gardelix.adapter.uikit.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/** Makes the host app's list view for a layout's placeholder. */
public interface IRecyclerViewMaker {

    Object make(Context context, AttributeSet attrs);
}

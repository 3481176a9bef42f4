/*
 * Holds each lazy-scroll item in a new, empty FrameLayout; the static helper builds it because the
 * super constructor needs the view before the constructor body runs.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class LazyScrollViewHolder extends RecyclerView.ViewHolder {

    static View createHolderContent(Context context) {
        return new FrameLayout(context);
    }

    public LazyScrollViewHolder(Context context) {
        super(createHolderContent(context));
    }
}

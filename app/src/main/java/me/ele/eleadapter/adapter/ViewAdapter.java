package me.ele.eleadapter.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.eleadapter.widget.AdapterImageView;

/**
 * Creates the view that stands for an AdapterImageView tag in a layout.
 */
public interface ViewAdapter {

    View createView(Context context, AttributeSet attrs, AdapterImageView.Config2 config);
}

/*
 * A RecyclerView subclass that adds no behaviour. Each constructor chains to the three-argument
 * one, so it can be built from code or inflated from layout XML.
 */
package com.gardelix.adapter.uikit.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**占位符
 */

public class RecyclerViewStub extends RecyclerView {
	public RecyclerViewStub(Context context) {
		this(context, null);
	}

	public RecyclerViewStub(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerViewStub(Context context, AttributeSet attrs, int defStyle) {
		// The shorter constructors pass 0 here, so no default style attribute is looked up.
		super(context, attrs, defStyle);
	}
}

/*
 * A single-method contract through which callers obtain Views.
 */
package me.ele.eleadapter.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.eleadapter.widget.AdapterImageView;

public interface ViewFactory {

    /**
     * Builds a View from a Context, attribute set and an AdapterImageView.Config2.
     */
    View createView(Context context, AttributeSet attrs, AdapterImageView.Config2 imageLoadListener);

}

// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Adds the view to the end of the given container and removes it from there.
 */
public class AddRemoveViewSetter implements ViewSetter<View> {
    private final ViewGroup mContainer;

    public AddRemoveViewSetter(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void onAddView(@NonNull View view) {
        mContainer.addView(view);
    }

    @Override
    public void onRemoveView(@NonNull View view) {
        mContainer.removeView(view);
    }
}

// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * The view half of an MVP widget.
 */
public interface IView<VIEW, PRESENTER> {
    VIEW createView(Context context, @Nullable ViewGroup parent);

    VIEW getView();
}

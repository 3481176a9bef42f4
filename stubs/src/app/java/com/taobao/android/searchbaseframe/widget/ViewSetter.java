// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Puts a widget's view into its container and takes it out again.
 */
public interface ViewSetter<V extends View> {
    void onAddView(@NonNull V view);

    void onRemoveView(@NonNull V view);
}

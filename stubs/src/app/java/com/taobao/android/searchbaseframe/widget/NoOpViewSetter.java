// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * For views that are attached by other means: adding and removing do nothing.
 */
public class NoOpViewSetter implements ViewSetter<View> {
    @Override
    public void onAddView(@NonNull View view) {
    }

    @Override
    public void onRemoveView(@NonNull View view) {
    }
}

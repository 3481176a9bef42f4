// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;

/**
 * What a widget's parent offers: a view lookup and the search core.
 */
public interface IWidgetHolder {
    View findView(int resId);

    @NonNull
    SCore getCore();
}

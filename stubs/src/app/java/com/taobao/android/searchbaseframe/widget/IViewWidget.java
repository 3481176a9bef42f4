// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.view.View;

/**
 * A widget that owns a view, hands it to its container through a ViewSetter and binds a BEAN.
 */
public interface IViewWidget<BEAN, VIEW extends View> extends IWidget {
    VIEW getView();

    VIEW ensureView();

    boolean isViewCreated();

    void attachToContainer();

    void removeFromContainer();

    void bindWithData(BEAN bean);
}

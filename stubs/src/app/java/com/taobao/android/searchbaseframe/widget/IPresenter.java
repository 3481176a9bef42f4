// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

/**
 * The presenter half of an MVP widget.
 */
public interface IPresenter<VIEW, WIDGET> {
    /** Joins the presenter to its view, widget and core; init follows. */
    void bind(VIEW view, WIDGET widget, SCore core);

    VIEW getIView();

    WIDGET getWidget();

    /** Called once the widget, view and presenter know each other. */
    void init();

    void destroy();
}

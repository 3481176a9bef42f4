/*
 * Event that holds one widget, set by the constructor.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import com.taobao.android.searchbaseframe.widget.IWidget;

public class XSDebugEvent {
    public IWidget widget;
    /**
     * Static, so one flag is shared by all events; starts false.
     */
    public static boolean interceptWidgetTouch = false;

    public XSDebugEvent(IWidget w) {
        this.widget = w;
    }
}

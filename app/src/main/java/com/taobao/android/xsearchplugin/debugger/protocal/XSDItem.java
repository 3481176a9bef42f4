/*
 * Contract for one debug-menu entry: init supplies the activity, widget, core and owning list,
 * then the menu reads the entry's labels, type and switch state and passes switch, click, menu and
 * window events to it.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.app.Activity;
import android.view.View;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;

public interface XSDItem {
    void init(Activity activity, IWidget widget, SCore core, XSDList list);
    String getGroup();
    String getItemTitle();
    boolean enabled();
    String getSubTitle();
    XSDebuggerType getType();

    View getCustomView();

    boolean getSwitchState();
    void onSwitch(boolean open);

    void onMenuOpen();
    void onClick();
    void onMenuClose();
    void onWindowClose(XSDWindow window);
}

package com.taobao.android.searchbaseframe.chitu.debug;

import android.app.Activity;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * One entry of the search debug menu: its label, and what a click on it does.
 */
public interface DebugMenuProvider {
    String getMenuString(Activity activity, IWidget widget, SCore core);

    void onClick(Activity activity, IWidget widget, SCore core);
}

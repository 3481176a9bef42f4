package com.taobao.pha.core.tabcontainer;

import android.content.Context;

/**
 * Finds the tab container host that a context belongs to; registered on the PHA adapter by the
 * host activity.
 */
public interface ITabContainerHandler {

    ITabContainerProxy getTabContainerProxy(Context context);
}

// Stand-in for the search frame's weex mod widget type (com.taobao.android.searchbaseframe.mod.IWeexModWidget), written from its callers.
package com.taobao.android.searchbaseframe.mod;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * A mod widget that shows its mod with a weex template.
 */
public interface IWeexModWidget extends IViewWidget {
}

// Stand-in for the search frame's muise mod widget type (com.taobao.android.searchbaseframe.mod.IMuiseModWidget), written from its callers.
package com.taobao.android.searchbaseframe.mod;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * A mod widget that shows its mod with a muise template.
 */
public interface IMuiseModWidget extends IViewWidget {
}

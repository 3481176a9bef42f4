/*
 * Abstract UINode base whose constructor only forwards the node ref.
 */
package me.ele.muise.widget.base;

import com.taobao.android.weex_uikit.ui.UINode;

public abstract class WidgetNode extends UINode {
    public WidgetNode(int ref) {
        super(ref);
    }
}

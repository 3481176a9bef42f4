/*
 * Abstract node group that only passes flags to UINodeGroup and requires subclasses to implement
 * calculateStickyHeight.
 */
package me.ele.newretail.muise.view.base;

import com.taobao.android.weex_uikit.ui.UINodeGroup;

public abstract class StickyNodeGroup extends UINodeGroup {

    public StickyNodeGroup(int flags) {
        super(flags);
    }

    public abstract boolean calculateStickyHeight();
}

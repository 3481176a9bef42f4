// Stand-in for the mini-app container's nav bar action type (com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction).
package com.taobao.windmill.bundle.container.widget.navbar;

/** The mini-app's name in the bar. */
public interface IAppNameAction {

    /** A View visibility (View.VISIBLE, View.GONE ...). */
    void setAppNameVisible(int visibility);
}

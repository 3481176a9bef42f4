// Stand-in for the mini-app container's nav bar action type (com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction).
package com.taobao.windmill.bundle.container.widget.navbar;

/** The mini-app's logo in the bar. */
public interface IAppLogoAction {

    /** A View visibility (View.VISIBLE, View.GONE ...). */
    void setAppLogoVisible(int visibility);
}

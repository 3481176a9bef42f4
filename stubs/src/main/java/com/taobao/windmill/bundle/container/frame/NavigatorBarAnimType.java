// Stand-in for the mini-app container's nav bar animation kind (com.taobao.windmill.bundle.container.frame.NavigatorBarAnimType).
package com.taobao.windmill.bundle.container.frame;

/** How the nav bar is shown or hidden: at once, or by fading. */
public enum NavigatorBarAnimType {
    NULL,
    ALPHA
}

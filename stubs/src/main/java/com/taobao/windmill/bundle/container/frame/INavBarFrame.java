// Stand-in for the mini-app container's page frame with a nav bar (com.taobao.windmill.bundle.container.frame.INavBarFrame): only the members that the program calls.
package com.taobao.windmill.bundle.container.frame;

import android.content.Context;

import com.taobao.windmill.bundle.container.widget.navbar.Action;

/** A page of the container and the actions of its nav bar. */
public interface INavBarFrame {

    Context getContext();

    /** The bar's first action that is of the given type, or null when it holds none. */
    <T> T getAction(Class<T> type);

    void addRightAction(Action action);

    void removeAction(Action action);

    void hideNavBar(NavigatorBarAnimType animType);
}

// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget.action;

/** The app name of a title bar. */
public interface IAppNameAction {
    void setAppNameVisible(int visibility);

    void setName(String name);

    void resetWith(boolean isPriTitle);

    long getTitleColor();
}

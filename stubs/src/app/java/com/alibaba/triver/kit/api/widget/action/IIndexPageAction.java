// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget.action;

public interface IIndexPageAction {

    boolean hasIndexBadge();

    void scaleIndexBadge();

    void resetIndexBadge();
}

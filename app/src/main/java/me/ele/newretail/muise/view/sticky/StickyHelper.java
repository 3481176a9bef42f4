/*
 * Two-way link: a scroll container reports its scroll distance and receives the StickyManager.
 */
package me.ele.newretail.muise.view.sticky;

public interface StickyHelper {
    //获取当前滚动容器的滚动距离
    int scrollDistance();

    //注入 StickyManager
    void setStickyHelper(StickyManager helper);

}

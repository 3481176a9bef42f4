/*
 * Callback that receives a page event as a single string.
 */
package me.ele.component.webcontainer.view;

public interface PageEventListener {
    void onPageEvent(String str);
}

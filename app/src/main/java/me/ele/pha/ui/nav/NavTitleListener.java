/*
 * Callback that receives the new title string when a title changes.
 */
package me.ele.pha.ui.nav;

public interface NavTitleListener {
    void onTitleChanged(String title);
}

/*
 * Callback that receives a page name, block and view id when a block becomes visible.
 */
package com.ralrolia.android.ltracker.listener;

public interface BlockVisibleListener {

    void onBlockVisible(String pageName,String block,String viewId);
}

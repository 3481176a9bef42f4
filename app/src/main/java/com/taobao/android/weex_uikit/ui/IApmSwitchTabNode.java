/*
 * Lets a node report its currently selected tab index.
 */
package com.taobao.android.weex_uikit.ui;

public interface IApmSwitchTabNode {
    int getCurrentIndex();
}

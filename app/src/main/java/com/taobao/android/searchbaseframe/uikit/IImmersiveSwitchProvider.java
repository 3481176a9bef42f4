package com.taobao.android.searchbaseframe.uikit;

/**
 * Implemented by an activity that can draw the page under the status bar.
 */
public interface IImmersiveSwitchProvider {
    boolean isImmersiveStatusBarEnabled();
}

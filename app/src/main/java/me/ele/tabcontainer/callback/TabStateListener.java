package me.ele.tabcontainer.callback;

/**
 * Callbacks a tab receives when it is shown and when it gains or loses the foreground.
 */
public interface TabStateListener {

    /**
     * Tab展示回调
     */
    void onShow();

    /**
     * Tab焦点变化回调
     *
     * @param foreground true:当前Tab是前台Tab, false:当前Tab不是前台Tab
     */
    void onFocusChanged(boolean foreground);
}

/*
 * Declares a ServiceModule callback that receives a page and an action given as a string.
 */
package me.ele.android.lmagex.loader;

import me.ele.android.lmagex.PageContext2;

/**
 * 页面操作监听器接口
 */
public interface PageActionListener extends ServiceModule {
    void onPageAction(PageContext2 pageContext2, String action);
}

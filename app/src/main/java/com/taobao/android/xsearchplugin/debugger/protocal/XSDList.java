/*
 * Owner of debug items: gives access to its window and refreshes a given item.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

public interface XSDList {
    XSDWindow getWindow();
    void update(XSDItem item);
}

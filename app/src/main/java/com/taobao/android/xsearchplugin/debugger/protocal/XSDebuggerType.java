package com.taobao.android.xsearchplugin.debugger.protocal;

/**
 * Kind of control a debugger menu item shows.
 */
public enum XSDebuggerType {
    SWITCH
}

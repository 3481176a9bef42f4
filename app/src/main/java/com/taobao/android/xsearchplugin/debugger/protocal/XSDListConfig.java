/*
 * List config defaults: no top or bottom views, items unfolded. Override to change them.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.view.View;

public class XSDListConfig {

    public View getBottomViews() {
        return null;
    }

    public View getTopViews() {
        return null;
    }

    public boolean isItemFold() {
        return false;
    }

}

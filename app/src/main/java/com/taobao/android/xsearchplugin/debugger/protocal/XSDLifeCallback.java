/*
 * Lifecycle hooks for the debugger menu and window; every method does nothing, and the menu hooks
 * may receive a null window.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import androidx.annotation.Nullable;

public class XSDLifeCallback {

    public void onMenuClose(@Nullable XSDWindow window) {

    }

    public void onMenuOpen(@Nullable XSDWindow window) {

    }
    public void onWindowClose(XSDWindow window) {

    }

}

/*
 * Holds the debug menu providers, filled once in a fixed order when the class loads, and hands out
 * array copies.
 */
package com.taobao.android.searchbaseframe.chitu.debug;

import com.taobao.android.xsearchplugin.weex.util.DebugMenuCurrentTemplateInfo;
import com.taobao.android.xsearchplugin.weex.util.DebugMenuDisableErrorAlert;
import com.taobao.android.xsearchplugin.weex.util.DebugMenuTemplateInfo;

import java.util.ArrayList;

public class DebugMenuFactory {
    public static final ArrayList<DebugMenuProvider> sMenus = new ArrayList<>();

    static {
        sMenus.add(new DebugMenuClearNxCache());
        sMenus.add(new DebugMenuForceFallback());
        sMenus.add(new DebugMenuDisableErrorAlert());
        sMenus.add(new DebugMenuTemplateInfo());
        sMenus.add(new DebugMenuCurrentTemplateInfo());
    }

    public static DebugMenuProvider[] getMenus() {
        // Each call returns a new array; entries added to the public sMenus later appear in later
        // calls.
        return sMenus.toArray(new DebugMenuProvider[0]);
    }
}

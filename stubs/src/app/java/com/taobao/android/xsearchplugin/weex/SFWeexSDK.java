// Stand-in for the search frame's Weex plug-in (com.taobao.android.xsearchplugin.weex.SFWeexSDK). The Weex
// engine and its cell/module widgets are not here, so installing registers no Weex creators: the core's
// factory().weex creators stay as they were, and lists fall back to their other cell kinds.
package com.taobao.android.xsearchplugin.weex;

import com.taobao.android.searchbaseframe.SCore;

public class SFWeexSDK {
    private static SCore installedCore;

    /** Marks the plug-in as installed on this core; the last install wins. */
    public static void install(SCore core) {
        installedCore = core;
    }

    /** True once install has been called with this core. */
    public static boolean isInstalled(SCore core) {
        return core != null && installedCore == core;
    }
}

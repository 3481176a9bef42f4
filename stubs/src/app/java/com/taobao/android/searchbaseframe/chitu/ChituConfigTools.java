// Stand-in for the search frame's debug panel settings (com.taobao.android.searchbaseframe.chitu.ChituConfigTools), written from its callers.
// The debug panel that holds these settings is not had here, so every check has its default.
package com.taobao.android.searchbaseframe.chitu;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Reads the settings that the debug panel gives.
 */
public final class ChituConfigTools {
    private ChituConfigTools() {
    }

    /** Template MD5 checks stay on. */
    public static boolean isDisableMd5Check(SCore core) {
        return false;
    }
}

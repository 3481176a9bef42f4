// Stand-in for the search frame's request-rewriting debug tool settings (com.taobao.android.searchbaseframe.chitu.lib.ChituConstants), written from its callers.
package com.taobao.android.searchbaseframe.chitu.lib;

/**
 * The settings of the debug panel that rewrites search requests; the host fills them in.
 */
public class ChituConstants {
    public String CHITU_ICON;
    public String CHITU_H5_PANEL_URL;
    public String BIZ_MAIN_SEARCH;
    public String WHITE_LIST_CHECK_URL;
}

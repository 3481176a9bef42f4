// Stand-in for the search frame's web plug-in entry type (com.taobao.android.searchbaseframe.business.srp.web.WVEntryProvider), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.web;

import android.taobao.windvane.jsbridge.WVPluginEntryManager;

/**
 * A context, such as a page with web content, that has the web plug-ins its requests may call.
 */
public interface WVEntryProvider {
    WVPluginEntryManager getEntry();
}

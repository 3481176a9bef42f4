/*
 * Picks how WebSocket connection info is obtained from a launch Bundle: a non-empty
 * "RVTools_linkGroup" string selects an IDE fetcher built from that Bundle, and anything else
 * selects a PC-side fetcher.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

public class WebSocketInfoFetcherFactory {

    public static WebSocketInfoFetcher createWebSocketInfoFetcher(Bundle bundle) {
        if (startTinyAppFromIDEPlugin(bundle)) {
            return new IDEWebSocketInfoFetcher(bundle);
        }
        return new PcSideWebSocketInfoFetcher();
    }

    private static boolean startTinyAppFromIDEPlugin(Bundle bundle) {
        return !TextUtils.isEmpty(parseLinkGroup(bundle));
    }

    private static String parseLinkGroup(Bundle bundle) {
        return BundleUtils.getString(bundle, "RVTools_linkGroup");
    }
}

/*
 * Builds the websocket URL locally from start parameters, without any network request. The link
 * group comes from "RVTools_linkGroup", and "useOnlineServer", true by default, selects the wss
 * scheme with the online host or the ws scheme with the stable host.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class IDEWebSocketInfoFetcher implements WebSocketInfoFetcher {
    private static final String LOG_TAG = "RVTools_IDEWebSocketInfoFetcher";

    /**
     * The online and offline hosts pair with SCHEME_ONLINE and SCHEME_OFFLINE respectively.
     */
    private static final String SERVER_HOST_ONLINE = "openchannel.example";
    private static final String SERVER_HOST_OFFLINE = "openchannel.stable.example";
    /**
     * ${LINK_GROUP} appears twice, in the path and as roleId, and replaceAll fills both.
     */
    private static final String WEB_SOCKET_URL = "${SCHEME}://${HOST}/group/connect/${LINK_GROUP}" +
            "?scene=devMockTool&roleType=TINYAPP&roleId=${LINK_GROUP}";

    private static final String SCHEME_ONLINE = "wss";
    private static final String SCHEME_OFFLINE = "ws";

    private String linkGroup;
    private boolean useOnlineServer;

    public IDEWebSocketInfoFetcher(Bundle startParams) {
        linkGroup = BundleUtils.getString(startParams, "RVTools_linkGroup");
        useOnlineServer = BundleUtils.getBoolean(startParams, "useOnlineServer", true);
    }

    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        // A missing or empty link group yields an info object with "" instead of a malformed URL.
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.e(LOG_TAG, "empty link group");
            return new RVToolsWebSocketInfo("");
        }
        String webSocketUrl = generateWebSocketUrl();
        return new RVToolsWebSocketInfo(webSocketUrl);
    }

    private String generateWebSocketUrl() {
        return WEB_SOCKET_URL.replaceAll("\\$\\{SCHEME\\}", useOnlineServer ? SCHEME_ONLINE : SCHEME_OFFLINE)
                .replaceAll("\\$\\{HOST\\}", useOnlineServer ? SERVER_HOST_ONLINE : SERVER_HOST_OFFLINE)
                .replaceAll("\\$\\{LINK_GROUP\\}", linkGroup);
    }
}

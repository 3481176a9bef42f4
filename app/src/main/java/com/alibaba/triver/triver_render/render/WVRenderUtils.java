package com.alibaba.triver.triver_render.render;

import com.alibaba.ariver.app.api.Page;

/**
 * Helpers for the WindVane render of a mini-app page.
 */
public class WVRenderUtils {

    /**
     * The token the page's JS bridge puts before each bridge message. The bridge script is given
     * "bridge_token_" + node id (see WVRenderPreLoadJob), and a preloaded page takes over the node
     * id of its preload, so both sides agree on the token.
     */
    public static String getBridgeToken(Page page) {
        return "bridge_token_" + page.getNodeId();
    }
}

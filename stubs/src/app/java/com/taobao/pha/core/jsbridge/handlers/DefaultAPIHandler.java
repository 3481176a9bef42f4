// Stand-in for the PHA container's built-in JS API handler (com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler).
package com.taobao.pha.core.jsbridge.handlers;

import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

/** The handler used when the host sets none: it answers every call as unsupported (the interface's defaults). */
public class DefaultAPIHandler implements IBridgeAPIHandler {
}

/*
 * Route handler that also exposes a key and a name, and whose handle takes an extra string.
 */
package me.ele.newretail.common.prefetch;

import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;

public interface PreloadRouteHandler extends RouteHandler {
    String getKey();

    String getName();

    void handle(UriRequest uriRequest, String str) throws Exception;
}

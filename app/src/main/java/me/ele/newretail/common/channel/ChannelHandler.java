/*
 * Routed channel contract: a name, a channel code, and a preload step run before opening.
 */
package me.ele.newretail.common.channel;

import me.ele.router.Executor2;
import me.ele.router.RouteRequest;

public interface ChannelHandler extends Executor2 {

    String getChannelName();

    String getChannelUrl();

    void preload(RouteRequest request, String uri) throws Exception;
}

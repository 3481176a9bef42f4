package me.ele.application.route;

import me.ele.router.Routable;
import me.ele.router.RouterAlias;

/**
 * A second route path with the same behaviour as DiscoveryTabHandler.
 */
@Routable
@RouterAlias("eleme://discover")
public class DiscoverySchemeHandler extends DiscoveryTabHandler {
}

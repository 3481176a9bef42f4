package me.ele.application.route;

import me.ele.router.Route;
import me.ele.router.RouteAlias;

/**
 * A second alias with identical behaviour. All logic is inherited from DiscoveryTabRoute.
 */
@Route
@RouteAlias(value = "eleme://discover")
public class DiscoverRoute extends DiscoveryTabRoute {

}

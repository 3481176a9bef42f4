package me.ele.application.route;

import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://discover")
public class DiscoveryRoute extends DiscoveryTabRoute {
}

package me.ele;

import me.ele.router.UriRequest;

/**
 * Handles the URLs of one route. The router runs it as a {@link me.ele.router.RouteHandler}: the
 * request reaches {@link #handle} as a {@link UrlRouter}. Implementations override one of
 * handle, route and open.
 */
public interface RouteHandler extends me.ele.router.RouteHandler {

    @Override
    default void execute(UriRequest request) throws Exception {
        handle(new UrlRouter(request));
    }

    default void handle(UrlRouter router) throws Exception {
        route(router);
    }

    default void route(UrlRouter router) throws Exception {
        open(router);
    }

    default void open(UrlRouter router) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " handles no route");
    }

    /** Starts the route's activity, as {@link me.ele.router.RouteHandler.NavigationHelper} does. */
    class Helper {
        public static void startActivity(UrlRouter router, RouteHandler source, Class<?> target) {
            NavigationHelper.dispatchTo(router.getRequest(), source, target);
        }
    }

    class ActivityStarter {
        public static void start(UrlRouter router, RouteHandler source, Class<?> target) {
            Helper.startActivity(router, source, target);
        }
    }
}

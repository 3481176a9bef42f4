package me.ele.base.utils;

import android.content.Context;

import me.ele.router.Router;

/** Opens a URL of the program's router at once ({@link Router#open}), or starts a route to fill in. */
public class UrlRouter {

    protected UrlRouter() {
    }

    public static void open(Context context, String url) {
        Router.open(context, url);
    }

    public static void dispatch(Context context, String url) {
        open(context, url);
    }

    public static void dispatchUrl(Context context, String url) {
        open(context, url);
    }

    public static me.ele.UrlRouter.RouteBuilder build(Context context, String url) {
        return me.ele.UrlRouter.build(context, url);
    }

    public static me.ele.UrlRouter.RouteBuilder route(Context context, String url) {
        return me.ele.UrlRouter.route(context, url);
    }
}

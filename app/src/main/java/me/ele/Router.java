package me.ele;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The program's router under the name the search and shop views use: {@link #open} opens a URL
 * at once ({@link me.ele.router.Router}), {@link #build} starts a route to fill in ({@link UrlRouter}).
 */
public class Router {

    protected Router() {
    }

    public static void init(Gson gson) {
        me.ele.router.Router.setGson(gson);
    }

    public static void open(Context context, String url) {
        me.ele.router.Router.open(context, url);
    }

    public static void route(Context context, String url) {
        open(context, url);
    }

    public static boolean canOpen(Context context, String url) {
        return me.ele.router.Router.canOpen(context, url);
    }

    public static UrlRouter.RouteBuilder build(Context context, String url) {
        return UrlRouter.build(context, url);
    }
}

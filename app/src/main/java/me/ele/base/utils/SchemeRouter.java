package me.ele.base.utils;

import android.content.Context;

import me.ele.router.Router;

/** Opens a scheme or web URL through the program's router at once. */
public class SchemeRouter {

    protected SchemeRouter() {
    }

    public static void open(Context context, String url) {
        Router.open(context, url);
    }

    public static void route(Context context, String url) {
        Router.open(context, url);
    }
}

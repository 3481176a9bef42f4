package me.ele.omniknight;

/** Binds views and injects members under the name the order, shop and booking views use; see {@link me.ele.base.ViewBinder}. */
public class ViewBinder extends me.ele.base.ViewBinder {

    protected ViewBinder() {
    }
}

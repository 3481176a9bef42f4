package me.ele.base;

/** Binds views and injects members under the name some views use; see {@link ViewBinder}. */
public class AppInjector extends ViewBinder {

    protected AppInjector() {
    }
}

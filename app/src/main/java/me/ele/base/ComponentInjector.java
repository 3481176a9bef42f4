package me.ele.base;

/** Binds views and injects members under the name some views and view models use; see {@link ViewBinder}. */
public class ComponentInjector extends ViewBinder {

    protected ComponentInjector() {
    }
}

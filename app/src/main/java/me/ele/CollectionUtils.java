package me.ele;

/** Null-safe collection checks under the name most of the program's views use. */
public class CollectionUtils extends me.ele.base.utils.CollectionUtils {

    protected CollectionUtils() {
    }
}

package me.ele.base.utils;

/** The activity of a view or context under the name some views use; see {@link ActivityUtils2}. */
public class ContextUtil extends ActivityUtils2 {

    protected ContextUtil() {
    }
}

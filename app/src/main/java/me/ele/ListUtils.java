package me.ele;

/** Null-safe list checks under the name some views use; see {@link me.ele.base.utils.ListUtils}. */
public class ListUtils extends me.ele.base.utils.ListUtils {

    protected ListUtils() {
    }
}

package me.ele;

/** String checks and formatting under the name some views use; see {@link me.ele.base.utils.StringUtils2}. */
public class StringUtils extends me.ele.base.utils.StringUtils2 {

    protected StringUtils() {
    }
}

/*
 * String keys for recover-nav settings; the first four equal RecoverModel's keys, while page_list
 * differs from its page_scheme_list.
 */
package me.ele.base.recovernav;

public class RecoverNavKeys {
    public final static String KEY_ENABLE = "enable";
    public final static String KEY_DURATION = "duration";
    public final static String KEY_DISTANCE = "distance";
    public final static String KEY_MAX_COUNT = "max_count";
    public final static String KEY_PAGE_LIST = "page_list";
}

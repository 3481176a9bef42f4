/*
 * Holds integer view-type constants: a final base of 1000 and non-final static values from 1002 to
 * 1007.
 */
package me.ele.search.views.hotwords;

public class HotWordsViewTypes {
    public static final int VIEW_TYPE_BASE = 1000;
    public static int VIEW_TYPE_1002 = 1002;
    public static int VIEW_TYPE_1003 = 1003;
    public static int VIEW_TYPE_1004 = 1004;
    public static int VIEW_TYPE_1005 = 1005;
    public static int VIEW_TYPE_1006 = 1006;
    public static int VIEW_TYPE_1007 = 1007;
}

package me.ele.base;

/**
 * The module log utility under a second base name; a(tag, msg) writes as log(tag, msg) does.
 */
public class Logger2 extends LogUtil2 {

    public static void a(String tag, String msg) {
        log(tag, msg);
    }
}

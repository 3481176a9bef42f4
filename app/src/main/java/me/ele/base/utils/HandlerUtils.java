package me.ele.base.utils;

/** The main thread's handler under the name some views use; see {@link MainHandler2}. */
public class HandlerUtils extends MainHandler2 {

    protected HandlerUtils() {
    }
}

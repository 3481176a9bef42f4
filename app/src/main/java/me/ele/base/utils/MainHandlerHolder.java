package me.ele.base.utils;

/** The main thread's handler under the name some order and shop views use; see {@link MainHandler2}. */
public class MainHandlerHolder extends MainHandler2 {

    protected MainHandlerHolder() {
    }
}

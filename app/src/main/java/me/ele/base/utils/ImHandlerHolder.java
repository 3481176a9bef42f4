package me.ele.base.utils;

/** The main thread's handler under the name the order detail and IM views use; see {@link MainHandler2}. */
public class ImHandlerHolder extends MainHandler2 {

    protected ImHandlerHolder() {
    }
}

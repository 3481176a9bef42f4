package me.ele.android.lmagex.utils;

/** The main-thread handler under the name some callers use; see {@link MainThreads}. */
public class HandlerUtils extends MainThreads {
}

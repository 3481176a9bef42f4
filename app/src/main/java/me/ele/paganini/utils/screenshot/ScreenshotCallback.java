package me.ele.paganini.utils.screenshot;

/**
 * One-string callback. StringCallbackAdapter, ResultCallback and PaganiniInner$4$1 implement it,
 * each with a native a(String).
 */
public interface ScreenshotCallback {
    void a(String result);
}

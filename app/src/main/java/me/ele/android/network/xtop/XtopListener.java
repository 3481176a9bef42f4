package me.ele.android.network.xtop;

/** The callback that an xtop proxy method takes as its last argument to run asynchronously. */
public interface XtopListener<T> extends XtopCallback<T> {
}

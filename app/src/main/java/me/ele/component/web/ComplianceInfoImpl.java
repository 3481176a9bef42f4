package me.ele.component.web;

import android.content.Context;

/** A pool of web views: hands one out for a context, takes it back, and frees some under memory pressure. */
public interface ComplianceInfoImpl<T> {

    T obtain(Context context);

    void recycle(T webView);

    /** Frees pooled views for the given memory trim level. */
    void trim(int level);
}

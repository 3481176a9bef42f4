/*
 * Holds a URL and an Android Context as a mutable pair, filled either by the two-argument
 * constructor or by the setters; nothing here checks either value for null.
 */
package com.taobao.android.pissarro.adaptive.download;

import android.content.Context;

public class Options {
    private String url;

    private Context context;

    /**
     * Leaves both fields null until the setters are called.
     */
    public Options() {
    }

    public Options(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

package com.ut.mini;

/**
 * Marks set on a tracked page; UT_H5_IN_WebView says the page is a web page inside a WebView,
 * whose page events the web side reports itself.
 */
public enum UTPageStatus {
    UT_H5_IN_WebView
}

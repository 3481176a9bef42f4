/*
 * Shows an error view on a page from an int code and four strings, and hides it.
 */
package com.alibaba.triver.impl;

import com.alibaba.ariver.app.api.Page;

public interface TriverErrorView {

    Object showErrorView(Page p0, int p1, String p2, String p3, String p4, String p5);

    Object hideErrorView(Page p0);
}

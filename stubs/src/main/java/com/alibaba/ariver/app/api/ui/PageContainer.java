// Stand-in for the mini-app kernel's app UI API (com.alibaba.ariver.app.api.ui): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.app.api.Page;

import android.view.View;
import android.view.ViewGroup;

/** The view that holds a page. */
public interface PageContainer {

    ViewGroup getView();

    default void attachPage(Page page) { }

    default void addRenderView(View child) { }
}

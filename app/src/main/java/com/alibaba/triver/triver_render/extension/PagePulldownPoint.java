/*
 * Extension hook taking an App and an int; the default returns null.
 */
package com.alibaba.triver.triver_render.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import com.alibaba.ariver.app.api.App;

public interface PagePulldownPoint extends Extension {

    default Object onReachPullRefreshDistance(App p0, int p1) { return null; }
}

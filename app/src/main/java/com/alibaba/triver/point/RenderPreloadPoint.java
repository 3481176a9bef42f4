/*
 * Extension with one hook taking an App; the default does nothing and returns null.
 */
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

import com.alibaba.ariver.app.api.App;

public interface RenderPreloadPoint extends Extension {

    default Object onPreloadRender(App p0) { return null; }
}

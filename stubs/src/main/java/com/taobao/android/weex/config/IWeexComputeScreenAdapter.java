// Stand-in for the weex engine's screen-size hook (com.taobao.android.weex.config.IWeexComputeScreenAdapter).
package com.taobao.android.weex.config;

import android.graphics.Rect;

/** A host hook that the rendering engine asks for the screen area to lay pages out in. */
public interface IWeexComputeScreenAdapter {

    /** The current screen area, or null to let the engine measure it itself. */
    Rect computeCurrentScreenMetrics();
}

// Stand-in for the weex engine's screen-size hook (com.taobao.android.weex.config.IWeexComputeScreenAdapter).
package com.taobao.android.weex.config;

/** A host hook that the rendering engine would ask for the screen size; the engine is not here, so nothing asks. */
public interface IWeexComputeScreenAdapter {
}

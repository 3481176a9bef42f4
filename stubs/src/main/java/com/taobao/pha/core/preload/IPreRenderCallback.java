// Stand-in for the PHA container's pre-render query (com.taobao.pha.core.preload.IPreRenderCallback).
package com.taobao.pha.core.preload;

/** Tells whether a page has been rendered ahead of time. */
public interface IPreRenderCallback {
    boolean isPreRender(String url);
}

/*
 * Receives an embed view's render outcome: an error message, or its id, type and bounds.
 */
package com.alibaba.triver.triver_render.embedview;

public interface EmbedViewRenderCallback {

    void onError(String errorMsg);

    void onRender(String id, String type, int x, int y, int width, int height);

}

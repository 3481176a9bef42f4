package com.taobao.taopai.mediafw;

/**
 * Receives the render state changes of the compositor.
 */
public interface RenderStateOutputLink {
    void renderStateNotify(int state, Object target);
}

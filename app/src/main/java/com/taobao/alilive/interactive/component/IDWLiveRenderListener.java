package com.taobao.alilive.interactive.component;

/**
 * Told when an interactive component of the live room has rendered (the component, whose view the
 * room then shows) or failed to render (the reason).
 */
public interface IDWLiveRenderListener {
    void onRenderSuccess(DWComponent component);

    void onRenderError(String errorMsg);
}

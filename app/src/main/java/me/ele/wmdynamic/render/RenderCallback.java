package me.ele.wmdynamic.render;

/**
 * Told whether a dynamic template instance rendered.
 */
public interface RenderCallback {

    void onSuccess(DynamicInstance instance);

    void onFailure(DynamicInstance instance);
}

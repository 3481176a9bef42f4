package com.taobao.tixel.api.stage.compat;

/**
 * Smooths and whitens skin with the given parameters.
 */
public interface SkinBeautifierLayer extends Layer {
    void setBeautifierParameterSet(float[] parameterSet);
}

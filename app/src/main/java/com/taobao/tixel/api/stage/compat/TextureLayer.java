package com.taobao.tixel.api.stage.compat;

import androidx.annotation.Nullable;

/**
 * Layer fed either by a texture with an optional matrix or by raw camera bytes.
 */
public interface TextureLayer extends Layer {

    void setTexture(int texture, int type, @Nullable float[] matrix);

    void setSize(int width, int height);

    void setCameraData(byte[] data, int length, int rotation, boolean flip);

}

package com.taobao.tixel.api.stage.compat;

/**
 * Applies a colour lookup table, read from the given file, to each frame.
 */
public interface ColorTableFilterLayer extends Layer {
    void setColorTablePath(String path);
}

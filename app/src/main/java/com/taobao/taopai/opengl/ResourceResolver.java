/*
 * Loads shader source text from the app's assets, resolving names under the shader asset folder.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;

public class ResourceResolver
{
    static final String SHARER_PREFIX = "taopai/stage/shader/";

    private final AssetManager assets;

    public ResourceResolver(android.content.res.AssetManager assets) {
        this.assets = assets;
    }

    /**
     * For example, "a.frag" is read from "taopai/stage/shader/a.frag"; read failures propagate as
     * IOException.
     */
    public String getShaderSource(String name) throws IOException {
        return AssetUtil.getString(assets, SHARER_PREFIX + name);
    }

}

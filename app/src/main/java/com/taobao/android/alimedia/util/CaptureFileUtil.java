/*
 * Loads a shader source as a string from the app's assets under a fixed shader folder, returning
 * an empty string when reading fails.
 */
package com.taobao.android.alimedia.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;

public class CaptureFileUtil {
    private static final String PATH_PREFIX = "taopai/alimedia/shader/";

    public static String readShader(Context context, String resName) {
        AssetManager assetManager = context.getAssets();

        try {
            // The name is appended to the prefix, so "a.glsl" is read from
            // "taopai/alimedia/shader/a.glsl".
            return AssetUtil.getString(assetManager, PATH_PREFIX + resName);
        } catch (IOException e) {
            // a missing or unreadable shader yields an empty source
        }
        return "";
    }
}

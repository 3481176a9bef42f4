/*
 * Reads a whole asset, given by its name, into a String or byte array through IOUtil, closing the
 * stream itself.
 */
package com.taobao.tixel.android.res;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.taobao.tixel.io.IOUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
    @NonNull
    public static String getString(AssetManager assetManager, String filename) throws IOException {
        // AssetManager.open throws IOException for a missing asset, and that exception propagates
        // to the caller.
        InputStream inputStream = assetManager.open(filename);
        try {
            return IOUtil.toString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    @NonNull
    public static byte[] getByteArray(AssetManager assetManager, String filename) throws IOException {
        InputStream inputStream = assetManager.open(filename);
        // This uses the same ownership as getString: the stream is opened and closed here, and
        // only the copied bytes are returned.
        try {
            return IOUtil.toByteArray(inputStream);
        } finally {
            inputStream.close();
        }
    }
}

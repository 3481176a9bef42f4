/*
 * Reads a whole asset file into a byte array, or returns null if opening or reading it fails.
 */
package me.ele.wmdynamic.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Description: assets资源读取器
 */
public class AssetReader {
    public static byte[] readAsset(Context context, String assetName) {
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            // The buffer is sized from `available()` and filled by a single `read` call.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

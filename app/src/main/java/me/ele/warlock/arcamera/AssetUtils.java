/*
 * Copies an asset to dstPath in 1 KB chunks, replacing any existing file, and then makes the copy
 * readable for its owner. Failures to open or read propagate as IOException.
 */
package me.ele.warlock.arcamera;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static String libraryName = "AliNNJava";

    public static void copyAsset(Context context, String srcName, String dstPath) throws IOException {
        InputStream inputStream = context.getAssets().open(srcName);
        File outFile = new File(dstPath);
        FileOutputStream outputStream = new FileOutputStream(outFile);

        int len = -1;
        byte[] buf = new byte[1024];
        while ((len = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }
        outputStream.flush();
        inputStream.close();
        outputStream.close();
        outFile.setReadable(true);
    }

}

/*
 * Copies a single asset to the given file path in 1 KB chunks, overwriting the target, and then
 * marks it readable.
 */
package me.ele.warlock.arcamera;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    public static String LIBRARY_NAME = "AliNNJava";

    public static void copyAsset(Context context, String assetSrc, String filePath)
            throws IOException {
        InputStream myInput;

        myInput = context.getAssets().open(assetSrc);

        File outFile = new File(filePath);
        FileOutputStream myOutput = new FileOutputStream(outFile);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; the partial final chunk is written using its actual
        // length.
        while ((length = myInput.read(buffer)) != -1) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myInput.close();
        myOutput.close();

        outFile.setReadable(true);
    }

}

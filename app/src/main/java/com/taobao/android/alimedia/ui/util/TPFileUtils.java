/*
 * Copies an asset tree from the APK into a directory on disk. doCopy lists the asset path and
 * tries to stream each entry as a file through copy. When opening or copying throws an
 * IOException, it treats the entry as a directory, creates it and recurses into it.
 */
package com.taobao.android.alimedia.ui.util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TPFileUtils {
    /**
     * 复制目录
     */
    public static void doCopy(AssetManager assets, String assetPath, File outputDir) throws Exception {
        String[] filenames = assets.list(assetPath);
        for (String filename : filenames) {
            File outFile = new File(outputDir, filename);
            String inFile = assetPath + File.separator + filename;
            // An empty assetPath names the asset root, so the child path is the bare name rather
            // than one with a leading separator, such as "/a.png".
            if (assetPath.equals("")) {
                inFile = filename;
            }
            Log.e("tag", "========= assets: " + assetPath + "  filename: " + filename + " infile: " + inFile + " outFile: " + outFile);
            try (
                    InputStream in = assets.open(inFile);
                    OutputStream out = new FileOutputStream(outFile)) {
                copy(in, out);
            } catch (IOException e) {
                // 无法作为文件复制时视为目录，递归复制
                outFile.mkdir();
                // Any IOException takes this branch, including a write failure on a real file.
                doCopy(assets, inFile, outFile);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks; read returns -1 only at end of stream, and writing exactly length
        // bytes drops the stale tail of buf after a short last read.
        byte[] buf = new byte[1024];
        int length;
        while ((length = in.read(buf)) != -1) {
            out.write(buf, 0, length);
        }
    }
}

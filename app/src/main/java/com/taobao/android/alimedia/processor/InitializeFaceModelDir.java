/*
 * Copies an asset folder into a temporary directory and then renames it to the destination. It
 * runs as a Runnable handed to a background executor.
 */
package com.taobao.android.alimedia.processor;

import android.content.res.AssetManager;
import android.util.Log;

import com.taobao.android.alimedia.ui.util.TPFileUtils;

import java.io.File;

public class InitializeFaceModelDir implements Runnable {

    private static final String TAG = "FaceModel";
    private final AssetManager assets;
    private final String baseDir;
    private final File destDir;
    private final File tempDir;


    public InitializeFaceModelDir(AssetManager assets,
                                  String baseDir,
                                  final File destDir,
                                  File tempDir) {
        this.assets = assets;
        this.baseDir = baseDir;
        this.destDir = destDir;
        this.tempDir = tempDir;
    }

    @Override
    public void run() {
        // Any failure, Errors included, is logged and swallowed so it never propagates out of the
        // executor's thread.
        try {
            guardedRun();
        } catch (final Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    // Copy into a temporary directory first so the destination only appears once complete
    private void guardedRun() throws Exception {
        tempDir.mkdirs();

        TPFileUtils.doCopy(assets, baseDir, tempDir);
        tempDir.renameTo(destDir);
    }
}

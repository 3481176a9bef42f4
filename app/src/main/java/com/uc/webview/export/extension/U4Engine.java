package com.uc.webview.export.extension;

import android.content.Context;

import java.io.File;

/**
 * The web kernel's loader. The UC kernel is not had here (pages draw with the platform WebView), so
 * nothing is ever extracted; this only names where a packed kernel would be extracted to.
 */
public class U4Engine {
    private U4Engine() {
    }

    /**
     * The folder a packed kernel file is extracted into: one folder per file name, size and date
     * under the app's private kernel folder, so that a changed file gets a fresh folder. It is
     * not created.
     */
    public static File getExtractDir(Context context, File compressedFile) {
        File root = new File(context.getApplicationInfo().dataDir, "app_ucmsdk/u4");
        String name = compressedFile.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(root, name + "_" + compressedFile.length() + "_" + compressedFile.lastModified());
    }
}

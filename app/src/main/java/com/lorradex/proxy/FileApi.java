package com.lorradex.proxy;

import android.content.Context;
import java.io.File;

/**
 * Hands out the files of the app's cache, data, files and temp folders. StorageFileProvider carries its calls across a Function.
 */
public interface FileApi {
    File getCacheFile(Context param1, boolean param2, String param3);

    File getDataFile(Context param1, boolean param2, String param3);

    File getFilesFile(Context param1, boolean param2, String param3);

    File getNamedFile(Context param1, String param2, boolean param3, String param4);

    File getTempFile(Context param1, boolean param2, String param3);
}

package com.taobao.android.sopatch.storage;

import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import java.io.File;

/**
 * Where patch archives, extracted libraries, temporary files and the cached configure live.
 */
public interface FileStorage {
    void deleteInvalidFiles();

    File getTmpFile(String name);

    File getSoFile(SoPatchSoText soText);

    File getZipFile(SoPatchZipText zipText);

    File getSoPatchCacheFile();
}

/*
 * Declares a cache of downloaded content keyed by type, id and URL, with a synchronous lookup and
 * two asynchronous adds.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

import java.io.File;

public interface DownloadableContentCache {
    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    public File getCachedPath(int type, @NonNull String id, @NonNull String url);

    /**
     * The returned Single emits one File or an error.
     */
    @NonNull
    public Single<File> addFileToCache(int type, @NonNull String id, @NonNull String url);

    @NonNull
    public Single<File> addArchiveToCache(int type, @NonNull String id, @NonNull String url);
}

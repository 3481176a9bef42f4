/*
 * Storage for cached downloaded content: it maps a suite, name and extension to a file path,
 * provides temporary paths, and creates a maintenance job.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.NonNull;

import io.reactivex.Completable;

import java.io.File;

public interface CacheStorage {
    @NonNull Completable createMaintenanceJob();

    @NonNull File resolveContentPath(@NonNull String suite, @NonNull String name, @NonNull String extension);

    @NonNull File getTemporaryContentPath(@NonNull File path, @NonNull String extension);
}

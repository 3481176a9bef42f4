/*
 * Read access to the current row's columns by column name; text and blob values may come back
 * null, while numeric getters return primitives.
 */
package com.taobao.themis.kernel.db;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RowReader {

    @Nullable
    String getString(@NotNull String columnName);

    long getLong(@NotNull String columnName);

    int getInt(@NotNull String columnName);

    double getDouble(@NotNull String columnName);

    @Nullable
    byte[] getBlob(@NotNull String columnName);

}

/*
 * Converts the current row, read through a RowReader, into one object of type T.
 */
package com.taobao.themis.kernel.db;

import org.jetbrains.annotations.NotNull;

public interface RowMapper<T> {

    T map(@NotNull RowReader rowReader);

}

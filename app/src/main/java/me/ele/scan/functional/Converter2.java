/*
 * Converts a non-null From into a To result that may be null.
 */
package me.ele.scan.functional;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Converter2<To, From> {
    @Nullable
    To convert(@NonNull From from);
}

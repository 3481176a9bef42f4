/*
 * Converts a non-null From value into a To, which may be null.
 */
package me.ele.scan.util.function;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Converter2<To, From> {

    @Nullable
    To convert(@NonNull From from);

}

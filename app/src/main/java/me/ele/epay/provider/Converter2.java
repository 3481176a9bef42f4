package me.ele.epay.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A provider to provide instance of other types.
 */
public interface Converter2<To, From> {
  /**
   * May return null, so callers must check the result.
   */
  @Nullable To convert(@NonNull From from);
}

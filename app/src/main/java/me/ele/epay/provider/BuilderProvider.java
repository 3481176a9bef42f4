package me.ele.epay.provider;

import androidx.annotation.NonNull;

/**
 * Provides a builder instance.
 */
public interface BuilderProvider<Builder> {
  /**
   * Must never return null, so callers may use the result unchecked.
   */
  @NonNull
  Builder get();
}

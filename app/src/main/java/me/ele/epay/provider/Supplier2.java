package me.ele.epay.provider;

import androidx.annotation.NonNull;

/**
 * A {@code Supplier} is a behavior to return an instance.
 */
public interface Supplier2<T> {
  /**
   * Must never return null, so callers may use the result unchecked.
   */
  @NonNull T get();
}

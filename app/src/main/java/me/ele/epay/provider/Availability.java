package me.ele.epay.provider;

import androidx.annotation.Nullable;

/**
 * An object which is available or not available.
 */
public interface Availability {
  /**
   * Null counts as unavailable, so callers can test an optional object without a separate null
   * check.
   */
  static <T extends Availability> boolean checkAvailable(@Nullable T availability) {
    return availability != null && availability.available();
  }

  /**
   * Checks whether an object is available or not.
   *
   * @return true if an object is available, false otherwise
   */
  boolean available();
}

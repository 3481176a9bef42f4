/*
 * Exposes a static accessor that always returns null.
 */
package me.ele.im.location;

public class PlaceholderHolder {
  PlaceholderHolder( ) {
  }

  public static Object getPlaceholder( ) {
    return null;
  }
}

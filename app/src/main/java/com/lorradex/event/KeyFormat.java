/*
 * Builds scenario-scoped keys "scenario#targetId", so ("a", 3) gives "a#3"; a null scenario is
 * written as "__null__".
 */
package com.lorradex.event;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1868, 57})
public final class KeyFormat {

  public static String buildKey(String scenario, int targetId) {
    String s = scenario == null ? "__null__" : scenario;
    return s + "#" + targetId;
  }

  public static String buildPrefix(String scenario) {
    String s = scenario == null ? "__null__" : scenario;
    return s + "#";
  }
}

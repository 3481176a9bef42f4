/*
 * Creates a new StringBuilder that already holds the given first string.
 */
package com.alibaba.security.biometrics.service.build;

public class StringBuilderUtil {

  public static StringBuilder createBuilder(String first) {
    return new StringBuilder().append(first);
  }

}

/*
 * String-valued map whose values are built by decoding raw bytes as UTF-8.
 */
package com.lorrezo.dynamic.mistx.util;

import java.nio.charset.StandardCharsets;

public class JNIMap extends AbsJNIMap<String> {

  @Override
  protected String createValue(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  @Override
  public String put(String key, byte[] data) {
    return super.put(key, data);
  }
}

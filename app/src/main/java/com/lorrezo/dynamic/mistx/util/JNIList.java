/*
 * Decodes raw byte arrays as UTF-8 strings, appends them to the list and returns the decoded
 * value.
 */
package com.lorrezo.dynamic.mistx.util;

import java.nio.charset.StandardCharsets;

public class JNIList extends AbsJNIList<String> {
  @Override
  protected String createValue(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  @Override
  public String add(byte[] bytes) {
    String value = createValue(bytes);
    super.add(value);
    return value;
  }
}

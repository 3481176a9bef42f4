/*
 * Pairs a raw byte payload with an integer type tag.
 */
package com.lorrezo.dynamic.mistx.util;

public class JNIProp {
  public int type;
  public byte[] data;
}

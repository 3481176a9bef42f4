/*
 * Mutable string key and value pair, set at construction and changeable through setters; nothing
 * stops either being null.
 */
package me.ele.service.tracking.model;

public class KeyValuePair {

  private String key;
  private String value;

  public KeyValuePair(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}

/*
 * Mutable string-keyed value bag with chainable put calls, compared and hashed by its map
 * contents.
 */
package me.ele.progressive;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Data2 implements Serializable {

  /**
   * The no-argument Success and Failure constructors share this one instance, so a put on it is
   * seen through every such result.
   */
  public static final Data2 EMPTY = new Data2();

  private final Map<String, Object> mData = new HashMap<>();

  public Data2 put(String key, Object value) {
    mData.put(key, value);
    return this;
  }

  /**
   * Copies other's entries and overwrites equal keys; a null argument leaves this bag unchanged.
   */
  public Data2 putAll(Data2 other) {
    if (other != null) {
      mData.putAll(other.mData);
    }
    return this;
  }

  public Object get(String key) {
    return mData.get(key);
  }

  @Override
  public String toString() {
    return "Data[" + mData + "]";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Data2 other = (Data2) o;
    return Objects.equals(mData, other.mData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mData);
  }
}

/*
 * Holds a read-only key and value. The of method captures both in an anonymous implementation that
 * ScanLog prints.
 */
package me.ele.scan.log;

public interface LogItem {
  String key();

  Object value();

  static LogItem of(String key, Object value) {
    return new LogItem() {
      @Override
      public String key() {
        return key;
      }

      @Override
      public Object value() {
        return value;
      }
    };
  }
}

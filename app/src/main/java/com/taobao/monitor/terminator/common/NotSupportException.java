/*
 * Unchecked exception with no message or cause, so code throwing it needs no throws clause.
 */
package com.taobao.monitor.terminator.common;

public class NotSupportException extends RuntimeException {

  public NotSupportException() {
    super();
  }
}

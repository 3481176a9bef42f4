/*
 * A checked exception that carries only a message string and no cause.
 */
package com.prineren.signature;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SignatureCheckException extends Exception {

  static {
    ReportUtil.addClassCallTime(591788074);
  }

  public SignatureCheckException(String message) {
    super(message);
  }
}

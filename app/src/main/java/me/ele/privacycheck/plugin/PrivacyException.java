/*
 * Checked exception whose message ends with the code's enum name, e.g. "x ERROR_CODE:
 * ERROR_CODE_UNKNOWN"; the code is not kept separately.
 */
package me.ele.privacycheck.plugin;

public class PrivacyException extends Exception {

  public enum ErrorCode {
    ERROR_CODE_UN_SUPPORTED_TYPE,
    ERROR_CODE_ILLEGAL_PARAMS,
    ERROR_CODE_UNKNOWN
  }

  public PrivacyException(String message, ErrorCode errorCode) {
    super(message + " ERROR_CODE: " + errorCode);
  }
}

/*
 * Checked exception whose message ends with " ERROR_CODE: " and the code's name; the code is not
 * kept separately, so it survives only in the message.
 */
package me.ele.privacycheck.windvane;

public class PermissionException extends Exception {
    public PermissionException(String msg, ErrorCode errorCode) {
        super(msg + " ERROR_CODE: " + errorCode);
    }

    public enum ErrorCode {
        ERROR_CODE_UN_SUPPORTED_TYPE,
        ERROR_CODE_ILLEGAL_PARAMS,
        ERROR_CODE_UNKNOWN,
        ;
    }
}

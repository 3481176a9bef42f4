/*
 * Holds an error code and message as a plain value; both fields are set once in the constructor
 * and have no setters, so an instance does not change after creation.
 */
package com.taobao.android.rtqandroid.model.error;

/**
 * RTQ 错误信息.
 * <p>
 * 包含错误码和错误描述。
 */
public class RTQErrorInfo {

    private int code;
    private String message;

    public RTQErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RTQErrorInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}

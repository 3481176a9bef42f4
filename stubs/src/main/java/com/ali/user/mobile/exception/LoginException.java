/* Stand-in for the sign-in SDK: a failed sign-in (a result, not a thrown exception), with its code and the server's answer. */
package com.ali.user.mobile.exception;

public class LoginException<T> {
    private final int code;
    private final String msg;
    private final T orginResponse;

    public LoginException(int code, String msg) {
        this(code, msg, null);
    }

    public LoginException(int code, String msg, T orginResponse) {
        this.code = code;
        this.msg = msg;
        this.orginResponse = orginResponse;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getOrginResponse() {
        return orginResponse;
    }
}

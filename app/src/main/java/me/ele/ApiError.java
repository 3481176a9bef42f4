package me.ele;

import me.ele.base.error.ApiException;

/**
 * An error that the server answered for a request: the HTTP status code, the error's name (the
 * code the server gives it) and its message, which is also the text shown to the user.
 */
public class ApiError extends ApiException {

    private final int code;
    private final String name;

    public ApiError(String message) {
        this(0, null, message);
    }

    public ApiError(int code, String name, String message) {
        super(message);
        this.code = code;
        this.name = name;
    }

    public ApiError(Throwable cause) {
        super(cause);
        this.code = 0;
        this.name = null;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String readableMessage() {
        return super.getMessage();
    }
}

package me.ele;

/** An {@link ApiError} of the order and shop services, under the name their callbacks use. */
public class ApiError2 extends ApiError {

    public ApiError2(String message) {
        super(message);
    }

    public ApiError2(int code, String name, String message) {
        super(code, name, message);
    }

    public ApiError2(Throwable cause) {
        super(cause);
    }
}

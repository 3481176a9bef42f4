// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

import java.util.Map;

/** A failed call: its error code, message and data. */
public class ErrorResult extends ExecuteResult {
    public static final int STATUS_CODE = 500;

    private final String code;
    private final String msg;

    public ErrorResult(String code) {
        this(code, null, null);
    }

    public ErrorResult(String code, String msg) {
        this(code, msg, null);
    }

    @SuppressWarnings("unchecked")
    public ErrorResult(String code, String msg, Object data) {
        super(STATUS_CODE, data instanceof Map ? (Map<String, ?>) data : null, "onError");
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getErrorCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public Map<String, Object> toFormattedData() {
        Map<String, Object> m = super.toFormattedData();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    @Override
    public String toString() {
        return "ErrorResult(" + code + ", " + msg + ")";
    }

    /** The errors that every ability may give. */
    public static final class StandardError {
        private StandardError() {
        }

        public static ErrorResult paramsInvalid(String msg) {
            return new ErrorResult("400", msg == null ? "params invalid" : msg);
        }

        public static ErrorResult apiNotFound(String msg) {
            return new ErrorResult("404", msg == null ? "api not found" : msg);
        }

        public static ErrorResult containerPageNotFound(String msg) {
            return new ErrorResult("404", msg == null ? "container page not found" : msg);
        }

        public static ErrorResult containerInstanceNotFound(String msg) {
            return new ErrorResult("404", msg == null ? "container instance not found" : msg);
        }

        public static ErrorResult containerExtensionNotFound(String msg) {
            return new ErrorResult("404", msg == null ? "container extension not found" : msg);
        }

        public static ErrorResult megaException(String msg) {
            return new ErrorResult("500", msg == null ? "ability failed" : msg);
        }
    }
}

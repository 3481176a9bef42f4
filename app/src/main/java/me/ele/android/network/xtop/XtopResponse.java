package me.ele.android.network.xtop;

import java.util.List;
import java.util.Map;

/**
 * The answer to an xtop request: the body's code, result and error, with the HTTP code, headers
 * and raw bytes of the response. It succeeded when it carries no error and a 2xx code.
 */
public class XtopResponse<T> {

    private String id;
    private int code;
    private T result;
    private Error error;
    private int httpCode;
    private Map<String, List<String>> headerFields;
    private byte[] bytes;

    public boolean isSuccess() {
        return error == null && code >= 200 && code < 300;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        return "XtopResponse{id=" + id + ", code=" + code + ", httpCode=" + httpCode
                + ", result=" + result + ", error=" + error + "}";
    }

    /** The error of a failed request: its name or code, message and detail. */
    public static class Error {
        private String code;
        private String message;
        private String detail;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        @Override
        public String toString() {
            return "Error{code=" + code + ", message=" + message + ", detail=" + detail + "}";
        }
    }

    /** The same error under its longer name. */
    public static class XtopError extends Error {
    }
}

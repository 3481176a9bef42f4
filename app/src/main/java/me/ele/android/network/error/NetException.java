/*
 * Represents a failed network call as an exception tagged with an error type (network, service or
 * business), with an optional status code, response headers and either a response body object or
 * raw bytes. Static factories build each kind by chaining the fluent setters. response() turns an
 * exception back into a response object, so callers can handle a failure the same way as a reply.
 */
package me.ele.android.network.error;

import androidx.annotation.Nullable;

import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;

public class NetException extends LegacyException {
    /**
     * Stays -1 unless a factory that takes a code sets it; netError(Throwable) and both bizError
     * factories leave it at -1.
     */
    protected int code = -1;

    @Nullable private Headers2 respHeaders;
    @Nullable private ResponseBody2 responseBody;
    private byte[] responseBytes;
    private final ErrorType errorType;

    public NetException(String message, ErrorType errorType) {
        super(message);
        this.errorType = errorType;
    }

    public NetException(Throwable cause, ErrorType errorType) {
        super(cause);
        this.errorType = errorType;
    }

    /**
     * Protected, so only this class, subclasses and package code can set the code; it returns this
     * so the factories can chain calls.
     */
    protected NetException code(int code) {
        this.code = code;
        return this;
    }

    public NetException headers(Headers2 headers){
        this.respHeaders = headers;
        return this ;
    }

    public NetException responseBody(ResponseBody2 responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    public NetException responseBytes(byte[] bytes) {
        this.responseBytes = bytes;
        return this;
    }

    public int getCode() {
        return code;
    }

    /**
     * Get response headers, nullable
     * @return response headers
     */
    @Nullable
    public Headers2 getRespHeaders() {
        return respHeaders;
    }

    /**
     * Get response body, nullable
     * @return responseBody
     */
    @Nullable
    public ResponseBody2 getResponseBody(){
        return responseBody;
    }

    public byte[] getResponseBytes(){
        return responseBytes;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public static NetException netError(Throwable cause) {
        return new NetException(cause, ErrorType.NETWORK_ERROR);
    }

    public static NetException netError(String msg, int code) {
        // A null message becomes "null_msg" so the exception always carries a non-null message;
        // the bizError factories do not substitute one.
        return new NetException(msg == null ? "null_msg" : msg, ErrorType.NETWORK_ERROR).code(code);
    }

    public static NetException serviceError(Throwable cause, int code) {
        return new NetException(cause, ErrorType.SERVICE_ERROR).code(code);
    }

    public static NetException serviceError(String msg, int code) {
        return new NetException(msg == null ? "null_msg" : msg, ErrorType.SERVICE_ERROR).code(code);
    }

    public static NetException serviceError(String msg, int code, Headers2 headers, ResponseBody2 responseBody) {
        return new NetException(msg == null ? "null_msg" : msg, ErrorType.SERVICE_ERROR).code(code).headers(headers).responseBody(responseBody);
    }

    public static NetException serviceError(String msg, int code, Headers2 headers, byte[] responseBytes) {
        return new NetException(msg == null ? "null_msg" : msg, ErrorType.SERVICE_ERROR).code(code).headers(headers).responseBytes(responseBytes);
    }

    public static NetException bizError(String msg) {
        return new NetException(msg, ErrorType.BUSINESS_ERROR);
    }

    public static NetException bizError(Throwable cause) {
        return new NetException(cause, ErrorType.BUSINESS_ERROR);
    }

    /**
     * Builds a response from the exception's message and code, so serviceError("timeout", 504)
     * yields a response created from "timeout" and 504. Headers are copied only when present. A
     * body object takes precedence over raw bytes, so the bytes are used only when no body object
     * was attached.
     */
    public static Response2 response(NetException e) {
        Response2 response = Response2.create(e.getMessage(), e.getCode());
        if (e.getRespHeaders() != null) {
            response.setHeaders(e.getRespHeaders());
        }
        if (e.getResponseBody() != null) {
            response.setResponseBody(e.getResponseBody());
        }else if (e.getResponseBytes() != null){
            response.setBytes(e.getResponseBytes());
        }
        return response;
    }
}

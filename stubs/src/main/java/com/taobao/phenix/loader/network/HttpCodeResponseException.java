/*
 * Stand-in for the image loader's HttpCodeResponseException: a fetch answered with an HTTP code
 * other than success.
 */
package com.taobao.phenix.loader.network;

public class HttpCodeResponseException extends Exception {

    private final int httpCode;

    public HttpCodeResponseException(int httpCode) {
        super("http code " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}

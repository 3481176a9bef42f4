/*
 * Stand-in for the image picker SDK's Response: the status, error and body of one request.
 */
package com.taobao.android.pissarro.adaptive.network;

public class Response {
    private int statusCode;
    private String errorCode;
    private String errorMsg;
    private String data;

    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}

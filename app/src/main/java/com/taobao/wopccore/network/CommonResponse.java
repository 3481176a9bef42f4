package com.taobao.wopccore.network;

/**
 * The outcome of a synchronous mtop call: the parsed data on success, else the error code and
 * message.
 */
public class CommonResponse<T> {
    public boolean success;
    public T data;
    public String errorCode;
    public String errorMsg;
}

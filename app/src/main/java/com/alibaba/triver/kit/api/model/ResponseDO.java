package com.alibaba.triver.kit.api.model;

/** The answer to one RequestParams: the body bytes, and the error code and message on failure. */
public class ResponseDO {

    public boolean success;
    public byte[] data;
    public String errorCode;
    public String errorMsg;
}

package com.alibaba.triver.kit.api.network;

/** How one request ended: the parsed success body, or the error with the parsed failure body. */
public class CommonResponse<S, F> {

    public boolean success;

    public S successData;

    public String errorCode;

    public String errorMsg;

    public F errorData;
}

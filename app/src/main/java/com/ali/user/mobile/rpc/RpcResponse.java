package com.ali.user.mobile.rpc;

import java.io.Serializable;

/** The answer of the account service: its code, message, the next action and the returned value. */
public class RpcResponse<T> implements Serializable {
    public int code;
    public String message;
    public String actionType;
    public T returnValue;
}

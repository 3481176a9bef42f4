package com.taobao.wopccore.network;

import java.util.HashMap;

/**
 * The parameters of one mtop call: the body fields, and whether it is signed and needs a login.
 */
public abstract class MtopRequestParams {
    public boolean needEncode;
    public boolean needLogin;

    /** The fields sent as the request's JSON body. */
    public abstract HashMap<String, String> toMap();
}

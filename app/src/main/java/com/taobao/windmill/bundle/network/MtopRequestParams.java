package com.taobao.windmill.bundle.network;

import java.util.Map;

/**
 * The params of one mtop request of the container: the data that toMap gives, and whether the
 * request is sent encoded and with the user's session.
 */
public abstract class MtopRequestParams {
    public boolean needEncode;
    public boolean needLogin;

    public abstract Map<String, String> toMap();
}

/*
 * Result of a request; a null code marks it invalid.
 */
package com.o2o.ad.net.core.response;

public class NetResponse {

    public boolean isResponseInvalid() {
        return code == null;
    }

    public String code;
    public String codeMsg;
    public Object data;
}

/*
 * Request parameters that carry a weitao count and an identity as strings, both set by the
 * constructor.
 */
package com.taobao.taopai.business.request.weitao;

import java.io.Serializable;

public class WeitaoRemainParams implements Serializable {

    public String identity;
    public String weitaoCount;

    public WeitaoRemainParams(String weitaoCount, String identity) {
        this.weitaoCount = weitaoCount;
        this.identity = identity;
    }

}

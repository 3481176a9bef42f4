// Stand-in for the Alipay inside SDK's switch request (com.alipay.android.phone.inside.config.rpc.model): only the fields that the program sets.
package com.alipay.android.phone.inside.config.rpc.model;

/** The request for the client's switches: who the client is. */
public class SwitchInfoReqPbPB {
    public String productId;
    public String clientVersion;
    public String channelId;
    public String systemType;
    public String mobileBrand;
    public String mobileModel;
    public String osVersion;
    public String utdid;
}

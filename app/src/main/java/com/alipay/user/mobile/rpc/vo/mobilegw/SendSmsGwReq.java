package com.alipay.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

/**
 * mobilegw发送短信
 * 
 */
public class SendSmsGwReq extends GwCommonReq implements Serializable {

    /**用户手机cell*/
    public String mobile;
    /**类型*/
    public String type;
    /**clientId*/
    public String appKey;
}

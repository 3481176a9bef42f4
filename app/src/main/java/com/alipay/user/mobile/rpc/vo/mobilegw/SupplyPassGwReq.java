package com.alipay.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

/**
 * mobilegw补充支付密码
 * 
 */
public class SupplyPassGwReq extends GwCommonReq implements Serializable {

    /** 支付密码*/
    public String  paymentPassword;
    /** 服务密码*/
    public String  queryPassword;
    /** 免密支付状态（true表示打开）*/
    public boolean optionStatus;
    /**简单密码*/
    public String  simplePassword;
}

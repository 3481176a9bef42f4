/*
 * Adds its own success flag, code and msg to the inherited GwCommonRes fields.
 */
package com.alipay.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

/**
 * mobilegw补充支付密码（返回）
 * 
 */
public class SupplyPassGwRes extends GwCommonRes implements Serializable {
    public boolean success; // 成功标识
    public String  code; // 失败时的错误码
    public String  msg; // 失败时的提示信息
}

/*
 * Carries the gateway's SMS send outcome; code and msg describe failures.
 */
package com.alipay.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

/**
 * mobilegw发送短信的返回类
 * 
 */
public class SmsGwRes implements Serializable {

    public boolean success; // 成功标识
    public String  code; // 失败时的错误码
    public String  msg; // 失败时的提示信息
}

package com.alipay.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;
import java.util.Map;

/**
 * mobilegw响应结果基类
 * 
 */
public class GwCommonRes extends ToString implements Serializable {

    /** 服务内部错误默认值为0*/
    public int                resultStatus = 0;
    /** 服务内部返回的消息*/
    public String             memo;
    /** 服务端中返回的token*/
    public String             token;
    /** 用户手机号*/
    public String             mobileNo;
    /**额外信息*/
    public Map<String, String> extInfos;
}

package com.alipay.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

/**
 * mobilegw请求公共基类
 * 
 */
public class GwCommonReq implements Serializable {
}

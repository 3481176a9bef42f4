package com.alipay.android.phone.inside.api.model.alipaytrusttoken;

/**
 * 站点，目前支持taobao
 * 
 *
 */
public class Site {
    
    /**
     * taobao app
     */
    public static final String TAOBAO = "taobao";
}

/*
 * Serializable holder of two public string ids, itemId and contentId.
 */
package com.taobao.taopai.business.qianniu.bindnew;

import java.io.Serializable;

public class BindGoodsParams implements Serializable {

    /**
     * itemId
     */
    public String itemId;

    public String contentId;
}

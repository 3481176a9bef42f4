/*
 * Holds the item id string sent as the goods detail request parameter.
 */
package com.taobao.taopai.business.request.topic;

public class GoodsDetailRequestParams {
    public String itemNumId;

    public GoodsDetailRequestParams(String itemNumId) {
        this.itemNumId = itemNumId;
    }
}

/*
 * Serializable parameter pair for a tag request, naming the business type and the item id.
 */
package com.taobao.taopai.business.request.tag;

import java.io.Serializable;

public class TagRequestParams implements Serializable {

    public TagRequestParams(String bizType, String itemId) {
        this.bizType = bizType;
        this.itemId = itemId;
    }

    public String bizType;
    public String itemId;
}

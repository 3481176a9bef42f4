/*
 * Serializable publish settings: title, description, topic, SKU list, location and two boolean
 * flags.
 */
package com.taobao.taopai.business.project.json;

import com.taobao.taopai.business.request.location.LocationInfo;

import java.io.Serializable;

public class PublishOptions1 implements Serializable {

    public String videoTitle;
    public String videoDesc;
    public boolean saveToDCIM;
    public String topicId;
    public String topicName;
    public boolean pushToWeitao;
    public String skuList;
    public LocationInfo locationInfo;
}

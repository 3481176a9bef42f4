/*
 * Serializable parameters for a tag fetch: business type, tag type, an optional user id and the
 * query as a JSON string. The constructors chain together. The four-argument form calls the
 * three-argument form and then sets userId, and the three-argument form turns a TagJson into text
 * with fastjson. The TYPE_ constants are values for tagType.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class FetchTagsRequestParams implements Serializable {
    public static final String TYPE_CATEGORY = "categoryTag";
    public static final String TYPE_SHOP_ALBUM = "shopAlbum";
    public static final String TYPE_HEAD_ANCHOR = "headAnchor";

    public String tagJson;
    public String tagType;
    public String userId;
    public String bizType;

    static {
        ReportUtil.addClassCallTime(2009389211);
        ReportUtil.addClassCallTime(1028243835);
    }

    public FetchTagsRequestParams(String bizType){
        this.bizType = bizType;
    }
    public FetchTagsRequestParams(String bizType, String tagType, TagJson tagJson) {
        this.bizType = bizType;
        this.tagType = tagType;
        // Stored as text at construction time, so later edits to the TagJson object do not change
        // tagJson.
        this.tagJson = JSON.toJSONString(tagJson);
    }

    public FetchTagsRequestParams(String bizType, String tagType, TagJson tagJson, String userId) {
        this(bizType, tagType, tagJson);
        this.userId = userId;
    }

    /**
     * The query body that gets serialized; its constructor sets only categoryId, so urlParams
     * stays null unless assigned before serialization.
     */
    public static class TagJson implements Serializable {
        static {
            ReportUtil.addClassCallTime(-1721321351);
            ReportUtil.addClassCallTime(1028243835);
        }

        public TagJson(String categoryId){
            this.categoryId = categoryId;
        }
        public String categoryId;
        public Map<String,String> urlParams;
    }
}

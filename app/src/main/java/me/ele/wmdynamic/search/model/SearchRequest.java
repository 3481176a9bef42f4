/*
 * Search request body: a list of SearchCondition filters bound to the JSON key "filter".
 */
package me.ele.wmdynamic.search.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * SearchRequest
 */
public class SearchRequest {
    @JSONField(name = "filter")
    public List<SearchCondition> filters;
}

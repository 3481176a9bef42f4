/*
 * A single search filter; each field is bound by fastjson to the JSON key named in its annotation.
 */
package me.ele.wmdynamic.search.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * SearchCondition
 */
public class SearchCondition {
    @JSONField(name = "arg1In")
    public String arg1In;
    @JSONField(name = "spmIn")
    public List<String> spmIn;
    @JSONField(name = "typeIn")
    public List<String> typeIn;
    /**
     * Plain boolean, so a missing key leaves it false.
     */
    @JSONField(name = "fuzzyQuery")
    public boolean fuzzyQuery;
}

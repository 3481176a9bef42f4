/*
 * Holds a subscription's rules, parsed by fastjson from the "filter" key.
 */
package me.ele.wmdynamic.filter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FilterConfig {

    @JSONField(name = "filter")
    public List<FilterRule> filters;
}

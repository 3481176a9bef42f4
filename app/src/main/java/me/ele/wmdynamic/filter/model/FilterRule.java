/*
 * One delivery rule, filled by fastjson from the typeIn, arg1In and spmIn keys.
 */
package me.ele.wmdynamic.filter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FilterRule {

    @JSONField(name = "typeIn")
    public List<String> typeFilter;

    @JSONField(name = "arg1In")
    public String arg1Filter;

    @JSONField(name = "spmIn")
    public List<String> spmFilter;
}

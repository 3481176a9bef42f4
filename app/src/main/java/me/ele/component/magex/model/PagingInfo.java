/*
 * Carries paging state mapped from JSON: whether more items exist, the page limit and offset, and
 * rankId and vaneInfo strings.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PagingInfo implements Serializable {
    @JSONField(name = "hasMore")
    public boolean hasMore;
    @JSONField(name = "limit")
    public int limit;
    @JSONField(name = "offset")
    public int offset;
    @JSONField(name = "rankId")
    public String rankId;
    @JSONField(name = "vaneInfo")
    public String vaneInfo;
}

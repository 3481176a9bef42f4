/*
 * Holds a page's request items as fastjson binds them from the keys header, body, footer and
 * targetBody.
 */
package me.ele.component.complexpage.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PageRequestGroup{

    @JSONField(name = "header")
    public PageRequestItem header;

    @JSONField(name = "body")
    public ArrayList<PageRequestItem> body;

    @JSONField(name = "footer")
    public ArrayList<PageRequestItem> footer;

    @JSONField(name = "targetBody")
    public int targetBody;
}

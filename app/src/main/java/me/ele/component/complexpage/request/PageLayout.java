package me.ele.component.complexpage.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Page layout bound by fastjson: a header request, body and footer request lists, and an int
 * targetBody.
 */
public class PageLayout {

    @JSONField(name = "header")
    public PageRequestItem header;
    @JSONField(name = "body")
    public ArrayList<PageRequestItem> body;
    @JSONField(name = "targetBody")
    public int targetBody;
    @JSONField(name = "footer")
    public ArrayList<PageRequestItem> footer;
}

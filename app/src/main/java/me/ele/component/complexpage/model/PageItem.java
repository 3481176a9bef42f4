/*
 * Page model parsed from the page JSON, which also carries load state: a loaded flag and the
 * exception from a failed load.
 */
package me.ele.component.complexpage.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;

import me.ele.component.magex.model.PageModel2;

public class PageItem {
    // 页面内容
    @JSONField(name = "page")
    public PageModel2 page;

    // 页面拓展参数
    @JSONField(name = "pageExt")
    public HashMap pageExt;

    // tab标题
    @JSONField(name = "title")
    public String title;

    public PageItem() {
    }

    /**
     * Creates an item that only records a load failure; every other field stays at its default.
     */
    public PageItem(Exception exception) {
        this.error = exception;
    }

    //是否加载完毕
    public transient boolean loaded;

    public Exception error;
}

/*
 * Names a destination event by page and arg1. It is the value type of the destinations map in
 * EventMapping and only stores these two strings.
 */
package me.ele.android.lwalle.model.mapping;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DestEvent implements Serializable {
    @JSONField(name = "page")
    private String page;

    @JSONField(name = "arg1")
    private String arg1;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }
}

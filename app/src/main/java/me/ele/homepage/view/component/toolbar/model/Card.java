/*
 * Response envelope mapped by fastjson field names; code 0 counts as success, and data stays an
 * untyped JSONObject for the caller to read.
 */
package me.ele.homepage.view.component.toolbar.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class Card {
    @JSONField(name = "code")
    public int code;

    @JSONField(name = "data")
    public JSONObject data;

    @JSONField(name = "ext")
    public String ext;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    @JSONField(name = "message")
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}

/*
 * Response envelope whose data field carries a single hot word entry with its extras.
 */
package me.ele.foodchannel.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HotWordResponse {

    @JSONField(name = "success")
    public boolean success;
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "data")
    public HotWordData data;
}

/*
 * Response envelope with a status code, success flag, message and channel data payload.
 */
package me.ele.foodchannel.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ChannelResponse {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "success")
    public boolean success;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "data")
    public ChannelData data;
}

/*
 * Generic response envelope with a status code and success flag, where T is the type of the data
 * payload.
 */
package me.ele.foodchannel.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ApiResponse<T> {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "success")
    public boolean success;
    @JSONField(name = "data")
    public T data;
}

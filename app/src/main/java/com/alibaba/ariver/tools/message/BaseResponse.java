/*
 * Parses an incoming JSON message string all at once in the constructor into read-only fields: the
 * type through MessageHelper, plus status, ids, error details and the nested data object.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BaseResponse {
    private MessageType messageType;

    private String status;

    private String deviceId;

    private String appId;

    private int errorCode;

    private String errorMessage;

    private JSONObject data;

    public BaseResponse(String json){
        // Parsing happens in the constructor, so text that is not valid JSON makes construction
        // fail instead of producing a partial response.
        JSONObject jsonObject = JSON.parseObject(json);
        this.messageType = MessageHelper.parseMessageTypeFrom(jsonObject);
        this.status = jsonObject.getString("status");
        this.deviceId = jsonObject.getString("deviceId");
        this.appId = jsonObject.getString("appId");
        // getIntValue gives 0 when "errorCode" is absent, so a missing code reads the same as a
        // code of 0.
        this.errorCode = jsonObject.getIntValue("errorCode");
        this.errorMessage = jsonObject.getString("errorMessage");
        // This stays null when the message carries no "data" object.
        this.data = jsonObject.getJSONObject("data");
    }

    public static BaseResponse parseFromMessage(String json){
        return new BaseResponse(json);
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getStatus() {
        return status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getData(){
        return data;
    }
}

/*
 * Reads the "messageType" field of a message and maps it to a MessageType through
 * stringToMessageType; the string overload parses the text first and then delegates to the
 * JSONObject overload.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MessageHelper {
    public static MessageType parseMessageTypeFrom(String jsonString){
        return parseMessageTypeFrom(JSON.parseObject(jsonString));
    }

    public static MessageType parseMessageTypeFrom(JSONObject json){
        return MessageType.stringToMessageType(json.getString("messageType"));
    }
}

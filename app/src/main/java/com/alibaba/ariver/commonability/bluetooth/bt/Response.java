/*
 * Builds the JSON result objects returned by the Bluetooth service and defines its status codes.
 * Each Message pairs a numeric code with text. error() turns one into {"error", "message",
 * "errorMessage"}, and success() yields {"success": true}. Further fields can be chained on with
 * append.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import com.alibaba.fastjson.JSONObject;

public class Response {

    /**
     * These codes are returned to callers through Response.error. The small codes below are used
     * as socket state reasons, such as CLOSE_BY_API and DEVICE_DISCONNECTED.
     */
    public static final Message DEVICE_NOT_FOUND = Message.createMessage(10002, "device no found");

    public static final Message PERMISSION_DENIED = Message.createMessage(10019, "位置权限未开启");

    public static final Message SOCKET_EXISTED = Message.createMessage(60001, "socket existed");

    public static final Message SOCKET_NO_EXISTED = Message.createMessage(60002, "socket no existed or socket has closed");

    public static final Message DEVICE_NOT_SUPPORT = Message.createMessage(60003, "device is not classic");

    public static final Message OPERATION_TIMEOUT = Message.createMessage(60005, "operation timeout");

    public static final Message USER_DENIED = Message.createMessage(60006, "device boned failed");

    public static final Message CONNECT_ERROR = Message.createMessage(60007, "socket might closed or timeout, read ret: -1");

    public static final Message WRITE_ERROR = Message.createMessage(60009, "write failed");

    public static final Message UNKNOWN_SOCKET_PARAM = Message.createMessage(600010, "unknown socket param! please check socket param");

    public static final Message ILLEGAL_DEVICE_ADDRESS = Message.createMessage(600011, "illegal device address");

    public static final Message NOT_CONNECTED = Message.createMessage(60012, "socket not connected yet !");

    public static final Message NOT_PAIR = Message.createMessage(600013, "device must pair before connect");

    /**
     * 内部状态码
     */
    public static final Message SERVER_SOCKET_INTERRUPTED = Message.createMessage(1, "server socket has interrupted");
    public static final Message CLOSE_BY_API = Message.createMessage(2, "socket closed by api");
    public static final Message PAIR_EXCEPTION = Message.createMessage(3, "pair failed! ");
    public static final Message CANCEL_PAIR_EXCEPTION = Message.createMessage(3, "cancel pair failed! ");

    public static final Message DEVICE_DISCONNECTED = Message.createMessage(4, "device disconnected!");

    public static final Message UNKNOWN = Message.createMessage(3, "unknown error!");

    private JSONObject mContent;

    /**
     * Private, so every Response starts from error() or success().
     */
    private Response() {
        mContent = new JSONObject();
    }

    /**
     * Returns this for chaining. For example, success().append("devices", list) gives
     * {"success":true,"devices":[...]}. An existing key is overwritten.
     */
    public Response append(String key, Object value) {
        mContent.put(key, value);
        return this;
    }

    public JSONObject toJSONObject() {
        // Returns the held object itself, so changes made to it show up in this Response.
        return mContent;
    }

    /**
     * The text is stored under both "message" and "errorMessage". For example,
     * error(SOCKET_EXISTED) gives {"error":60001,"message":"socket existed","errorMessage":"socket
     * existed"}.
     */
    public static Response error(int code, String msg) {
        Response response = new Response();
        response.mContent.put("error", code);
        response.mContent.put("message", msg);
        response.mContent.put("errorMessage", msg);

        return response;
    }

    public static Response error(Message message) {
        return error(message.code, message.message);
    }

    /**
     * A success carries no "error" key.
     */
    public static Response success() {
        Response response = new Response();
        response.mContent.put("success", true);

        return response;
    }

    /**
     * The fields are public and mutable, and the constants above are shared static instances.
     * Changing one would affect every later use.
     */
    public static class Message {
        public int code;

        public String message;

        public static Message createMessage(int code, String message) {
            Message result = new Message();
            result.code = code;
            result.message = message;
            return result;
        }
    }
}

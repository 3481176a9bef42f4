/*
 * Top-level envelope for a page response: a success flag, error code and message, scene, trace id
 * and the business data map.
 */
package me.ele.warlock.o2okb.net.response;

import java.util.Map;

public class HomePageResponse {
    public String clientTraceId;
    // 具体业务Api返回结果
    public Map<String, Object> data;
    public String errorCode;
    public String errorMsg;
    public String scene;
    public boolean success;
}

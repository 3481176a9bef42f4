package me.ele.wmdynamic.render;

import com.alibaba.fastjson.JSONObject;

/**
 * A rendered dynamic template: it renders and loads its template, takes events and is
 * destroyed when done.
 */
public interface DynamicInstance {

    void renderTemplate();

    void loadTemplate();

    void sendEvent(String event, JSONObject params, DynamicCallback listener);

    void destroy();
}

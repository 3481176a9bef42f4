/*
 * Called with the JSON message for each scroll begin and end.
 */
package me.ele.wmdynamic.stream;

import com.alibaba.fastjson.JSONObject;

public interface ScrollEventListener {

    void onScrollBegin(JSONObject data);

    void onScrollEnd(JSONObject data);
}

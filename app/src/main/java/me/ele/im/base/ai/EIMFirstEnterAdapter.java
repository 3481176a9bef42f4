/*
 * Host hook that returns a fastjson JSONObject produced for a given Android context.
 */
package me.ele.im.base.ai;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface EIMFirstEnterAdapter {
    JSONObject load(Context context);
}

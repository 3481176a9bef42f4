/*
 * Hook that turns an IDMContext into a JSONObject; subclasses must implement toJson.
 */
package me.ele.echeckout.placeorder.api.config.callback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

public abstract class ContextConverter {

    /**
     *  自定义处理 IDMContext
     */
    public abstract JSONObject toJson(IDMContext context);
}

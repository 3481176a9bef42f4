/*
 * Abstract source of extra JSON data, built from the Ultron data-model context passed in.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

public abstract class CustomDataProvider {

    public abstract JSONObject getCustomData(IDMContext context);
}

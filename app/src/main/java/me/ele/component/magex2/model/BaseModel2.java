/*
 * Fields shared by every model class here: extra JSON, an optional IDMComponent and an IDMContext.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

/**
 * model的公共基类
 */
public class BaseModel2 {

    public JSONObject extras;

    public IDMComponent idmComponent; // 可选，有些model没有

    public IDMContext context;

}

// Stand-in for the search frame's weex mod bean (com.taobao.android.searchbaseframe.nx3.bean.WeexBean), written from its callers.
package com.taobao.android.searchbaseframe.nx3.bean;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * A mod rendered by a weex template, with the data handed to the template.
 */
public class WeexBean extends BaseTypedBean {
    public JSONObject model;
}

// Stand-in for the search frame's dynamic (muise) mod bean (com.taobao.android.searchbaseframe.nx3.bean.MuiseBean), written from its callers.
package com.taobao.android.searchbaseframe.nx3.bean;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * A mod rendered by a dynamic template: the data handed to the template, and status values
 * passed along with it.
 */
public class MuiseBean extends BaseTypedBean {
    public JSONObject model;
    public JSONObject status = new JSONObject();
    /** Page info to pass to the template instead of the result's own; null for none. */
    public JSONObject pageInfoExtraStatus;
}

// Stand-in for the search frame's dynamic (muise) list cell (com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean), written from its callers.
package com.taobao.android.searchbaseframe.nx3.bean;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/**
 * A list cell rendered by a dynamic template.
 */
public class MuiseCellBean extends BaseCellBean {
    public MuiseBean mMuiseBean;
    public JSONObject mExtraObj = new JSONObject();
    /** Set once the template has laid the cell out. */
    public boolean layoutCalcDone;
    /** Set once a layout of the cell has been asked for, so that it is not prepared again. */
    public boolean requestLayout;
}

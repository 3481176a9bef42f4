// Stand-in for the search frame's dynamic (muise) mod bean (com.taobao.android.searchbaseframe.nx3.bean.MuiseBean), written from its callers.
package com.taobao.android.searchbaseframe.nx3.bean;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.EnumMap;
import java.util.Map;

/**
 * A mod rendered by a dynamic template: the data handed to the template, and status values
 * passed along with it.
 */
public class MuiseBean extends BaseTypedBean {
    public JSONObject model;
    public JSONObject status = new JSONObject();
    /** Page info to pass to the template instead of the result's own; null for none. */
    public JSONObject pageInfoExtraStatus;
    private final Map<ListStyle, Integer> mCachedHeights = new EnumMap<>(ListStyle.class);

    /** The height the template last rendered at in the style, or 0 before it has rendered. */
    public int getCachedHeight(ListStyle style) {
        Integer height = mCachedHeights.get(style);
        return height == null ? 0 : height;
    }

    public void updateCachedHeight(ListStyle style, int height) {
        mCachedHeights.put(style, height);
    }
}

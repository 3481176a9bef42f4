/*
 * Reports scrolling of one UI node as a "scroll" event. notifyScroll takes pixel offsets, converts
 * them to density-independent units and fires the event with a nested contentOffset object that
 * holds x and y.
 */
package com.taobao.android.muise_sdk.event;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;

public class UIScrollHandler extends BaseEventHandler{

    private static final String KEY_CONTENT_OFFSET = "contentOffset";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    public UIScrollHandler(@NonNull MUSDKInstance instance, @NonNull UINode uiNode) {
        super(instance, "scroll", uiNode);
    }

    public void notifyScroll(int offsetX, int offsetY) {
        // The float dip value is cut toward zero, so at a density of 3.0 an offset of 100 px gives
        // 33.33 and becomes 33.
        int dipOffsetX = (int) MUSSizeUtil.px2dipf(getContext(), offsetX);
        int dipOffsetY = (int) MUSSizeUtil.px2dipf(getContext(), offsetY);

        JSONObject params = new JSONObject();
        JSONObject contentOffset = new JSONObject();
        contentOffset.put(KEY_X, dipOffsetX);
        contentOffset.put(KEY_Y, dipOffsetY);
        params.put(KEY_CONTENT_OFFSET, contentOffset);
        fireEvent(params);

    }

}

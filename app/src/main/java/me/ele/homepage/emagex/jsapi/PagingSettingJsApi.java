/*
 * Handles the pagingSetting JS action by configuring the pager behind a PagingView passed in the
 * parameter. The over-scroll mode and child-of-ViewPager flag are set from the overScroll and
 * enableChildOfViewPager fields. This happens only when the view is a PagingView whose pager is a
 * MistPager. Other input does nothing, errors are logged, and the callback is never invoked.
 */
package me.ele.homepage.emagex.jsapi;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.paging.IPager;
import com.lorrezo.android.mist.flex.node.paging.MistPager;
import com.lorrezo.android.mist.flex.node.paging.PagingView;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.homepage.utils.Log;
import me.ele.im.base.utils.CollectionUtils;

public class PagingSettingJsApi implements Action3 {

    private static final String logTag = "PagingSetting";

    @Override
    public String getName() {
        return "pagingSetting";
    }

    @Override
    public Object invoke(PageContext2 context, Object param, Map nativeParam, ActionCallback callback) {
        if (!(param instanceof JSONObject)) {
            return null;
        }

        try {
            JSONObject json = (JSONObject) param;
            if (CollectionUtils.isEmpty(json)) {
                return null;
            }

            // The view must be stored in the JSON object as a live View. A non-View value throws
            // and is logged below, while null just fails the instanceof check.
            View view = (View) json.get("view");

            if (view instanceof PagingView) {
                IPager pager = ((PagingView) view).getPager();
                // Missing fields become 0 and false through getIntValue and getBooleanValue.
                // Omitting them therefore still sets both values instead of leaving the pager
                // unchanged.
                if (pager instanceof MistPager) {
                    ((MistPager) pager).setOverScrollMode(json.getIntValue("overScroll"));
                    ((MistPager) pager).setEnableChildOfViewPager(json.getBooleanValue("enableChildOfViewPager"));
                }
            }
        } catch (Throwable e) {
            Log.e(logTag, e);
        }
        return null;
    }
}

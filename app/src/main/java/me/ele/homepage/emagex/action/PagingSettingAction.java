/*
 * Configures a MistPager from page data. The data's "view" must be a PagingView whose pager is a
 * MistPager; its over-scroll mode and enableChildOfViewPager flag are then set from the data. Any
 * other shape is ignored, and the callback is never called.
 */
package me.ele.homepage.emagex.action;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.paging.IPager;
import com.lorrezo.android.mist.flex.node.paging.MistPager;
import com.lorrezo.android.mist.flex.node.paging.PagingView;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.homepage.utils.Log;
import me.ele.im.base.utils.CollectionUtils;

public class PagingSettingAction implements ActionHandler {

    private static final String TAG = "PagingSetting";

    @Override
    public Object invoke(PageContext2 instance, Object s, Map map, ActionCallback callback) {
        if (!(s instanceof JSONObject)) return null;
        try {
            JSONObject data = (JSONObject) s;
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            View view = (View) data.get("view");


            if (view instanceof PagingView) {
                IPager pager = ((PagingView) view).getPager();
                if (pager instanceof MistPager) {
                    MistPager mistPager = (MistPager) pager;
                    // Both values come straight from the data. A missing overScroll reads as 0 and
                    // a missing enableChildOfViewPager reads as false, and any exception is logged
                    // with the tag.
                    mistPager.setOverScrollMode(data.getIntValue("overScroll"));
                    mistPager.setEnableChildOfViewPager(data.getBooleanValue("enableChildOfViewPager"));
                }
            }
        }
        catch (Throwable t) { Log.e(TAG, t); }
        return null;
    }

    @Override
    public String getName() {
        return "pagingSetting";
    }
}

/*
 * Prepares the kingkong pager with fixed settings. When the data's "view" is a PagingView backed
 * by a MistPager, the pager gets over-scroll mode 2 and has enableChildOfViewPager turned on. It
 * acts like the pagingSetting action, but with those two values fixed instead of read from the
 * data. Data that is not a JSONObject, empty data, or any other kind of view leaves everything
 * unchanged.
 */
package me.ele.homepage.emagex.action.kingkong;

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

/**
 * KingkongSetup
 */
public class KingkongSetupAction implements ActionHandler {

    private static final String TAG = "KingkongSetup";

    @Override
    public Object invoke(PageContext2 instance, Object s, Map map, ActionCallback callback) {
        if (!(s instanceof JSONObject)) return null;
        try {
            JSONObject data = (JSONObject) s;
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            // A missing view is null and fails the instanceof test, so nothing is set.
            View view = (View) data.get("view");

            if (view instanceof PagingView) {
                IPager pager = ((PagingView) view).getPager();
                if (pager instanceof MistPager) {
                    MistPager mistPager = (MistPager) pager;
                    mistPager.setOverScrollMode(2); // 关闭回弹效果
                    mistPager.setEnableChildOfViewPager(true);
                }
            }
        }
        catch (Throwable t) { Log.e(TAG, t); }
        return null;
    }

    @Override
    public String getName() {
        return "kingkongGuideSetup";
    }
}

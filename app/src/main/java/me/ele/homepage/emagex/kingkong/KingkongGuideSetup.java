/*
 * Prepares a paging view for the guide: when the data's view is a PagingView whose pager is a
 * MistPager, it turns off over-scroll and enables that pager's child-of-ViewPager mode. It never
 * calls the callback and returns null on every path, logging any thrown error.
 */
package me.ele.homepage.emagex.kingkong;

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

/***
 * 设置分页视图的滚动行为
 */
public class KingkongGuideSetup implements Action3 {

    private static final String TAG = "KingkongSetup";

    @Override
    public Object invoke(final PageContext2 pageContext, Object data, Map params, final ActionCallback callback) {

        if (!(data instanceof JSONObject)) {
            return null;
        }

        try {
            final JSONObject param = (JSONObject) data;
            if (CollectionUtils.isEmpty(param)) {
                return null;
            }

            // get leaves the view in the data, unlike the animator, which removes it; views of
            // other types are ignored without error.
            View view = (View) param.get("view");
            if (view instanceof PagingView) {
                IPager pager = ((PagingView) view).getPager();

                // OVER_SCROLL_NEVER removes the edge effect shown when the pager is dragged past
                // its ends.
                if (pager instanceof MistPager) {
                    ((MistPager) pager).setOverScrollMode(View.OVER_SCROLL_NEVER);
                    ((MistPager) pager).setEnableChildOfViewPager(true);
                }
            }

        } catch (Throwable t) {
            Log.e(TAG, t);
        }

        return null;
    }

    @Override
    public String getName() {
        return "kingkongGuideSetup";
    }
}

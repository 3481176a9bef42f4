/*
 * Handles "setVerticallyScrollEnable". It turns vertical scrolling on or off, and with it the
 * pull-to-refresh indicator, for the current page, the root page or both. An "index" of 0 picks
 * the current page and 1 picks the root; any other value, or no index at all, means both. Each
 * chosen page gets the flag through setRefreshVisible, which also rebuilds that page's refresh
 * style.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler.ActionCallback;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PopupBounceStyle;

/**
 * 控制纵向滚动能力
 */
public class SetVerticallyScrollEnableAction extends BaseAction<Object> {

    private static final String ACTION_NAME = "setVerticallyScrollEnable";

    @Override
    protected void perform(PageContext2 pageHost, Object obj, Map<String, Object> params, ActionCallback callback) {
        if (!(obj instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageHost, "ERROR_PARAMS", null);
            }
            return;
        }

        JSONObject object = (JSONObject) obj;
        boolean isEnable = object.getBooleanValue("isEnable");
        int index = -1;
        if (object.containsKey("index")) {
            Object indexObj = object.get("index");
            // Numbers and numeric strings are both accepted, so "1" and 1 both pick the root only,
            // while "x" or 2 fall back to -1.
            if (indexObj instanceof Number) {
                index = ((Number) indexObj).intValue();
            } else if (indexObj instanceof String && !TextUtils.isEmpty((String) indexObj)) {
                try {
                    index = Integer.parseInt((String) indexObj);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    index = -1;
                }
            }
            if (index != 0 && index != 1) {
                index = -1;
            }
        }

        boolean shouldSetCurrent = index == -1 || index == 0;
        // When the page has an owner, its getParent2 host is used as the current page, and the
        // root is also looked up from there.
        PageContext2 currentHost = pageHost.getOwner() == null ? pageHost : pageHost.getParent2();
        boolean shouldSetRoot = index == -1 || index == 1;

        if (shouldSetCurrent) {
            setRefreshVisible(currentHost, isEnable);
        }

        if (shouldSetRoot) {
            PageContext2 rootHost = currentHost.getRootHost();
            if (rootHost != null) {
                setRefreshVisible(rootHost, isEnable);
            }
        }

        if (callback != null) {
            callback.onSuccess(pageHost, null, null);
        }
    }

    private void setRefreshVisible(PageContext2 pageHost, boolean isEnable) {
        pageHost.setLoading(isEnable);

        // The refresh indicator shows only if the page's pull-to-refresh config says so and
        // scrolling is being enabled. Disabling always hides it.
        boolean isRefreshShow = false;
        PageModel2 pageModel = pageHost.getLoader();
        if (pageModel != null && pageModel.getPageInfo() != null && pageModel.getPageInfo().getPullToRefresh() != null) {
            isRefreshShow = pageModel.getPageInfo().getPullToRefresh().isShow();
        }

        if (!isEnable) {
            isRefreshShow = false;
        }

        // The content view must be an LMagexView, since the new style is applied by casting to it.
        PopupBounceStyle style = new PopupBounceStyle();
        style.setShow(isRefreshShow);

        ((LMagexView) pageHost.getContentView()).updateRefresh(style);
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}

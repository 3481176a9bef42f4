/*
 * Implements setVerticallyScrollEnable: it turns vertical scrolling on or off for a page, its
 * child pages, or both, and adjusts the pull-to-refresh display to match. execute normalises the
 * optional index into 0, 1 or -1, picks the root context whenever the host has a parent, and runs
 * applyVerticalScrollEnable on that page and/or each of its non-null children. Completion is
 * reported once, after all targets are updated.
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PopupShowConfig;

public class SetVerticallyScrollEnableAction extends AsyncAction<Object> {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String actionName = "setVerticallyScrollEnable";

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77748")) {
            return (String) ipChange.ipc$dispatch("77748", new Object[]{this});
        }
        return actionName;
    }

    @Override
    protected void execute(PageContext2 host, Object param, Map<String, Object> model, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "77762")) {
            if (!(param instanceof JSONObject)) {
                if (callback != null) {
                    callback.onError(host, "ERROR_PARAMS", null);
                }
                return;
            }

            JSONObject jsonObject = (JSONObject) param;
            // An absent isEnable reads as false, which disables scrolling.
            boolean isEnable = jsonObject.getBooleanValue("isEnable");
            // Index defaults to -1 when the key is missing. A Number is truncated by intValue, a
            // non-empty String is parsed, and a parse failure leaves -1.
            int index = -1;
            if (jsonObject.containsKey("index")) {
                Object indexValue = jsonObject.get("index");
                if (indexValue instanceof Number) {
                    index = ((Number) indexValue).intValue();
                } else if (indexValue instanceof String && !TextUtils.isEmpty((String) indexValue)) {
                    try {
                        index = Integer.parseInt((String) indexValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Anything but 0 or 1 collapses to -1: 1.9 truncates to 1 and is kept, while 2 or
                // "abc" become -1, which applies to both levels.
                if (index != 0 && index != 1) {
                    index = -1;
                }
            }

            // index 0 targets the page itself, 1 its child page, -1 both
            boolean applyToPage = index == -1 || index == 0;
            boolean applyToChild = index == -1 || index == 1;

            // A context with no parent acts on itself; any nested context acts on the root context
            // instead, so children are always taken from the top page.
            PageContext2 targetHost = host.getParentContext() == null ? host : host.getRootContext();
            if (applyToPage) {
                applyVerticalScrollEnable(targetHost, isEnable);
            }
            if (applyToChild) {
                for (PageContext2 child : targetHost.getChildPages()) {
                    if (child != null) {
                        applyVerticalScrollEnable(child, isEnable);
                    }
                }
            }
            if (callback != null) {
                callback.onComplete(host, null, null);
            }
        } else {
            ipChange.ipc$dispatch("77762", new Object[]{this, host, param, model, callback});
        }
    }

    /**
     * Sets the scroll flag on one page context, then re-evaluates its refresh indicator: the
     * indicator is shown only when scrolling is being enabled and the page's pull-to-refresh
     * config says isShow. Each level of the model chain is null-checked, so a page without that
     * config gets false, and disabling always hides the indicator. The view must be an LMagexView
     * for the updateRefresh call.
     */
    private void applyVerticalScrollEnable(PageContext2 host, boolean isEnable) {
        IpChange ipChange = $ipChange;
        // Forwarded to ipc$dispatch when the runtime supports this key.
        if (AndroidInstantRuntime.support(ipChange, "77777")) {
            ipChange.ipc$dispatch("77777", new Object[]{this, host, isEnable});
            return;
        }
        host.setVerticallyScrollEnable(isEnable);
        boolean needShowRefresh = false;
        PageModel2 pageModel = host.getDataSource();
        if (pageModel != null && pageModel.getPageInfo() != null && pageModel.getPageInfo().getPullToRefresh() != null) {
            needShowRefresh = pageModel.getPageInfo().getPullToRefresh().isShow();
        }
        needShowRefresh = isEnable && needShowRefresh;
        // Visibility is passed through a fresh PopupShowConfig that carries only the show flag.
        PopupShowConfig popupShowConfig = new PopupShowConfig();
        popupShowConfig.setShow(needShowRefresh);
        ((LMagexView) host.getView()).updateRefresh(popupShowConfig);
    }
}

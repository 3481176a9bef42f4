/*
 * Re-requests the content of one tab child under the root page's tab card. execute parses the
 * loading flags, the target index, request params, card ids to skip and a loading-area margin, and
 * routes a progressHud request to the PageViewCallbacks service. It then resolves the index,
 * defaulting to the selected child. A container-bound child gets refreshTab on its controller, any
 * other child gets refresh2 on its TabRender's render context, and completion is reported.
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.loader.PageViewCallbacks;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.render.TabRender;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.utils.MainThreads;

public class RefreshTabAction extends AsyncAction<Object> {

    private static final String ACTION_NAME = "refreshTab";

    @Override
    protected void execute(PageContext2 pageContext2, Object o, Map<String, Object> ext, ActionCallback callback) {
        boolean needLoading = false;
        // -1 means the currently selected child; an explicit -1 in the argument behaves the same
        // as a missing key.
        int tabIndex = -1;
        String loadingType = null;
        JSONObject params = null;
        List<String> ignoreRefreshCardIds = null;
        Insets2 loadingAreaMarign = null;
        if (o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            needLoading = json.getBooleanValue("needLoading");
            loadingType = json.getString("loadingType");
            if (json.containsKey("tabIndex")) {
                tabIndex = json.getIntValue("tabIndex");
            }
            params = json.getJSONObject("params");
            JSONArray ignoreIds = json.getJSONArray("ignoreRefreshCardIds");
            // A missing or empty array leaves the list null rather than empty.
            if (ignoreIds != null && ignoreIds.size() > 0) {
                ignoreRefreshCardIds = new ArrayList<>();
                for (Object id : ignoreIds) {
                    ignoreRefreshCardIds.add((String) id);
                }
            }
            JSONObject marginObj = json.getJSONObject("loadingAreaMargin");
            // Each side is converted from dp to px and a missing side reads as 0, so {"top": 8}
            // yields top = dpToPx(8) with the other sides at dpToPx(0).
            if (marginObj != null) {
                loadingAreaMarign = new Insets2();
                loadingAreaMarign.setLeft(MainThreads.dpToPx(marginObj.getIntValue("left")));
                loadingAreaMarign.setTop(MainThreads.dpToPx(marginObj.getIntValue("top")));
                loadingAreaMarign.setRight(MainThreads.dpToPx(marginObj.getIntValue("right")));
                loadingAreaMarign.setBottom(MainThreads.dpToPx(marginObj.getIntValue("bottom")));
            }
        }
        // As in refreshPage, the service gets onDataLoaded with null data and the tab refresh then
        // runs without needLoading; without a service the call fails with NOT_FOUND_ADAPTER.
        if (needLoading && TextUtils.equals(loadingType, "progressHud")) {
            PageViewCallbacks pageViewCallbackAdapter = LMagexInitializer.getService(PageViewCallbacks.class);
            if (pageViewCallbackAdapter != null) {
                pageViewCallbackAdapter.onDataLoaded(pageContext2, (Map) null);
                needLoading = false;
            } else {
                if (callback != null) {
                    callback.onError(pageContext2, "NOT_FOUND_ADAPTER", null);
                }
                return;
            }
        }
        CardModel currentTabCard = pageContext2.getRootPage().getDataSource().
                getBodyFirstCardModelByType("tab");
        if (currentTabCard == null) {
            callback.onError(pageContext2, "REFRESH_TAB_NOT_FOUND_TAB", null);
            return;
        }
        if (tabIndex == -1) {
            tabIndex = currentTabCard.getCurrentChildIndex();
        }
        // With three children only 0 to 2 pass; an explicit negative other than -1, such as -2,
        // fails with TAB_INDEX_OVER_SIZE.
        if (tabIndex < 0 || tabIndex > currentTabCard.getChildCardList().size() - 1) {
            callback.onError(pageContext2, "TAB_INDEX_OVER_SIZE", null);
            return;
        }
        CardModel targetCard = (CardModel) currentTabCard.getChildCardList().get(tabIndex);
        // Only a container-bound child receives params, ignoreRefreshCardIds and the margin; the
        // TabRender path uses needLoading alone.
        if (targetCard.getBindCard() instanceof ContainerCard) {
            ((LMagexController) ((ContainerCard) targetCard.getBindCard()).getRenderContext()).refreshTab(needLoading, params, ignoreRefreshCardIds, loadingAreaMarign);
        } else {
            ((TabRender) targetCard.getBindCard()).getRenderContext().refresh2(needLoading);
        }
        if (callback != null) {
            callback.onComplete(pageContext2, null, null);
        }
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}

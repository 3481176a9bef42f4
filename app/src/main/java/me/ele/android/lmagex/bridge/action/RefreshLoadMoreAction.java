/*
 * Rewrites the load-more footer settings of either a tab's child page or the calling page, then
 * stores and re-renders them. After an optional hand-off to the Mist handler, execute resolves a
 * target card and target page and picks a base config: the live dynamic config, else a clone of
 * the static one from the session UI, else a new default. It overlays only the keys present in the
 * argument and writes the result to the card model and the page view. Tab errors reach the
 * callback as an errorCode map.
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;

public class RefreshLoadMoreAction extends AsyncAction<Object> {

    private static final String ACTION_NAME = "refreshLoadMore";

    @Override
    protected void execute(PageContext2 pageContext2, Object args, Map<String, Object> ext, ActionCallback callback) {
        // Delegate to the Mist expression handler when Mist is enabled
        if (pageContext2.getMistController() != null && pageContext2.getMistController().isBuildPage()) {
            // The Mist handler gets the untouched arguments and callback, and none of the logic
            // below runs.
            MistExpressionAction action = new MistExpressionAction(ACTION_NAME);
            action.invoke(pageContext2, args, ext, callback);
            return;
        }
        if (!(args instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext2, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject jsonObject = (JSONObject) args;

        // -1 means no tab was given. Numbers are truncated (2.9 becomes 2) and strings are parsed
        // ("3" becomes 3). An unparseable string or any other type keeps -1, which the else branch
        // rejects because the key is present.
        int newTabIndex = -1;
        if (jsonObject.containsKey("tabIndex")) {
            Object obj = jsonObject.get("tabIndex");
            if (obj instanceof Number) {
                newTabIndex = ((Number) obj).intValue();
            } else if (obj instanceof String) {
                try {
                    newTabIndex = Integer.parseInt((String) obj);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        CardModel targetCard = null;
        PageContext2 targetPage = null;
        if (newTabIndex >= 0) {
            // The tab card comes from the root page's body, so tabIndex addresses the root page's
            // tab bar even when called from a nested page.
            CardModel tabCard = pageContext2.getRootPage().getDataSource().
                    getBodyFirstCardModelByType("tab");
            if (tabCard == null) {
                Map<String, String> errInfo = new HashMap<>();
                errInfo.put("errorCode", "REFRESH_TAB_NOT_FOUND_TAB");
                callback.onError(pageContext2, errInfo, null);
                return;
            }
            // Only the upper bound needs checking because this branch requires newTabIndex >= 0;
            // with three children size - 1 is 2, so index 3 fails.
            if (newTabIndex > tabCard.getChildCardList().size() - 1) {
                Map<String, String> errInfo = new HashMap<>();
                errInfo.put("errorCode", "ERROR_PARAMS");
                callback.onError(pageContext2, errInfo, null);
                return;
            }
            targetCard = (CardModel) tabCard.getChildCardList().get(newTabIndex);
            if (targetCard == null) {
                Map<String, String> errInfo = new HashMap<>();
                errInfo.put("errorCode", "NOT_FOUND_CARD");
                callback.onError(pageContext2, errInfo, null);
                return;
            }
            // With no card bound to the tab child, targetPage stays null and the config is only
            // stored on the card model.
            if (targetCard.getBindCard() != null) {
                targetPage = ((ContainerCard) targetCard.getBindCard()).getRenderContext();
            }
        } else {
            if (jsonObject.containsKey("tabIndex")) {
                Map<String, String> errInfo = new HashMap<>();
                errInfo.put("errorCode", "ERROR_PARAMS");
                callback.onError(pageContext2, errInfo, null);
                return;
            }
            // A page with an owner page also records the config on its container card model; a
            // top-level page updates only its view.
            if (pageContext2.getOwnerPage() != null) {
                targetCard = ((LMagexView)pageContext2.getView()).getContainerCardModel();
                targetPage = pageContext2;
            } else {
                targetPage = pageContext2;
            }

        }
        PageConfig.LoadMoreConfig loadMoreConfig = null;
        // The view's live dynamic config takes priority; the card's is read only when no page was
        // resolved.
        if (targetPage != null) {
            loadMoreConfig = ((LMagexView) targetPage.getView()).getDynamicLoadMoreConfig();
        } else if (targetCard != null) {
            loadMoreConfig = targetCard.getDynamicLoadMoreConfig();
        }
        if (loadMoreConfig == null) {
            // The clone is edited instead of the object getLoadMore returns.
            PageConfig.LoadMoreConfig loadmore = LMagexView.getLoadMore(pageContext2.getSession().ui, targetCard);
            if (loadmore == null) {
                loadMoreConfig = new PageConfig.LoadMoreConfig();
            } else {
                loadMoreConfig = loadmore.clone();
            }
        }
        // Only keys present in the argument override the base; a key present with a null value
        // sets the field to null.
        if (jsonObject.containsKey("failTitle")) {
            loadMoreConfig.failTitle = jsonObject.getString("failTitle");
        }
        if (jsonObject.containsKey("nomoreTitle")) {
            loadMoreConfig.nomoreTitle = jsonObject.getString("nomoreTitle");
        }
        if (jsonObject.containsKey("loadingTitle")) {
            loadMoreConfig.loadingTitle = jsonObject.getString("loadingTitle");
        }
        if (jsonObject.containsKey("titleColor")) {
            loadMoreConfig.titleColor = jsonObject.getString("titleColor");
        }
        if (jsonObject.containsKey("backgroundColor")) {
            loadMoreConfig.backgroundColor = jsonObject.getString("backgroundColor");
        }
        if (jsonObject.containsKey("type")) {
            String type = jsonObject.getString("type");
            // Any type other than normal or nomorePullUp, null included, is coerced to normal.
            if (!TextUtils.equals(type, "normal") && !TextUtils.equals(type, "nomorePullUp")) {
                type = "normal";
            }
            loadMoreConfig.type = type;
        }
        if (jsonObject.containsKey("nomorePullTrigerThreshold")) {
            // A null value reads as 0, and the number is stored without dp-to-px conversion.
            loadMoreConfig.nomorePullTrigerThreshold = jsonObject.getIntValue("nomorePullTrigerThreshold");
        }
        // Saving on the card lets a later call that resolves no page start from this config
        // instead of the static one.
        if (targetCard != null) {
            targetCard.setDynamicLoadMoreConfig(loadMoreConfig);
        }
        if (targetPage != null) {
            ((LMagexView) targetPage.getView()).refreshLoadMore(loadMoreConfig);
        }
        if (callback != null) {
            callback.onComplete(pageContext2, null, null);
        }
        return;
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}

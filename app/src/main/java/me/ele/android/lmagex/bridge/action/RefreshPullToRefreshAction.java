/*
 * Rewrites the pull-to-refresh header settings of either a tab's child page or the calling page,
 * then stores and applies them. The target is resolved in the same steps as in the load-more
 * action: the tab child at tabIndex on the root page, else the calling page. The base is the live
 * dynamic config, else a clone of the static one from the session UI, else a new default. Present
 * keys are overlaid with lengths converted from dp to px. The result is saved on the card model
 * and pushed to the page container through the controller's renderer.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.utils.MainThreads;

public class RefreshPullToRefreshAction extends AsyncAction<Object> {

    private static final String ACTION_NAME = "refreshPullToRefresh";

    @Override
    protected void execute(PageContext2 pageContext2, Object args, Map<String, Object> ext, ActionCallback callback) {
        // Delegate to the Mist expression handler when Mist is enabled
        if (pageContext2.getMistController() != null && pageContext2.getMistController().isBuildPage()) {
            // A MistExpressionAction of the same name takes over the arguments and the callback.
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

        // -1 stands for no tab. A number is truncated, a numeric string is parsed, and anything
        // else keeps -1; because the key is present, that case later fails with ERROR_PARAMS.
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
            // tabIndex always addresses the tab card found in the root page's body, not one in the
            // calling page.
            CardModel tabCard = pageContext2.getRootPage().getDataSource().
                    getBodyFirstCardModelByType("tab");
            if (tabCard == null) {
                Map<String, String> errInfo = new HashMap<>();
                errInfo.put("errorCode", "REFRESH_TAB_NOT_FOUND_TAB");
                callback.onError(pageContext2, errInfo, null);
                return;
            }
            // For a tab with two children size - 1 is 1, so index 2 is rejected; negative indexes
            // never reach this check.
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
            // An unbound child leaves targetPage null, so the config is only stored on the card
            // and nothing is redrawn.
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
            // A nested page also records the config on its container card model; a top-level page
            // updates only its view.
            if (pageContext2.getOwnerPage() != null) {
                targetCard = ((LMagexView)pageContext2.getView()).getContainerCardModel();
                targetPage = pageContext2;
            } else {
                targetPage = pageContext2;
            }
        }
        PageConfig.PullToRefreshConfig pullToRefreshConfig = null;
        // The page's live dynamic config wins over the card's, which is read only when no page was
        // resolved.
        if (targetPage != null) {
            pullToRefreshConfig = ((LMagexView) targetPage.getView()).getDynamicPullToRefreshConfig();
        } else if (targetCard != null) {
            pullToRefreshConfig = targetCard.getDynamicPullToRefreshConfig();
        }
        // The clone is edited instead of the object getPullToRefresh returns.
        if (pullToRefreshConfig == null) {
            PageConfig.PullToRefreshConfig pullToRefresh = LMagexView.getPullToRefresh(pageContext2.getSession().ui, targetCard);
            if (pullToRefresh == null) {
                pullToRefreshConfig = new PageConfig.PullToRefreshConfig();
            } else {
                pullToRefreshConfig = pullToRefresh.clone();
            }
        }
        // Each override happens only when its key exists; a present key with a null value gives
        // false for booleans and null for strings.
        if (jsonObject.containsKey("show")) {
            pullToRefreshConfig.show = jsonObject.getBooleanValue("show");
        }
        if (jsonObject.containsKey("title")) {
            pullToRefreshConfig.title = jsonObject.getString("title");
        }
        if (jsonObject.containsKey("backgroundColor")) {
            pullToRefreshConfig.backgroundColor = jsonObject.getString("backgroundColor");
        }
        if (jsonObject.containsKey("titleColor")) {
            pullToRefreshConfig.titleColor = jsonObject.getString("titleColor");
        }
        if (jsonObject.containsKey("normalTitle")) {
            pullToRefreshConfig.normalTitle = jsonObject.getString("normalTitle");
        }
        if (jsonObject.containsKey("loosenRefreshTitle")) {
            pullToRefreshConfig.loosenRefreshTitle = jsonObject.getString("loosenRefreshTitle");
        }
        if (jsonObject.containsKey("refreshingTitle")) {
            pullToRefreshConfig.refreshingTitle = jsonObject.getString("refreshingTitle");
        }
        // Margins and the trigger threshold arrive in dp and are stored in px, e.g. leftMargin 12
        // becomes dpToPx(12); titles and colors are stored as given.
        if (jsonObject.containsKey("leftMargin")) {
            pullToRefreshConfig.leftMargin = MainThreads.dpToPx(jsonObject.getIntValue("leftMargin"));
        }
        if (jsonObject.containsKey("rightMargin")) {
            pullToRefreshConfig.rightMargin = MainThreads.dpToPx(jsonObject.getIntValue("rightMargin"));
        }
        if (jsonObject.containsKey("trigerThreshold")) {
            pullToRefreshConfig.trigerThreshold = MainThreads.dpToPx(jsonObject.getIntValue("trigerThreshold"));
        }
        if (jsonObject.containsKey("handleByEventAction")) {
            pullToRefreshConfig.handleByEventAction = jsonObject.getBooleanValue("handleByEventAction");
        }
        // The card copy lets a later call that resolves no page start from these settings instead
        // of the static config.
        if (targetCard != null) {
            targetCard.setDynamicPullToRefreshConfig(pullToRefreshConfig);
        }
        // The page is cast to LMagexController to reach its renderer's page container, which
        // applies the header settings.
        if (targetPage != null) {
            ((LMagexController) targetPage).getRenderer().getPageContainer().updatePullToRefresh(pullToRefreshConfig);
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

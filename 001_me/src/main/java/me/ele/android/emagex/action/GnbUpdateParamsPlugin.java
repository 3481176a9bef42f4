/*
 * Updates the navigation bar's title, style and bottom search in place from a JSON action
 * parameter. It does not initialise or show the toolbar, and it leaves ding, middle item and menus
 * alone. It makes the same parameter, host-activity and loading-card checks as the gnbSet action,
 * then always refreshes or creates the sticky "navigation-blank" card at the top of the body. Step
 * timings go to the log tags "GNBSetTime" and "gnbUpdateParams".
 */
package me.ele.android.emagex.action;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.emagex.container.widget.EMagexToolbar;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;

/***
 * 设置GNB样式
 */
public class GnbUpdateParamsPlugin extends BaseAction<Object> {

    @Override
    protected void execute(PageContext2 pageHost, Object param, Map<String, Object> data,
                           ActionHandler.ActionCallback callback) {
        // Any parameter that is not a JSONObject, null included, fails with ERROR_PARAMS.
        if (!(param instanceof JSONObject)) {
            callback.onFailure(pageHost, "ERROR_PARAMS", null);
            return;
        }
        long startTime = SystemClock.uptimeMillis();

        JSONObject params = (JSONObject) param;
        String title = params.getString("title");
        String titleImageUrl = params.getString("titleImageUrl");
        JSONObject style = params.getJSONObject("style");
        JSONObject bottomSearch = params.getJSONObject("bottomSearch");

        Context context = pageHost.getContext();
        if (!(context instanceof EMagexActivity)) {
            callback.onFailure(pageHost, "Not Found GNBToobar", null);
            return;
        }
        NodeEvent nodeEvent = (NodeEvent) data.get("MistEvent");
        CardModel cardModel = null;
        if (nodeEvent != null) {
            LMagexMistEnv env = (LMagexMistEnv) nodeEvent.context.env;
            cardModel = env.getCardModel();
        }
        // The call fails only when the firing card is named "LMagexLoading" and the page already
        // has a loader; with no Mist event it proceeds.
        boolean isLoading = cardModel != null && TextUtils.equals(cardModel.getName(), "LMagexLoading");
        if (pageHost.getLoader() != null && isLoading) {
            callback.onFailure(pageHost, "PageModel is not null, current in loading", null);
            return;
        }
        // The casts here rely on the EMagexActivity check above.
        EMagexToolbar eMagexToolbar = ((EMagexActivityDelegate) ((EMagexActivity) context).getActivityDelegate())
                .getEMagexToolbar();
        GNBToolbarManager toolbarManager = eMagexToolbar.getGnbToolbarManager();
        MistLogger.logWarn("GNBSetTime", "init params cost:" + (SystemClock.uptimeMillis() - startTime));
        long stepStartTime = SystemClock.uptimeMillis();

        // The title is set when at least one of title or titleImageUrl is present.
        if (title != null || titleImageUrl != null) {
            toolbarManager.setTitle(title, titleImageUrl);
            MistLogger.logWarn("GNBSetTime", "setTitle cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
        }

        // Unlike gnbSet, style.pin is not read here, so the style never affects the sticky offset.
        if (style != null) {
            TraceUtil2.logDebug("setStyle");
            toolbarManager.updateStyle(style);
            MistLogger.logWarn("GNBSetTime", "setStyle cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
            TraceUtil2.flushLogImmediate();
        }

        // The search-bar flag is only ever set to true, so it can stay true from an earlier gnbSet
        // or update.
        if (bottomSearch != null) {
            eMagexToolbar.setHasSearchBar(true);
            toolbarManager.setBottomSearch(bottomSearch);
            MistLogger.logWarn("gnbUpdateParams", "setBottomSearch cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
        }

        TraceUtil2.logDebug("insertBlankCard");
        // needStick is always true here, so the offset depends only on hasSearchBar. With an
        // expand height of 120 and a pin height of 80 it becomes 40; without a search bar it is 0.
        insertBlankCard(pageHost, toolbarManager, true, eMagexToolbar.hasSearchBar());
        TraceUtil2.flushLogImmediate();
        MistLogger.logWarn("gnbUpdateParams", "gnbSetSearchParams total cost:" + (SystemClock.uptimeMillis() - startTime));
        callback.onSuccess(pageHost, null, null);
    }

    /**
     * Does nothing when the parent context's loader is null. An existing navigation-blank card
     * gets only its offset updated and is re-rendered; otherwise a new sticky, always-fixed card
     * is bound and inserted at index 0.
     */
    private void insertBlankCard(PageContext2 pageHost, GNBToolbarManager toolbarManager, boolean needStick, boolean hasSearchBar) {
        PageModel2 pageModel = pageHost.getParent2().getLoader();
        if (pageModel == null) {
            return;
        }
        CardModel blankCard = pageModel.getBodyFirstCardModelByType("navigation-blank");
        if (blankCard != null) {
            StickyOptions stickyOptions = blankCard.getStickyOptions();
            stickyOptions.setOffset(needStick && hasSearchBar ? toolbarManager.getExpandHeight() - toolbarManager.getPinHeight() : 0);
            blankCard.setStickyOptions(stickyOptions);
            blankCard.getBindCard().performUpdateCardModel(blankCard);
            pageHost.getRenderer().updateCard(blankCard, false);
            return;
        }

        blankCard = new CardModel(pageModel, null, "navigation-blank",
                "navigation-blank", "navigation-blank");
        StickyOptions stickyOptions = new StickyOptions();
        stickyOptions.setNeedSticky(true);
        stickyOptions.setAlwaysFixed(true);
        stickyOptions.setOffset(needStick && hasSearchBar ? toolbarManager.getExpandHeight() - toolbarManager.getPinHeight() : 0);
        blankCard.setStickyOptions(stickyOptions);
        // Placed before getBindCard() below, whose result is dereferenced without a null check.
        LMagexInitializer.getOrCreateCard(pageHost, blankCard);
        pageModel.getBodyCardList().add(0, blankCard);
        blankCard.getBindCard().performUpdateCardModel(blankCard);
        // With no body view yet, the card stays in the model list and the body is not re-laid out.
        if (pageHost.getRenderer().getContainer().getBodyView() == null) {
            return;
        }
        pageHost.getRenderer().refreshPosition(PageRegion.BODY);
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    private static final String PLUGIN_NAME = "gnbUpdateParams";
}

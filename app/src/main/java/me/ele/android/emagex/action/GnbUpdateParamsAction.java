/*
 * Handles the "gnbUpdateParams" action, which changes the title, style and bottom search of a
 * navigation bar without initializing or showing it again. execute repeats the parameter, host and
 * loading checks of the set action and reaches the GNBToolbarManager through the activity
 * delegate. It applies each part that is given, then re-syncs the sticky "navigation-blank" card
 * through its own insertBlankCard. Step timings go to the "GNBSetTime" and "gnbUpdateParams" logs.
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
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;

/**
 * 标准后台协议统一导航栏更新params
 */
public class GnbUpdateParamsAction extends AsyncAction<Object> {
    private static final String actionName = "gnbUpdateParams";

    @Override
    protected void execute(final PageContext2 pageContext, Object params, Map<String, Object> extras, final ActionCallback callback) {
        // Non-JSONObject params, including null, fail with ERROR_PARAMS.
        if (!(params instanceof JSONObject)) {
            callback.onError(pageContext, "ERROR_PARAMS", null);
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        final long totalStartTime = startTime;
        JSONObject jsonObject = (JSONObject) params;
        String title = jsonObject.getString("title");
        String titleImageUrl = jsonObject.getString("titleImageUrl");
        JSONObject style = jsonObject.getJSONObject("style");
        JSONObject bottomSearch = jsonObject.getJSONObject("bottomSearch");

        // Set to true only when this call carries bottomSearch; the blank-card step reads the
        // toolbar's flag instead.
        boolean hasSearchBar = false;

        Context context = pageContext.getContext();
        if (!(context instanceof EMagexActivity)) {
            callback.onError(pageContext, "Not Found GNBToobar", null);
            return;
        }

        //请求时，禁止setGNBParams
        Object mistEvent = extras.get("MistEvent");
        boolean isLoading = false;
        CardModel currentCardModel = null;
        // The triggering card comes from the MistEvent's environment; without a MistEvent the
        // loading check cannot reject the call.
        if (mistEvent != null) {
            NodeEvent nodeEvent = (NodeEvent) mistEvent;
            LMagexMistEnv env = (LMagexMistEnv) nodeEvent.context.env;
            currentCardModel = env.getCardModel();
        }
        if (currentCardModel != null) {
            isLoading = TextUtils.equals(currentCardModel.getName(), "LMagexLoading");
        }

        // Blocks updates raised from the "LMagexLoading" card while the page has a data source.
        if (pageContext.getDataSource() != null && isLoading) {//判断当前页面是否在请求中
            callback.onError(pageContext, "PageModel is not null, current in loading", null);
            return;
        }

        EMagexActivity eMagexActivity = (EMagexActivity) context;
        EMagexActivityDelegate delegate = (EMagexActivityDelegate) eMagexActivity.getActivityDelegate();
        EMagexToolbar eMagexToolbar = delegate.getEMagexToolbar();
        GNBToolbarManager manager = eMagexToolbar.getGnbToolbarManager();

        long usedTime;

        usedTime = SystemClock.uptimeMillis() - startTime;
        MagexLogger.logWarn("GNBSetTime", "init params cost:" + usedTime);

        startTime = SystemClock.uptimeMillis();
        // Each part is optional, and this method leaves a part alone when its key is absent.
        if (title != null || titleImageUrl != null) {
            manager.setTitle(title, titleImageUrl);
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("GNBSetTime", "setTitle cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();
        }

        if (style != null) {
            TraceUtil2.logEvent("setStyle");
            // Unlike the set action, the pin flag is not read here, and transparency is passed as
            // true below.
            manager.updateStyle(style);
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("GNBSetTime", "setStyle cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();
            TraceUtil2.flushNow();
        }

        if (bottomSearch != null) {
            hasSearchBar = true;
            // Marks the toolbar as having a search bar before the blank card reads that flag.
            eMagexToolbar.setHasSearchBar(hasSearchBar);
            manager.setBottomSearch(bottomSearch);
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("gnbUpdateParams", "setBottomSearch cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();
        }

        TraceUtil2.logEvent("insertBlankCard");
        // isTransparent is fixed to true, so the blank card's offset depends only on whether the
        // toolbar has a search bar. With one, it is toolbar height minus search-bar height, e.g.
        // 100 - 40 = 60; without one, it is 0.
        insertBlankCard(pageContext, manager, true, eMagexToolbar.hasSearchBar());
        TraceUtil2.flushNow();
        // Measured from totalStartTime, so this figure covers the whole update.
        usedTime = SystemClock.uptimeMillis() - totalStartTime;
        MagexLogger.logWarn("gnbUpdateParams", "gnbSetSearchParams total cost:" + usedTime);
        callback.onComplete(pageContext, null, null);
    }

    /**
     * Creates or updates the sticky, always-fixed "navigation-blank" card at the head of the root
     * page's body. An existing card only has its offset recalculated and is re-rendered in place.
     * A new card is given a renderer, inserted at index 0 and bound, and the body positions are
     * refreshed once its container view exists.
     */
    private void insertBlankCard(final PageContext2 pageContext, final GNBToolbarManager manager, final boolean isTransparent, final boolean hasSearchBar) {
        PageModel2 model = pageContext.getRootPage().getDataSource();
        // Returns without change until the root page has a data source.
        if (model == null) {
            return;
        }
        CardModel headCard = model.getBodyFirstCardModelByType("navigation-blank");

        if (headCard != null) {
            StickyOptions options = headCard.getStickyOptions();
            options.setOffset(isTransparent && hasSearchBar ? manager.getToolbarHeight() - manager.getSearchBarHeight() : 0);
            headCard.setStickyOptions(options);
            headCard.getBindCard().performUpdateCardModel(headCard);
            pageContext.getRenderer().updateCard(headCard, false);
        } else {
            headCard = new CardModel(model, null, "navigation-blank", "navigation-blank", "navigation-blank");
            StickyOptions headStickyOptions = new StickyOptions();
            headStickyOptions.setNeedSticky(true);
            headStickyOptions.setAlwaysFixed(true);
            headStickyOptions.setOffset(isTransparent && hasSearchBar ? manager.getToolbarHeight() - manager.getSearchBarHeight() : 0);
            headCard.setStickyOptions(headStickyOptions);
            LMagexInitializer.resolveCardRender(pageContext, headCard);

            model.getBodyCardList().add(0, headCard);
            headCard.getBindCard().performUpdateCardModel(headCard);

            // Without a body container view, the card is already in the list and only the refresh
            // is skipped.
            if (pageContext.getRenderer().getBodyRenderer().getContainerView() == null) {
                return;
            }

            pageContext.getRenderer().refreshPosition(PageRegion.BODY);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }

}

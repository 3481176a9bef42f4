/*
 * Applies a page's global navigation bar setup from a JSON action parameter and tells pages when
 * the guide "ding" state changes. execute first checks the parameter and the hosting
 * EMagexActivity and refuses calls from a loading card. It then drives the GNBToolbarManager in a
 * fixed order: ding flag, init, show, then the optional title, style, middle item, menus and
 * bottom search. Finally insertBlankCard places or updates a sticky "navigation-blank" card at the
 * top of the body. Each step's duration is logged by resetting stepStartTime after it.
 */
package me.ele.android.emagex.action;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.emagex.container.widget.EMagexToolbar;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.StickyBus;
import me.ele.globalnavibar.ding.DingChangedEvent;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.globalnavibar.toolbox.GNBToolboxManager;

/**
 * @desc: 设置 GNB
 */
public class GnbSetPlugin extends BaseAction<Object> {

    /**
     * Registering in the constructor means every instance gets DingChangedEvent through onEvent
     * for as long as it stays registered on StickyBus.
     */
    public GnbSetPlugin() {
        //注册 ding 状态变化监听
        StickyBus.getDefault().register(this);
    }

    /**
     * Rewraps the bus event as a message built by Message2.createGlobal, named
     * "on-gnb-ding-changed", whose params hold only bizCode and isDing.
     */
    public void onEvent(DingChangedEvent event) {
        Map<String, Object> params = new HashMap<>();
        params.put("bizCode", event.bizCode);
        params.put("isDing", event.isDing);
        LMagexInitializer.getEventBus().sendMessage(Message2.createGlobal("on-gnb-ding-changed", params));
    }

    @Override
    protected void execute(PageContext2 pageHost, Object param, Map<String, Object> data,
                           ActionHandler.ActionCallback callback) {
        // Any parameter that is not a JSONObject, null included, fails with ERROR_PARAMS before
        // anything is read.
        if (!(param instanceof JSONObject)) {
            callback.onFailure(pageHost, "ERROR_PARAMS", null);
            return;
        }
        TraceUtil2.logDebug("GNBSet#parseParams");
        long startTime = SystemClock.uptimeMillis();
        JSONObject params = (JSONObject) param;
        String bizCode = params.getString("bizCode");
        String pageSpm = params.getString("pageSpm");

        // getBooleanValue yields false when the key is absent, so the ding guide stays enabled by
        // default through setDingEnabled(!hideGuide).
        boolean hideGuide = params.getBooleanValue("hideGuide");
        String title = params.getString("title");
        String titleImageUrl = params.getString("titleImageUrl");
        JSONObject style = params.getJSONObject("style");
        JSONObject bottomSearch = params.getJSONObject("bottomSearch");
        JSONObject middleItem = params.getJSONObject("middleItem");
        JSONArray menus = params.getJSONArray("menus");
        TraceUtil2.flushLogImmediate();
        Context context = pageHost.getContext();
        // The toolbar is reached through the activity delegate, and the casts below depend on this
        // check, so a page hosted in any other Context type fails here.
        if (!(context instanceof EMagexActivity)) {
            callback.onFailure(pageHost, "Not Found GNBToobar", null);
            return;
        }
        // When present, the Mist event identifies the card that fired this action; with no event
        // the call is treated as not loading.
        NodeEvent nodeEvent = (NodeEvent) data.get("MistEvent");
        CardModel cardModel = null;
        if (nodeEvent != null) {
            LMagexMistEnv env = (LMagexMistEnv) nodeEvent.context.env;
            cardModel = env.getCardModel();
        }
        // The call is refused only when both hold: the firing card is named "LMagexLoading" and
        // the page already has a loader. The same loading card on a page with a null loader
        // proceeds.
        boolean isLoading = cardModel != null && TextUtils.equals(cardModel.getName(), "LMagexLoading");
        if (pageHost.getLoader() != null && isLoading) {
            callback.onFailure(pageHost, "PageModel is not null, current in loading", null);
            return;
        }
        EMagexToolbar eMagexToolbar = ((EMagexActivityDelegate) ((EMagexActivity) context).getActivityDelegate())
                .getEMagexToolbar();
        GNBToolbarManager toolbarManager = eMagexToolbar.getGnbToolbarManager();
        MistLogger.logWarn("GNBSetTime", "init params cost:" + (SystemClock.uptimeMillis() - startTime));
        long stepStartTime = SystemClock.uptimeMillis();

        // The ding flag is applied before initToolbar, and the toolbar is initialised and shown
        // before any title, style or item setter runs.
        toolbarManager.setDingEnabled(!hideGuide);
        TraceUtil2.logDebug("GNBSet#withNotNullInitData");
        toolbarManager.initToolbar(bizCode, pageSpm, "mist");
        TraceUtil2.flushLogImmediate();
        MistLogger.logWarn("GNBSetTime", "withNotNullInitData cost:" + (SystemClock.uptimeMillis() - stepStartTime));
        stepStartTime = SystemClock.uptimeMillis();

        eMagexToolbar.showGNBToolbar();
        MistLogger.logWarn("GNBSetTime", "showGNBToolbar cost:" + (SystemClock.uptimeMillis() - stepStartTime));
        stepStartTime = SystemClock.uptimeMillis();

        // The title is set when at least one of title or titleImageUrl is present, and the other
        // may be passed as null.
        if (title != null || titleImageUrl != null) {
            toolbarManager.setTitle(title, titleImageUrl);
            MistLogger.logWarn("GNBSetTime", "setTitle cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
        }

        // needStick comes from style.pin and stays false when no style is given, which forces a
        // zero sticky offset later.
        boolean needStick = false;
        if (style != null) {
            TraceUtil2.logDebug("setStyle");
            needStick = style.getBooleanValue("pin");
            toolbarManager.updateStyle(style);
            MistLogger.logWarn("GNBSetTime", "setStyle cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
            TraceUtil2.flushLogImmediate();
        }
        if (middleItem != null) {
            TraceUtil2.logDebug("setMiddleItem");
            toolbarManager.setMiddleItem(middleItem, new GNBToolbar.MiddleItemEventListener() {
                @Override
                public void middleItemEvent(JSONObject args) {
                    // 中间项事件不做处理
                }
            });
            MistLogger.logWarn("GNBSetTime", "setMiddleItem cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
            TraceUtil2.flushLogImmediate();
        }
        if (menus != null) {
            TraceUtil2.logDebug("setCustomMenus");
            toolbarManager.initToolbox2(menus, new GNBToolboxManager.ToolboxListener() {
                @Override
                public void onCustomButtonClick(@NonNull JSONObject buttonData) {
                    buttonData.put("menuName", buttonData.getString("name"));
                    buttonData.put("menuIcon", buttonData.getString("icon"));
                    pageHost.getDataManager().sendMessage(Message2.createPage("on-gnb-menu-click", buttonData));
                }
            });
            MistLogger.logWarn("GNBSetTime", "setCustomMenus cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
            TraceUtil2.flushLogImmediate();
        }
        if (bottomSearch != null) {
            TraceUtil2.logDebug("setBottomSearch");
            // This code only ever sets the flag to true, so hasSearchBar() below can also be true
            // because of an earlier call even when this one has no bottomSearch.
            eMagexToolbar.setHasSearchBar(true);
            toolbarManager.setBottomSearch(bottomSearch);
            MistLogger.logWarn("GNBSetTime", "setBottomSearch cost:" + (SystemClock.uptimeMillis() - stepStartTime));
            stepStartTime = SystemClock.uptimeMillis();
            TraceUtil2.flushLogImmediate();
        }

        TraceUtil2.logDebug("insertBlankCard");
        // This runs even when no optional section was given, so every successful gnbSet leaves a
        // navigation-blank card in the body whenever the parent page has a loader.
        insertBlankCard(pageHost, toolbarManager, needStick, eMagexToolbar.hasSearchBar());
        TraceUtil2.flushLogImmediate();
        MistLogger.logWarn("GNBSetTime", "insertBlankCard cost:" + (SystemClock.uptimeMillis() - stepStartTime));
        stepStartTime = SystemClock.uptimeMillis();
        MistLogger.logWarn("GNBSetTime", "gnbSet total cost:" + (SystemClock.uptimeMillis() - startTime));
        callback.onSuccess(pageHost, null, null);
    }

    /**
     * Reads the page model through the parent context's loader and does nothing when it is null.
     * The sticky offset is expandHeight minus pinHeight only when needStick and hasSearchBar are
     * both true, and 0 otherwise.
     */
    private void insertBlankCard(PageContext2 pageHost, GNBToolbarManager toolbarManager, boolean needStick, boolean hasSearchBar) {
        PageModel2 pageModel = pageHost.getParent2().getLoader();
        if (pageModel == null) {
            return;
        }
        // Reusing the first existing blank card means repeated calls update one card instead of
        // stacking new ones; only its offset changes before it is rebound and re-rendered.
        CardModel blankCard = pageModel.getBodyFirstCardModelByType("navigation-blank");
        if (blankCard != null) {
            StickyOptions stickyOptions = blankCard.getStickyOptions();
            // With an expand height of 120 and a pin height of 80 the offset is 40; with pin false
            // or no search bar it is 0.
            stickyOptions.setOffset(needStick && hasSearchBar ? toolbarManager.getExpandHeight() - toolbarManager.getPinHeight() : 0);
            blankCard.setStickyOptions(stickyOptions);
            blankCard.getBindCard().performUpdateCardModel(blankCard);
            pageHost.getRenderer().updateCard(blankCard, false);
            return;
        }

        // A new card is sticky and always fixed, and is inserted at index 0 so it comes before
        // every other body card.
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
        // With no body view yet, the card stays in the model list only; otherwise refreshPosition
        // re-lays the body region to include it.
        if (pageHost.getRenderer().getContainer().getBodyView() == null) {
            return;
        }
        pageHost.getRenderer().refreshPosition(PageRegion.BODY);
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    private static final String PLUGIN_NAME = "gnbSet";
}

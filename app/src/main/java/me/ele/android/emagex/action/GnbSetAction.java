/*
 * Handles the "gnbSet" page action, which configures the global navigation bar of an
 * EMagexActivity from a JSON parameter object and then makes sure a sticky "navigation-blank" card
 * leads the page body. execute checks the params and the host activity, rejects calls raised from
 * the loading card, and reaches the GNBToolbarManager through the activity delegate and toolbar.
 * It then applies ding, toolbar init, show, title, style, middle item, menus and bottom search in
 * that order, logging each step's time under "GNBSetTime". insertBlankCard runs last because it
 * reads the search-bar flag and pin style set earlier. The constructor subscribes the instance to
 * the event bus so that ding changes are rebroadcast as global messages.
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
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.EventBusWrapper;
import me.ele.globalnavibar.ding.DingNotice;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.globalnavibar.toolbox.GNBToolboxController;

/**
 * 标准后台协议统一导航栏初始化
 */
public class GnbSetAction extends AsyncAction<Object> {
    /**
     * Name under which this action is looked up; getName returns it.
     */
    private static final String actionName = "gnbSet";

    /**
     * Registers on the event bus at construction, so every instance created starts receiving
     * DingNotice events through onEvent.
     */
    public GnbSetAction() {
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * Rebroadcasts a ding toggle to all pages as the global message "on-gnb-ding-changed", with
     * bizCode taken from the notice label and isDing from its enabled flag.
     */
    public void onEvent(DingNotice event1) {
        Map map = new HashMap();
        map.put("bizCode", event1.label);
        map.put("isDing", event1.enabled);
        LMagexInitializer.getServiceManager().dispatch(Message2.createGlobal("on-gnb-ding-changed", map));
    }

    @Override
    protected void execute(final PageContext2 pageContext, Object params, Map<String, Object> extras, final ActionCallback callback) {
        // Anything other than a fastjson JSONObject, including null, ends the action with
        // ERROR_PARAMS before any toolbar work.
        if (!(params instanceof JSONObject)) {
            callback.onError(pageContext, "ERROR_PARAMS", null);
            return;
        }

        TraceUtil2.logEvent("GNBSet#parseParams");
        // startTime is reset before each step so every log line reports that step alone, while
        // totalStartTime keeps the first value for the overall cost.
        long startTime = SystemClock.uptimeMillis();
        final long totalStartTime = startTime;
        JSONObject jsonObject = (JSONObject) params;
        String bizCode = jsonObject.getString("bizCode");
        String pageSpm = jsonObject.getString("pageSpm");
        // getBooleanValue yields false when the key is absent, so the ding guide is shown unless
        // hideGuide is explicitly true.
        boolean hideGuide = jsonObject.getBooleanValue("hideGuide");
        String title = jsonObject.getString("title");
        String titleImageUrl = jsonObject.getString("titleImageUrl");
        JSONObject style = jsonObject.getJSONObject("style");
        JSONObject bottomSearch = jsonObject.getJSONObject("bottomSearch");
        JSONObject middleItem = jsonObject.getJSONObject("middleItem");

        // isTransparent becomes the style's pin flag below; hasSearchBar only records whether this
        // call supplied bottomSearch.
        boolean hasSearchBar = false;
        boolean isTransparent = false;

        JSONArray menus = jsonObject.getJSONArray("menus");
        TraceUtil2.flushNow();

        Context context = pageContext.getContext();
        // The toolbar is reached only through an EMagexActivity, so any other context fails the
        // action.
        if (!(context instanceof EMagexActivity)) {
            callback.onError(pageContext, "Not Found GNBToobar", null);
            return;
        }

        //请求时，禁止setGNBParams
        Object mistEvent = extras.get("MistEvent");
        boolean isLoading = false;
        CardModel currentCardModel = null;
        // Only actions fired from a Mist node carry a MistEvent, and its environment gives the
        // card that raised the event. Without one, isLoading stays false and the call is never
        // rejected as loading.
        if (mistEvent != null) {
            NodeEvent nodeEvent = (NodeEvent) mistEvent;
            LMagexMistEnv env = (LMagexMistEnv) nodeEvent.context.env;
            currentCardModel = env.getCardModel();
        }

        if (currentCardModel != null) {
            isLoading = TextUtils.equals(currentCardModel.getName(), "LMagexLoading");
        }

        // Rejects calls raised by the card named "LMagexLoading" while the page has a data source,
        // so the placeholder shown during a request cannot configure the bar.
        if (pageContext.getDataSource() != null && isLoading) {//判断当前页面是否在请求中
            callback.onError(pageContext, "PageModel is not null, current in loading", null);
            return;
        }

        EMagexActivity eMagexActivity = (EMagexActivity) context;
        EMagexActivityDelegate delegate = (EMagexActivityDelegate) eMagexActivity.getActivityDelegate();
        EMagexToolbar eMagexToolbar = delegate.getEMagexToolbar();
        GNBToolbarManager manager = eMagexToolbar.getGnbToolbarManager();
        long usedTime;

        //1
        usedTime = SystemClock.uptimeMillis() - startTime;
        MagexLogger.logWarn("GNBSetTime", "init params cost:" + usedTime);

        //2
        startTime = SystemClock.uptimeMillis();
        // The ding flag is applied before initToolbar and is the inverse of hideGuide: hideGuide
        // true disables ding.
        manager.setDingEnabled(!hideGuide);
        TraceUtil2.logEvent("GNBSet#withNotNullInitData");
        // The toolbar is initialized with the page's bizCode and spm and the source tag "mist",
        // then shown, before any title, style or menu is applied to it.
        manager.initToolbar(bizCode, pageSpm, "mist");
        TraceUtil2.flushNow();

        usedTime = SystemClock.uptimeMillis() - startTime;
        MagexLogger.logWarn("GNBSetTime", "withNotNullInitData cost:" + usedTime);

        //3
        startTime = SystemClock.uptimeMillis();
        eMagexToolbar.showGNBToolbar();
        usedTime = SystemClock.uptimeMillis() - startTime;
        MagexLogger.logWarn("GNBSetTime", "showGNBToolbar cost:" + usedTime);

        //4
        startTime = SystemClock.uptimeMillis();
        // A title is set when either the text or the image URL is given; the other one may be
        // null.
        if (title != null || titleImageUrl != null) {
            manager.setTitle(title, titleImageUrl);
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("GNBSetTime", "setTitle cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();
        }

        // The style's pin flag is kept as isTransparent, which later decides whether the blank
        // card gets a non-zero sticky offset.
        if (style != null) {
            TraceUtil2.logEvent("setStyle");
            isTransparent = style.getBooleanValue("pin");
            manager.updateStyle(style);
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("GNBSetTime", "setStyle cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();
            TraceUtil2.flushNow();
        }

        if (middleItem != null) {
            TraceUtil2.logEvent("setMiddleItem");
            manager.setMiddleItem(middleItem, new GNBToolbar.MiddleItemEventListener() {
                @Override
                public void middleItemEvent(JSONObject object) {
                }
            });
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("GNBSetTime", "setMiddleItem cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();
            TraceUtil2.flushNow();
        }

        if (menus != null) {
            TraceUtil2.logEvent("setCustomMenus");
            // Custom menu buttons are wired to the page data loader. Each click copies the event's
            // name and icon into menuName and menuIcon on the same object and dispatches it as the
            // page message "on-gnb-menu-click".
            manager.initToolbox(menus, new GNBToolboxController.CustomButtonListener() {
                @Override
                public void onCustomButtonClick(@NonNull JSONObject event) {
                    event.put("menuName", event.getString("name"));
                    event.put("menuIcon", event.getString("icon"));
                    pageContext.getDataLoader().dispatch(Message2.createPage("on-gnb-menu-click", event));
                }
            });
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("GNBSetTime", "setCustomMenus cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();
            TraceUtil2.flushNow();
        }

        if (bottomSearch != null) {
            TraceUtil2.logEvent("setBottomSearch");
            hasSearchBar = true;
            // The toolbar's search-bar flag is set before setBottomSearch and before
            // insertBlankCard reads it back.
            eMagexToolbar.setHasSearchBar(hasSearchBar);
            manager.setBottomSearch(bottomSearch);
            usedTime = SystemClock.uptimeMillis() - startTime;
            MagexLogger.logWarn("GNBSetTime", "setBottomSearch cost:" + usedTime);
            startTime = SystemClock.uptimeMillis();

            TraceUtil2.flushNow();
        }

        TraceUtil2.logEvent("insertBlankCard");
        // Passes the toolbar's own hasSearchBar rather than the local flag, so a search bar
        // configured by an earlier call still counts even when this call has no bottomSearch.
        insertBlankCard(pageContext, manager, isTransparent, eMagexToolbar.hasSearchBar());
        TraceUtil2.flushNow();
        usedTime = SystemClock.uptimeMillis() - startTime;
        MagexLogger.logWarn("GNBSetTime", "insertBlankCard cost:" + usedTime);

        startTime = SystemClock.uptimeMillis();

        usedTime = SystemClock.uptimeMillis() - totalStartTime;
        MagexLogger.logWarn("GNBSetTime", "gnbSet total cost:" + usedTime);
        callback.onComplete(pageContext, null, null);
    }

    /**
     * Keeps one sticky, always-fixed "navigation-blank" card at the head of the root page's body.
     * Its offset is toolbar height minus search-bar height only when the bar is transparent and
     * has a search bar, and 0 otherwise; heights of 100 and 40, for example, give 60. An existing
     * card only gets its offset updated and is re-rendered. Otherwise a new card is built, given a
     * renderer, inserted at index 0 and bound.
     */
    private void insertBlankCard(PageContext2 pageContext, final GNBToolbarManager manager, final boolean isTransparent, final boolean hasSearchBar) {
        // Uses the root page's data source, not the current context's; while no model is loaded,
        // nothing is inserted.
        PageModel2 model = pageContext.getRootPage().getDataSource();
        if (model == null) {
            return;
        }
        // Only the first body card of this type is looked up, so repeated calls update one card
        // instead of stacking new ones.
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
            // The render is resolved before the card is bound through getBindCard below.
            LMagexInitializer.resolveCardRender(pageContext, headCard);

            model.getBodyCardList().add(0, headCard);
            headCard.getBindCard().performUpdateCardModel(headCard);

            // When the body container view does not exist yet, the card stays in the model list
            // and only the position refresh is skipped.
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

/*
 * Manages popup cards for the popup region of a page. renderCards only indexes cards by popup
 * name, and each open request clones the indexed card into a new LMagexPopupView shown in a
 * FrameLayout container: either the adapter's own container attached to the host page, or a
 * per-activity container at window level. Every shown view is tracked twice, per popup name and id
 * in openedPopupViews and in opening order in openedViews, which closeTopPopup relies on. When the
 * page UI config sets openPopupOnlyInCurPage, requests made while the page is not interactive or
 * not visible go into pendingPopups, page-disappear closes open popups into that list, and
 * page-appear reopens them. Open and close are expected on the main thread.
 */
package me.ele.android.lmagex.render.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorrezo.android.mist.api.MistCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ActivityProvider;
import me.ele.android.lmagex.service.popup.FetchCallback;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.widget.LMagexPopupView;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.PopupConfig2;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.log.LogUtil2;

public class PopupLayoutAdapter extends BaseLayoutAdapter<FrameLayout> implements MessageListener {

    private static final String TAG = "PopupLayoutAdapter";

    /**
     * Inner-map key used when an open request carries no id, so one id-less popup per name can be
     * stored and later found by closePopup.
     */
    private static final String EMPTY_ID = "emptyId";

    /**
     * Template cards keyed by popup name, rebuilt on every renderCards call; every open and close
     * looks the name up here first and throws PopupCardNotFoundException when it is absent.
     */
    private final Map<String, CardModel> popupCards = new HashMap<>();

    /**
     * Popup name to an inner map of request id (or EMPTY_ID) to shown view; closePopup drops a
     * name's entry once its inner map becomes empty.
     */
    private final ArrayMap<String, ArrayMap<String, LMagexPopupView>> openedPopupViews = new ArrayMap<>();

    /**
     * The same views in opening order, so the last element is the most recently shown popup.
     */
    private final List<LMagexPopupView> openedViews = new ArrayList<>();

    /**
     * Open requests deferred until the page appears again; filled by openPopup, realOpenPopup and
     * updateCardIndexes, and drained by destroyAllCards.
     */
    private final List<OpenPopupModel> pendingPopups = new ArrayList<>();

    /**
     * False unless the page UI config sets it; only when true do the deferral checks and the
     * appear/disappear handling do anything.
     */
    private boolean openPopupOnlyInCurPage;

    public PopupLayoutAdapter(FrameLayout containerView) {
        super(containerView, PageRegion.POPUP);
    }

    @Override
    protected void onInit() {
        // These two messages drive onMessage, which reopens or closes popups; onDetach
        // unsubscribes both.
        getLMagexContext2().getDataLoader().subscribe("on-page-appear", this);
        getLMagexContext2().getDataLoader().subscribe("on-page-disappear", this);
        PageConfig pageConfig = getLMagexContext2().getSession();
        if (pageConfig != null && pageConfig.getUI() != null) {
            openPopupOnlyInCurPage = pageConfig.getUI().openPopupOnlyInCurPage;
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        getLMagexContext2().getDataLoader().unsubscribe("on-page-appear", this);
        getLMagexContext2().getDataLoader().unsubscribe("on-page-disappear", this);
        // The context is cast to Activity; every popup whose view context is that activity is
        // closed without animation.
        this.closeActivityPopups((Activity) getLMagexContext2().getContext());
    }

    @Override
    public void onMessage(PageContext2 pageContext2, Message2 message2) {
        // Appear reopens queued popups through destroyAllCards, disappear closes open ones into
        // the queue through updateCardIndexes; both return at once when openPopupOnlyInCurPage is
        // false.
        switch (message2.getType()) {
            case "on-page-appear":
                MagexLogger.logWarn(TAG, "openPopup pageAppearChanged isAppear = true, sceneName = " + getLMagexContext2().getBizName());
                destroyAllCards();
                break;
            case "on-page-disappear":
                MagexLogger.logWarn(TAG, "openPopup pageAppearChanged isAppear = false, sceneName = " + getLMagexContext2().getBizName());
                updateCardIndexes();
                break;
        }
    }

    @Override
    protected void clearBindings() {
        // Folded cards whose popup name is currently open keep their render, so a visible popup is
        // not destroyed under the user; LoadMoreCard renders are never destroyed here.
        if (null != getFoldCardList()) {
            for (CardModel cardModel : getFoldCardList()) {
                // 除非在打开中的popupCard，其他都执行destroy
                String popupName = cardModel.getPopupName();
                if (openedPopupViews.containsKey(popupName)) {
                    continue;
                }
                CardRender render = cardModel.getBindCard();
                if (render != null && !(render instanceof LoadMoreCard)) {
                    render.performDestroy();
                }
            }
        }

        // In the main card list only renders that are CardListRender instances are destroyed.
        if (null != getCardList()) {
            for (CardModel cardModel : getCardList()) {
                String popupName = cardModel.getPopupName();
                CardRender render = cardModel.getBindCard();
                if (render != null && render instanceof CardListRender) {
                    render.performDestroy();
                }
            }
        }
    }

    @Override
    protected void renderCards(List<CardModel> cards, Runnable invoke) {
        // Nothing is drawn at render time; cards are only indexed. Cards without a popup name are
        // skipped, and a later card with the same name replaces an earlier one.
        popupCards.clear();
        for (CardModel cardModel : cards) {
            if (TextUtils.isEmpty(cardModel.getPopupName())) {
                continue;
            }
            popupCards.put(cardModel.getPopupName(), cardModel);
        }
    }

    /**
     * Pushes updated cards into popups that are already open: each "container" card whose popup
     * name has open views makes every such view's inner LMagexView renderer refresh with the
     * card's converted page model. Other card types and names with no open view are skipped.
     */
    public void destroyCards(List<CardModel> destroyCards) {
        for (CardModel card : destroyCards) {
            String cardType = card.getType();
            // 可能对已打开的popup卡片进行更新，更新到打开的popup卡片上去
            if (TextUtils.equals(cardType, "container")) {
                String popupName = card.getPopupName();
                if (TextUtils.isEmpty(popupName)) {
                    continue;
                }
                ArrayMap<String, LMagexPopupView> popViewArrayMap = openedPopupViews.get(popupName);
                if (popViewArrayMap == null) {
                    continue;
                }
                for (LMagexPopupView popView2 : popViewArrayMap.values()) {
                    ((LMagexView) popView2.getRealPopupView()).getLMagexContext().getRenderer().refreshPage(card.getConvertedPageModel());
                }
            }
        }
    }

    @Override
    protected void removeCardInternal(int removeType, CardModel card, boolean keepView) {
        // Only the name index changes; views already open under that name stay in
        // openedPopupViews, but later open or close calls for that name throw because the lookup
        // fails.
        popupCards.remove(card.getPopupName());
    }

    @Override
    protected void insertCardView(int index, CardModel card) {
        // The index plays no role; the card becomes the template for its popup name, replacing any
        // earlier one.
        popupCards.put(card.getPopupName(), card);
    }

    /**
     * Popups keep no positional layout, so a move needs no work.
     */
    @Override
    protected void moveCard(CardModel card, int index, int newIndex, boolean layoutFinal) {

    }

    @Override
    protected void onCardAdded(CardModel newCard) {

    }

    /**
     * 将打开的popup都关闭并放回pendingPopups中
     */
    public void updateCardIndexes() {
        // For each open view, a close config is built from its card (popup id, name, unique id),
        // the view is closed, and its original OpenPopupModel is queued for destroyAllCards to
        // reopen. If the close throws, the error is only printed and that view is not queued.
        if (!openPopupOnlyInCurPage) {
            return;
        }
        if (openedPopupViews.size() == 0) {
            return;
        }
        MagexLogger.logInfo(TAG, "doingClosePopupToPending isAppear = false");
        for (ArrayMap<String, LMagexPopupView> popupViews : openedPopupViews.values()) {
            for (LMagexPopupView openedPopupView : popupViews.values()) {
                CardModel lastCardModel = openedPopupView.getCardModel();
                PopupConfig2 closePopupConfig = new PopupConfig2();
                closePopupConfig.closedPopupId = lastCardModel.getPopupId();
                closePopupConfig.popupName = lastCardModel.getPopupName();
                closePopupConfig.id = lastCardModel.getPopupUniqueId();
                try {
                    closePopup(closePopupConfig);
                    pendingPopups.add(openedPopupView.getOpenPopupModel());
                } catch (PopupCardNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void destroyAllCards() {
        if (!openPopupOnlyInCurPage) {
            return;
        }
        if (pendingPopups.size() == 0) {
            return;
        }
        // The loop runs over a copy so entries can be removed from pendingPopups; if the page is
        // still hidden, realOpenPopup adds the model back to the live list, not to this copy.
        List<OpenPopupModel> openPopups = new ArrayList<>(pendingPopups);
        for (OpenPopupModel openPopupModel : openPopups) {
            pendingPopups.remove(openPopupModel);
            try {
                // Reopening enters at openPopupByControl, so openPopup's main-thread and
                // interactivity checks are not repeated.
                openPopupByControl(getLMagexContext2(), openPopupModel);
            } catch (PopupCardNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void openPopup(final PageContext2 pageContext2, OpenPopupModel openPopupModel) throws PopupCardNotFoundException {
        // Off the main thread the request is logged and dropped, not queued.
        if (!MainThreads.isMainThread()) {
            String string = "openPopup not In MainThread " + MagexLogger.stackTraceString();
            LogUtil2.error(TAG, string);
            MagexLogger.logDebugPlain(TAG, string);
            return;
        }
        MagexLogger.logInfo(TAG, "openPopup called popupName = " + openPopupModel.popupName + ", openPopupModel = " + openPopupModel);
        CardModel popupCard = this.popupCards.get(openPopupModel.popupName);
        if (popupCard == null) {
            // Unknown names fail before any deferral, so only requests for indexed cards reach
            // pendingPopups.
            throw new PopupCardNotFoundException((String) null);
        }
        // Example: with the flag true and the page not interactive, the request is queued and
        // shown on the next on-page-appear message.
        if (openPopupOnlyInCurPage && !getLMagexContext2().isInteractive()) {
            MagexLogger.logInfo(TAG, "openPopup popupName = " + openPopupModel.popupName + ", isPageAppear = false, add to penddingList");
            pendingPopups.add(openPopupModel);
            return;
        }
        openPopupByControl(pageContext2, openPopupModel);
    }

    private void openPopupByControl(PageContext2 pageContext2, OpenPopupModel openPopupModel) throws PopupCardNotFoundException {
        MagexLogger.logInfo(TAG, "openPopupByControl called popupName = " + openPopupModel.popupName);
        CardModel popupCard = this.popupCards.get(openPopupModel.popupName);
        if (popupCard == null) {
            throw new PopupCardNotFoundException((String) null);
        }
        // When a FetchCallback service is registered and forceOpen is false, the request is passed
        // to invoker.onFailure and nothing is shown here; realOpenPopup runs only when no service
        // exists or forceOpen is true.
        FetchCallback invoker = LMagexInitializer.getService(FetchCallback.class);
        if (invoker != null && !openPopupModel.forceOpen) {
            MagexLogger.logInfo(TAG, "openPopupByControl popupName = " + openPopupModel.popupName);
            invoker.onFailure(pageContext2, openPopupModel);
        } else {
            realOpenPopup(pageContext2, openPopupModel);
        }
    }

    /**
     * A Fragment owner counts as visible only when it and its parent fragment, if any, are both
     * visible with a true user-visible hint; any other owner counts as visible.
     */
    private boolean isHostPageVisible() {
        LifecycleOwner lifecycleOwner = getLMagexContext2().getLifecycleOwner();
        if (lifecycleOwner instanceof Fragment) {
            Fragment fragment = (Fragment) lifecycleOwner;
            Fragment parentFragment = fragment.getParentFragment();
            boolean parentVisible = true;
            if (parentFragment != null) {
                parentVisible = parentFragment.isVisible() && parentFragment.getUserVisibleHint();
            }
            boolean selfVisible = fragment.isVisible() && fragment.getUserVisibleHint();
            return parentVisible && selfVisible;
        } else {
            return true;
        }
    }

    public void realOpenPopup(PageContext2 pageContext2, OpenPopupModel openPopupModel) throws PopupCardNotFoundException {
        MagexLogger.logInfo(TAG, "realOpenPopup popupName = " + openPopupModel.popupName + ", isPageAppear = " + getLMagexContext2().isInteractive() + ", checkLayoutInScreen = " + isHostPageVisible() + ", openPopupOnlyInCurPage = " + openPopupOnlyInCurPage);
        // On deferral the request is queued and, if a FetchCallback exists, onSuccess receives a
        // close config holding the popup name and popup id but no unique id.
        if (openPopupOnlyInCurPage && (!getLMagexContext2().isInteractive() || !isHostPageVisible())) {
            pendingPopups.add(openPopupModel);
            FetchCallback invoker = LMagexInitializer.getService(FetchCallback.class);
            if (invoker != null) {
                MagexLogger.logInfo(TAG, "realOpenPopup need close by Control popupName = " + openPopupModel.popupName);

                PopupConfig2 closePopupConfig = new PopupConfig2();
                closePopupConfig.popupName = openPopupModel.popupName;
                closePopupConfig.closedPopupId = openPopupModel.popupId;
                invoker.onSuccess(pageContext2, closePopupConfig);
            }
            return;
        }
        // The container is attached before the template lookup, so it is attached even when the
        // lookup below throws.
        attachPopupView(openPopupModel);
        final CardModel sourcePopupCard = popupCards.get(openPopupModel.popupName);
        if (sourcePopupCard == null) {
            // 不太可能的流程 前置判断了
            throw new PopupCardNotFoundException((String) null);
        }
        CardModel popupCard = null;
        try {
            // Each opened view gets its own clone with no bound render and no render result, plus
            // a new top-level HashMap of template fields. The style's init values are merged into
            // the clone's init values with putAll, or set as they are when it has none.
            popupCard = sourcePopupCard.clone();
            popupCard.bindCard(null);
            popupCard.setRenderResult(null);
            Map<String, Object> params = popupCard.getTemplateRenderFields();
            if (params != null) {
                HashMap<String, Object> newParams = new HashMap<>(params);
                popupCard.setTemplateRenderFields(newParams);
            } else {
                popupCard.setTemplateRenderFields(new HashMap<String, Object>());

            }
            if (openPopupModel.style != null && openPopupModel.style.initValue != null) {
                if (popupCard.getInitValues() != null) {
                    popupCard.getInitValues().putAll(openPopupModel.style.initValue);
                } else {
                    popupCard.setInitValues(openPopupModel.style.initValue);
                }
            }
            MagexLogger.logInitValueBug(popupCard, "onPopupLayoutAdapter openPopup");
        } catch (CloneNotSupportedException e) {
            throw new PopupCardNotFoundException(e);
        }

        // If the name is already open and this request has no id, the stored id-less popup is
        // closed first without animation; failures, such as no id-less view existing, are only
        // logged. Requests with an id are added next to the existing views. Example: opening "a"
        // twice without an id closes the first view, and the second is stored under EMPTY_ID.
        ArrayMap<String, LMagexPopupView> arrayMap = openedPopupViews.get(popupCard.getPopupName());
        if (arrayMap != null) {
            if (TextUtils.isEmpty(openPopupModel.id)) {
                // 先把id为空的先关掉
                try {
                    PopupConfig2 popupConfig = new PopupConfig2();
                    popupConfig.popupName = popupCard.getPopupName();
                    popupConfig.closedPopupId = popupCard.getPopupId();
                    popupConfig.animation = false;
                    popupConfig.id = openPopupModel.id;
                    closePopup(popupConfig);
                } catch (Throwable e) {
                    MagexLogger.logDebugThrowable(TAG, "openPopup closeLast error", e);
                }
            }
        } else {
            arrayMap = new ArrayMap<>();
        }
        // The container comes from getPopupContainer, so the view's context is the window-level
        // activity or the page's own container context.
        LMagexPopupView popupView = new LMagexPopupView(getPopupContainer(openPopupModel).getContext());
        popupView.bindLMagexContext(pageContext2).bindCardModel(popupCard).bindPopupCardStyle(openPopupModel.style).setOpenPopupModel(openPopupModel).show(getPopupContainer(openPopupModel));

        popupCard.setPopupId(openPopupModel.popupId);
        // The inner key is the request id or EMPTY_ID, while the card's unique id gets the raw
        // request id; closePopup's single-view check compares against that raw value.
        String id = EMPTY_ID;
        if (!TextUtils.isEmpty(openPopupModel.id)) {
            id = openPopupModel.id;
        }
        popupCard.setPopupUniqueId(openPopupModel.id);
        arrayMap.put(id, popupView);
        // 把arrayMap放到openedPopupViews里去，自然属于openedList里
        openedPopupViews.put(openPopupModel.popupName, arrayMap);
        // Appended last so closeTopPopup picks this view first.
        openedViews.add(popupView);
    }

    public boolean closePopup(PopupConfig2 popupConfig) throws PopupCardNotFoundException {
        // Off the main thread this is only logged and the close still runs.
        if (!MainThreads.isMainThread()) {
            String string = "closePopup not In MainThread " + MagexLogger.stackTraceString();
            LogUtil2.error(TAG, string);
            MagexLogger.logDebugPlain(TAG, string);
        }
        MagexLogger.logInfo(TAG, "closePopup popupName = " + (popupConfig != null ? popupConfig.popupName : "null") + ", isPageAppear = " + getLMagexContext2().isInteractive());
        if (popupConfig == null) {
            throw new PopupCardNotFoundException((String) null);
        }
        // The template must still be indexed under the name; otherwise this throws even when a
        // view for it is open.
        CardModel popupCard = popupCards.get(popupConfig.popupName);
        if (popupCard == null) {
            throw new PopupCardNotFoundException((String) null);
        }
        ArrayMap<String, LMagexPopupView> arrayMap = openedPopupViews.get(popupCard.getPopupName());
        if (arrayMap == null || arrayMap.size() == 0) {
            throw new PopupCardNotFoundException("openedPopup size is empty");
        }
        LMagexPopupView popupView = null;
        // With several views for a name, an empty id selects the EMPTY_ID entry and any other id
        // the exact key; a miss throws before anything is dismissed.
        if (arrayMap.size() > 1) {
            if (TextUtils.isEmpty(popupConfig.id)) {
                popupView = arrayMap.remove(EMPTY_ID);
                if (popupView == null) {
                    throw new PopupCardNotFoundException("closePopup id is empty");
                }
            } else {
                popupView = arrayMap.remove(popupConfig.id);
            }
            if (popupView == null) {
                throw new PopupCardNotFoundException("closePopup id popupView is null , id = " + popupConfig.id);
            }
        } else {
            // With one view, it is closed only if the stored unique id equals the requested id, or
            // if both are null and the key is EMPTY_ID. Example: a view stored under "x" with
            // unique id "x" closes for id "x" but throws for a null id.
            int index = 0;
            String key = arrayMap.keyAt(index);
            popupView = arrayMap.get(key);
            String lastOpenedPopupUniqueId = popupView.getCardModel().getPopupUniqueId();
            // id都为空且key为EMPTY_ID，或者id一致时才能关闭
            if ((lastOpenedPopupUniqueId != null || popupConfig.id != null || !TextUtils.equals(key, EMPTY_ID))
                    && !TextUtils.equals(lastOpenedPopupUniqueId, popupConfig.id)) {
                throw new PopupCardNotFoundException("closePopup id popupView is not found , id = " + popupConfig.id + ", key = " + key + "lastOpenedPopupUniqueId" + lastOpenedPopupUniqueId + ", lastOpenPopupModel = " + popupView.getOpenPopupModel());
            }
            arrayMap.remove(key);
        }

        // 移除掉空的key
        if (arrayMap.size() == 0) {
            openedPopupViews.remove(popupConfig.popupName);
        }

        // The view is dismissed with the config's animation flag and removed from the order list
        // before returning true.
        if (popupView != null) {
            MagexLogger.logInfo(TAG, "called popupView dissmiss popupName = " + (popupConfig != null ? popupConfig.popupName : "null") + ", isPageAppear = " + getLMagexContext2().isInteractive());
            popupView.dismiss(popupConfig.animation);
            openedViews.remove(popupView);
            return true;
        }

        return false;
    }


    /**
     * Every open view is dismissed directly, from the last index of each map to the first, without
     * going through closePopup, and then the whole map is cleared; pendingPopups is not touched.
     * Returns false only when nothing was open.
     */
    public boolean checkLayoutChange() {
        int size = this.openedPopupViews.size();
        if (size == 0) {
            return false;
        }

        for (int i = size - 1; i >= 0; i--) {
            // 先把上一个dissmiss掉
            ArrayMap<String, LMagexPopupView> arrayMap = openedPopupViews.get(openedPopupViews.keyAt(i));
            if (arrayMap != null && arrayMap.size() > 0) {
                for (int j = arrayMap.size() - 1; j >= 0; j--) {
                    LMagexPopupView lastView = arrayMap.get(arrayMap.keyAt(j));
                    if (lastView != null) {
                        lastView.dismiss();
                        openedViews.remove(lastView);
                    }
                }
            }
        }
        openedPopupViews.clear();
        return true;
    }

    /**
     * Closes, without animation, each view whose context is the given activity. The key set is
     * copied because closePopup removes entries from the inner map during the loop. Returns true
     * whenever anything was open, whether or not a view matched.
     */
    public boolean closeActivityPopups(Activity activity) {
        if (openedPopupViews.size() == 0) {
            return false;
        }
        Collection<ArrayMap<String, LMagexPopupView>> collection = openedPopupViews.values();
        for (ArrayMap<String, LMagexPopupView> arrayMap : collection) {
            if (arrayMap != null && arrayMap.size() > 0) {
                Set<String> keysSet = new HashSet<>(arrayMap.keySet());

                for (String key : keysSet) {
                    LMagexPopupView popupView = arrayMap.get(key);
                    if (popupView != null && popupView.getContext() == activity) {
                        PopupConfig2 popupConfig = new PopupConfig2();
                        popupConfig.popupName = popupView.getCardModel().getPopupName();
                        popupConfig.closedPopupId = popupView.getCardModel().getPopupId();
                        popupConfig.animation = false;
                        // An EMPTY_ID key maps back to a null id, which closePopup resolves to the
                        // EMPTY_ID entry.
                        if (!TextUtils.equals(key, EMPTY_ID)) {
                            popupConfig.id = key;
                        }
                        try {
                            closePopup(popupConfig);
                            //  移除掉arrayMap
                            arrayMap.remove(key);
                        } catch (Throwable throwable) {
                            MagexLogger.logDebugThrowable(TAG, "closeAllCurrentActivityPopup", throwable);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Closes the most recently opened view through closePopup, without animation; any exception
     * from closePopup reaches the caller.
     */
    public boolean closeTopPopup() throws PopupCardNotFoundException {
        if (openedViews.size() == 0) {
            return false;
        }

        LMagexPopupView lastView = openedViews.get(openedViews.size() - 1);
        PopupConfig2 popupConfig = new PopupConfig2();
        popupConfig.popupName = lastView.getCardModel().getPopupName();
        popupConfig.closedPopupId = lastView.getCardModel().getPopupId();
        popupConfig.animation = false;
        CardModel model = lastView.getCardModel();
        // The id is left null when the unique id equals EMPTY_ID; otherwise the stored unique id
        // is passed so closePopup can match it.
        if (!TextUtils.equals(model.getPopupUniqueId(), EMPTY_ID)) {
            popupConfig.id = model.getPopupUniqueId();
        }

        return closePopup(popupConfig);
    }

    /**
     * A popup is window level only when its style level is "window". The adapter's own container
     * is used unless a current activity exists and differs from the page context; in that case a
     * full-size FrameLayout with id layoutLMagexPopup is found, or created once and added to that
     * activity's content view, so later calls reuse it.
     */
    public FrameLayout getPopupContainer(OpenPopupModel openPopupModel) {
        // 兼容之前逻辑 默认都是false
        boolean isWindowLevel = openPopupModel.style != null && TextUtils.equals(openPopupModel.style.level, "window");
        Activity currentActivity = getCurrentActivity();
        // 不满足条件 还是走老逻辑的挂载类型
        if (currentActivity == null || getCurrentActivity() == getLMagexContext2().getContext() || !isWindowLevel) {
            return super.getContainerView();
        }
        // 挂载到activity中
        FrameLayout containerView = currentActivity.findViewById(R.id.layoutLMagexPopup);
        if (containerView == null) {
            containerView = new FrameLayout(currentActivity);
            containerView.setId(R.id.layoutLMagexPopup);
            View container = MainThreads.getContentView(currentActivity);
            FrameLayout frameLayout = (FrameLayout) container;
            // -1 is MATCH_PARENT for both width and height.
            frameLayout.addView(containerView, new FrameLayout.LayoutParams(-1, -1));
        }
        return containerView;
    }

    /**
     * For a window-level popup in another activity, creating that activity's container is enough.
     * Otherwise the adapter's container is attached once, skipped if it already has a parent: into
     * the host activity's content view when there is no owner page, or into the page's view when
     * there is one.
     */
    private void attachPopupView(OpenPopupModel openPopupModel) {
        boolean isWindowLevel = openPopupModel.style != null &&
                TextUtils.equals(openPopupModel.style.level, "window");
        Activity activity = getCurrentActivity();
        if (activity != null && activity != getLMagexContext2().getContext() && isWindowLevel) {
            // 挂载到activity中
            getPopupContainer(openPopupModel);
            return;
        }
        if (getPopupContainer(openPopupModel).getParent() != null) {
            return;
        }
        if (getLMagexContext2().getOwnerPage() == null) {
            getPopupContainer(openPopupModel).setFitsSystemWindows(false);
            ComponentActivity hostActivity = (ComponentActivity) getLMagexContext2().getContext();
            View container = MainThreads.getContentView(hostActivity);
            FrameLayout frameLayout = (FrameLayout) container;
            frameLayout.addView(getContainerView());
            // The observer closes this activity's popups when the host is destroyed and then
            // removes itself so it fires only once.
            hostActivity.getLifecycle().addObserver(new LifecycleObserver() {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onHostDestroy() {
                    PopupLayoutAdapter.this.closeActivityPopups(hostActivity);
                    hostActivity.getLifecycle().removeObserver(this);
                }
            });
        } else {
            ((ViewGroup) getLMagexContext2().getView()).addView(getPopupContainer(openPopupModel));
        }
    }

    /**
     * A registered ActivityProvider takes precedence; without one, the top activity from the
     * MistCore client info provider is used.
     */
    private Activity getCurrentActivity() {
        ActivityProvider activityProvider = LMagexInitializer.getService(ActivityProvider.class);
        if (activityProvider == null) {
            return (Activity) MistCore.getInstance().getConfig().getClientInfoProvider().getTopActivity();
        }
        return activityProvider.getActivity();
    }

    /**
     * Returns the card of the entry at the last index of the name's inner map, or null for an
     * empty name, no open views or a null view; ArrayMap orders its entries by key hash.
     */
    public CardModel getLastPopupCard(String popupName) {
        if (TextUtils.isEmpty(popupName)) {
            return null;
        }
        ArrayMap<String, LMagexPopupView> arrayMap = openedPopupViews.get(popupName);
        if (arrayMap == null || arrayMap.size() == 0) {
            return null;
        }
        LMagexPopupView lastView = arrayMap.valueAt(arrayMap.size() - 1);
        if (lastView == null) {
            return null;
        }
        return lastView.getCardModel();
    }
}

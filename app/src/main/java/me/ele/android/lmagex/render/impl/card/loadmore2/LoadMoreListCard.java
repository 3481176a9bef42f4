/*
 * Renders a list of child cards and fetches further pages of them. getCards and getFoldCards
 * choose what the renderer receives: the real children, an "empty" placeholder, nothing while an
 * earlier list still has more, or the children plus a trailing load-more card. Each records the
 * count it returns with setRenderSize. onUpdateCardModel must run before them, because it sets
 * showEmpty and stamps each child with its running data index. loadMore sends a request as a node
 * event when attached, or through the layout or a card subscription otherwise; results come back
 * through the listener or through the onRefresh callbacks. With autoLoadMore on (the default), a
 * cached synthesized load-more card shows progress; with it off, the "loadMore" template child in
 * the child map gets named actions.
 */
package me.ele.android.lmagex.render.impl.card.loadmore2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.BaseCard;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

// 列表卡片：展示子卡片，并在列表底部处理加载更多
public class LoadMoreListCard extends BaseCard implements MessageListener, CardListRender {

    /**
     * Prefix of the key under which the shared load-more CardModel is cached on the controller;
     * the context's hashCode is appended, so each context keeps one instance that all list cards
     * in it share.
     */
    public static final String KEY_LOADMORE_CARD = "key_loadmore_card";
    private boolean loadingFlag = false;
    /**
     * Written only by onUpdateCardModel: true when there are no children or the single child has
     * bizCode "empty"; getCards and getFoldCards then show placeholder content instead of the
     * list.
     */
    private boolean showEmpty = false;

    /**
     * Besides setting showEmpty, writes "_dataIndex_" into each child's template render fields,
     * numbering from getLoadMoreStartIndex; for example a loadMore page of 5 cards whose card had
     * 10 children in the current data source gets indexes 10 to 14, while a normal update numbers
     * from 0.
     */
    @Override
    protected void onUpdateCardModel(CardModel model) {
        if (model.getChildCardList() == null || model.getChildCardList().size() == 0) {
            showEmpty = true;
        } else {
            showEmpty = false;
            if (model.getChildCardList().size() == 1) {
                CardModel child = model.getChildCardList().get(0);
                if (child != null && TextUtils.equals(child.getBizCode(), "empty")) {
                    showEmpty = true;
                }
            }
            int dataIndex = getLoadMoreStartIndex(model);
            for (CardModel card : model.getChildCardList()) {
                Map<String, Object> renderFields = card.getTemplateRenderFields();
                if (renderFields != null) {
                    // The index advances even when a child has no render fields, so every stamped
                    // value still matches the child's position in the list.
                    renderFields.put("_dataIndex_", dataIndex);
                }
                dataIndex++;
            }
        }
    }

    /**
     * Returns the old child count only when the model's page is a partial refresh whose first
     * refresh item is a "loadMore" event and the context's current data source holds a non-empty
     * card with this card's id; any other case returns 0. The model's parent page must not be
     * null, because it is read without a check.
     */
    private int getLoadMoreStartIndex(CardModel model) {
        PageModel2 refreshModel = model.getParentPage();
        PageModel2 oldPage = getLMagexContext().getDataSource();
        if (oldPage != null && refreshModel.isPartial() && refreshModel.getRefreshItems() != null && refreshModel.getRefreshItems().size() != 0) {
            RefreshItem partialItem = refreshModel.getRefreshItems().get(0);
            if (partialItem != null && TextUtils.equals(partialItem.getEventName(), "loadMore")) {
                CardModel oldModel = oldPage.getCardModelById(getCardModel().getId());
                if (oldModel != null && oldModel.getChildCardList() != null && oldModel.getChildCardList().size() != 0) {
                    return oldModel.getChildCardList().size();
                }
            }
        }
        return 0;
    }

    /**
     * Creates no prerendered object; returning null leaves this card to render through the normal
     * path after logging the check.
     */
    @Override
    protected Object onPreRender() throws Exception {
        MagexLogger.logWarn("PreRenderCheck", "ListCard prerender");
        return null;
    }

    /**
     * Returns a copy of the children so callers can append a load-more card without changing the
     * model. When there are no children it falls back to the "empty" child from the child map,
     * flagged to load its template. Every path sets the model's render size to the size of the
     * list it returns.
     */
    private List<CardModel> getRenderChildren(CardModel model) {
        if (model.getChildCardList() != null && model.getChildCardList().size() > 0) {
            model.setRenderSize(model.getChildCardList().size());
            return new ArrayList<>(model.getChildCardList());
        }
        Map<String, CardModel> subCards = model.getChildCardMap();
        if (subCards != null) {
            //TODO empty是写死的
            CardModel empty = subCards.get("empty");
            if (empty != null) {
                empty.setNeedLoadTemplate(true);
                model.setRenderSize(1);
                return Collections.singletonList(empty);
            }
        }
        model.setRenderSize(0);
        return Collections.emptyList();
    }

    /**
     * With no card model yet, auto mode is assumed.
     */
    private boolean isAutoLoadMore() {
        CardModel model = getCardModel();
        if (model == null) {
            return true;
        }
        return isAutoLoadMoreEnabled(model);
    }

    /**
     * Only a value that getBooleanValue reads as false turns auto load off. Missing props, a
     * missing key, null, an empty string, or a value that makes getBooleanValue throw
     * JSONException all keep it on; for example "false" gives false and "" gives true.
     */
    private boolean isAutoLoadMoreEnabled(CardModel model) {
        if (model == null) {
            return true;
        }
        JSONObject props = model.getProps();
        if (props == null) {
            return true;
        }
        if (!props.containsKey("autoLoadMore")) {
            return true;
        }
        Object tmp = props.get("autoLoadMore");
        if (tmp == null || ((tmp instanceof String) && TextUtils.isEmpty((String) tmp))) {
            // 默认开启
            return true;
        }
        try {
            return props.getBooleanValue("autoLoadMore");
        } catch (JSONException e) {
            return true;
        }
    }

    //具体展示逻辑参加onUpdateCard与getCards
    private CardModel findLoadMoreChild() {
        // Looks up the "loadMore" template child in the child map and marks it to load its
        // template; in the shown code it is used only in manual mode, where it carries the
        // load-more UI.
        CardModel model = getCardModel();
        if (model == null) {
            return null;
        }
        Map<String, CardModel> subCards = model.getChildCardMap();
        if (subCards == null) {
            return null;
        }
        CardModel lm = subCards.get("loadMore");
        if (lm == null) {
            return null;
        }
        lm.setNeedLoadTemplate(true);
        return lm;
    }

    /**
     * Uses the same selection as getCards, but it never appends a load-more card and never hides
     * this list while the previous list still has more.
     */
    @Override
    public List<CardModel> getFoldCards() {
        CardModel model = getCardModel();
        if (model == null) {
            return Collections.emptyList();
        }
        // In manual mode, show either the placeholder or all children unchanged.
        if (!isAutoLoadMore()) {
            if (showEmpty) {
                return getRenderChildren(model);
            } else {
                List<CardModel> children = model.getChildCardList();
                // The child list is taken as non-null here, because showEmpty is false only when
                // onUpdateCardModel saw a non-empty list.
                List<CardModel> ret = new ArrayList<>(children);
                model.setRenderSize(ret.size());
                return ret;
            }
        }
        CardModel preListCard = model.getPreListCard();
        CardModel nextListCard = model.getNextListCard();
        // An empty list that is the last list decides whether the shared empty placeholder
        // appears.
        if (showEmpty && nextListCard == null) {
            List<CardModel> preRenderChildren = null;
            if (preListCard != null) {
                boolean preEmpty = preListCard.getChildCardList() == null || preListCard.getChildCardList().size() == 0;
                // If the previous list has real children, this empty list renders nothing, so no
                // placeholder shows below real content.
                if (!preEmpty) {
                    model.setRenderSize(0);
                    return Collections.emptyList();
                } else {
                    // This call also sets the previous list's render size as a side effect.
                    preRenderChildren = getRenderChildren(preListCard);
                }
            }
            // This list shows its own placeholder only when the previous list has nothing to
            // render, so two adjacent empty lists produce at most one placeholder.
            if (preRenderChildren == null || preRenderChildren.size() == 0) {
                return getRenderChildren(model);
            } else {
                model.setRenderSize(0);
                return Collections.emptyList();
            }
        } else {
            List<CardModel> children = model.getChildCardList();
            List<CardModel> ret = new ArrayList<>(children);
            model.setRenderSize(ret.size());
            return ret;
        }
    }

    /**
     * Decides what the renderer receives for this list, including whether the trailing load-more
     * card is appended; each branch stores the returned count as the render size.
     */
    @Override
    public List<CardModel> getCards() {
        CardModel model = getCardModel();
        if (model == null) {
            return Collections.emptyList();
        }
        if (!isAutoLoadMore()) {
            if (showEmpty) {
                return getRenderChildren(model);
            } else {
                List<CardModel> children = model.getChildCardList();
                List<CardModel> ret = new ArrayList<>(children);
                // In manual mode the template "loadMore" child, when present, is appended after
                // the real children and reparented to this list.
                CardModel loadMore = findLoadMoreChild();
                if (loadMore != null) {
                    loadMore.setParentCard(model);
                    ret.add(loadMore);
                }
                model.setRenderSize(ret.size());
                return ret;
            }
        }
        CardModel preListCard = model.getPreListCard();
        CardModel nextListCard = model.getNextListCard();
        if (showEmpty && nextListCard == null) {
            // Called for its side effect alone: the cached load-more card is created or rebound to
            // this list even though it is not added to the result.
            ensureLoadMoreCard(getCardModel());
            List<CardModel> preRenderChildren = null;
            if (preListCard != null) {
                boolean preEmpty = preListCard.getChildCardList() == null || preListCard.getChildCardList().size() == 0;
                if (!preEmpty) {
                    model.setRenderSize(0);
                    return Collections.emptyList();
                } else {
                    preRenderChildren = getRenderChildren(preListCard);
                }
            }
            if (preRenderChildren == null || preRenderChildren.size() == 0) {
                return getRenderChildren(model);
            } else {
                model.setRenderSize(0);
                return Collections.emptyList();
            }
        } else {
            // Lists page in sequence: while the previous list still has more and auto-loads, this
            // list stays hidden, and appendLoadMoreResult re-renders it once the previous list is
            // exhausted.
            if (preListCard != null && preListCard.hasMore() && isAutoLoadMoreEnabled(preListCard)) {
                model.setRenderSize(0);
                return Collections.emptyList();
            }
            List<CardModel> children = model.getChildCardList();
            List<CardModel> ret = new ArrayList<>(children);
            // The load-more card is appended if it was shown before, if more pages exist, or if
            // the context is detached and this is the last list. Setting isShowedHasMore keeps it
            // in later renders, and its "hasMore" field then tells it whether more data remains.
            if (model.isShowedHasMore || model.hasMore() || (!getLMagexContext().isAttached() && nextListCard == null)) {
                CardModel loadMore = ensureLoadMoreCard(getCardModel());
                loadMore.setParentCard(model);
                loadMore.getFields().put("hasMore", model.hasMore());
                ret.add(loadMore);
                model.isShowedHasMore = true;
            }
            model.setRenderSize(ret.size());
            return ret;
        }
    }

    /**
     * Returns null in manual mode, because ensureLoadMoreCard only builds the card in auto mode.
     */
    public CardModel getLoadMoreCard() {
        return ensureLoadMoreCard(getCardModel());
    }

    /**
     * On the first call for a context it creates the load-more model: name "<list name>#loadMore",
     * type "loadMore", empty fields and column size Integer.MAX_VALUE. It then resolves its
     * render, runs performUpdateCardModel once, and caches the model on the controller. The cast
     * needs the context to be an LMagexController.
     */
    private CardModel ensureLoadMoreCard(CardModel orgModel) {
        if (!isAutoLoadMore()) {
            return null;
        }
        String cacheKey = KEY_LOADMORE_CARD + getLMagexContext().hashCode();
        CardModel loadmore = (CardModel) ((LMagexController) getLMagexContext()).getCardData(cacheKey);
        if (loadmore == null) {
            loadmore = new CardModel(orgModel.getParentPage(), orgModel,
                    orgModel.getName() + "#loadMore", "loadMore");
            loadmore.setFields(new JSONObject());
            loadmore.setColumnSize(Integer.MAX_VALUE);
            LMagexInitializer.resolveCardRender(getLMagexContext(), loadmore).performUpdateCardModel(loadmore);
            ((LMagexController) getLMagexContext()).putCardData(KEY_LOADMORE_CARD + getLMagexContext().hashCode(), loadmore);
        }
        // Every call rebinds the shared instance to the calling list's page, parent, error and
        // hasMore, because several list cards can hand it around in one context.
        loadmore.setParentPage(orgModel.getParentPage());
        loadmore.setParentCard(orgModel);
        loadmore.setError(orgModel.getError());
        loadmore.getFields().put("hasMore", orgModel.hasMore());
        return loadmore;
    }

    /**
     * For "loadMore" events, copies this card's extend block into the refresh item before the base
     * class handles it, so the request carries the paging data held there.
     */
    @Override
    public RefreshItem onInterceptRefresh(RefreshItem refreshItem) {
        if (getCardModel() == null) {
            return refreshItem;
        }
        if ("loadMore".equals(refreshItem.getEventName())) {
            if (getCardModel().getExtendBlock() != null) {
                refreshItem.setExtendBlock(getCardModel().getExtendBlock());
            }
        }
        return super.onInterceptRefresh(refreshItem);
    }

    //开始加载
    private void showLoadingState() {
        // Takes effect only in manual mode; dispatchLoadMoreAction returns at once in auto mode.
        dispatchLoadMoreAction("on-load-more-loading");
    }

    //加载成功后的处理
    private void finishLoadMore(boolean showToast) {
        // In auto mode the bound card of the cached load-more model must be a LoadMoreCard and
        // receives the toast flag. In manual mode the latest extend block is copied onto the
        // template child before the success action runs.
        if (isAutoLoadMore()) {
            LoadMoreCard loadMoreCard = (LoadMoreCard) ensureLoadMoreCard(getCardModel()).getBindCard();
            loadMoreCard.onLoadSucceed(showToast);
            return;
        }
        CardModel model = getCardModel();
        CardModel loadMore = findLoadMoreChild();
        if (loadMore != null) {
            loadMore.setExtendBlock(model.getExtendBlock());
        }
        dispatchLoadMoreAction("on-load-more-success");
    }

    //加载失败后的处理
    private void failLoadMore(boolean isBackgroundRequest) {
        // In auto mode the bound LoadMoreCard shows the failure with false; otherwise the template
        // child gets the fail action.
        if (isAutoLoadMore()) {
            LoadMoreCard loadMoreCard = (LoadMoreCard) ensureLoadMoreCard(getCardModel()).getBindCard();
            loadMoreCard.showLoadFailed(false);
            return;
        }
        dispatchLoadMoreAction("on-load-more-fail");
    }

    /**
     * Runs the named action on the mist instance rendered for the "loadMore" template child. It
     * does nothing in auto mode, or when that child is absent or not rendered yet.
     */
    private void dispatchLoadMoreAction(String event) {
        if (getCardModel() == null) return;
        if (isAutoLoadMore()) return;
        //外部mist
        CardModel loadmoreCard = findLoadMoreChild();
        if (loadmoreCard == null) {
            return;
        }
        LMagexMistInstance loadMoreInstance = (LMagexMistInstance) loadmoreCard.getRenderResult();
        if (loadMoreInstance == null) {
            return;
        }
        loadMoreInstance.runAction(event, null);
    }

    /**
     * 触发加载更多
     */
    public void loadMore() {
        // Auto mode goes to loadMoreInPlace; manual mode first sends the loading action and then
        // maps the callback status onto the template child's actions.
        if (getCardModel() == null) {
            return;
        }
        if (isAutoLoadMore()) {
            loadMoreInPlace();
            return;
        }
        showLoadingState();
        // The callback may arrive off the main thread, so the status is posted to the main thread
        // before any UI change. A null status is dropped, "nomore" is handled like "success", and
        // unknown statuses are ignored.
        requestLoadMore(new LoadMoreListener() {
            @Override
            public void onLoadMoreFinish(final String status) {
                if (status == null) {
                    return;
                }
                MagexLogger.logWarn("LoadMoreBug", "callback onLoadMoreFinish status = " + status);
                MainThreads.runOnMain(() -> applyStatus(status));
            }

            private void applyStatus(String status) {
                MagexLogger.logWarn("LoadMoreBug", "callback onLoadMoreFinish ui status = " + status);
                switch (status) {
                    case "success":
                        finishLoadMore(false);
                        break;
                    case "fail":
                        failLoadMore(false);
                        break;
                    case "nomore":
                        finishLoadMore(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Picks one of three routes for the request. When attached, the listener goes to the
     * "on-load-more" node event under "_handler_", and "_tabIndex_" is added only when the page
     * state is not -1. When detached, the layout gets the first chance. If the layout does not
     * handle it, a "loadMore" refresh of this card is subscribed; that route never uses the
     * listener, so its result arrives through onRefreshSuccess, onRefreshFailed or
     * onRefreshCancel.
     */
    private void requestLoadMore(LoadMoreListener listener) {
        MagexLogger.logWarn("MainRenderedHeight", "triggerLoadMore");
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        if (getLMagexContext().isAttached()) {
            Map<String, Object> extend = new HashMap<>();
            extend.put("_handler_", listener);
            if (getLMagexContext().getPageState() != -1) {
                extend.put("_tabIndex_", getLMagexContext().getPageState());
            }
            triggerNodeEvent("on-load-more", extend);
        } else {
            boolean handled = getLMagexContext().getLayout().triggerLoadMore(getLMagexContext(), cardModel, listener);
            if (!handled) {
                String cardId = getCardModel().getId();
                RefreshItem refreshItem = RefreshItem.refreshCurrentCard(cardModel).setCardName(cardId)
                        .setParentBlockItem(cardModel.getParentBlockItem()).setEventName("loadMore")
                        .setExtendBlock(cardModel.getExtendBlock());
                getLMagexContext().subscribeCard(refreshItem);
                LogUtil2.verbose("loadmoreCard", getLMagexContext().getBizName() + " listcard  request loadMore ");
            }
        }

    }

    /**
     * 自动加载更多，加载结果由加载更多卡片展示
     */
    protected void loadMoreInPlace() {
        // Reached from loadMore only after auto mode is confirmed, which ensureLoadMoreCard needs
        // to return a card. The bound LoadMoreCard is captured before the request, so the callback
        // updates that same instance even if the cached model is rebound later.
        MagexLogger.logWarn("MainRenderedHeight", "loadMore");
        if (getCardModel() == null) {
            return;
        }
        LoadMoreCard loadMoreCard = (LoadMoreCard) ensureLoadMoreCard(getCardModel()).getBindCard();
        MagexLogger.logWarn("LoadMoreBug", "triggerLoadMore");
        requestLoadMore(new LoadMoreListener() {
            @Override
            public void onLoadMoreFinish(final String status) {
                if (status == null) {
                    return;
                }
                MagexLogger.logWarn("LoadMoreBug", "callback onLoadMoreFinish status = " + status);
                MainThreads.runOnMain(() -> applyStatus(status, loadMoreCard));
            }

            private void applyStatus(String status, LoadMoreCard loadMoreCard) {
                MagexLogger.logWarn("LoadMoreBug", "callback onLoadMoreFinish ui status = " + status);
                switch (status) {
                    case "success":
                        loadMoreCard.onLoadSucceed(false);
                        break;
                    case "fail":
                        loadMoreCard.showLoadFailed(false);
                        break;
                    case "nomore":
                        loadMoreCard.onLoadSucceed(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The staged page data is searched only when the refresh item names this card's id. A
     * cancelled "loadMore" counts as a failure. The staged card's bound render is then destroyed
     * and the staged page data dropped, so it is not reused.
     */
    @Override
    public void onRefreshCancel(PageStateModel state, RefreshItem refreshItem) {
        MagexLogger.logInfo("loadmoreCard", "onRefreshCancel");
        CardModel cardModel = null;
        if (state != null && state.getPageData() != null) {
            if (TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())) {
                cardModel = state.getPageData().getCardModelById(getCardModel().getId());
            }
        }
        CardRender listCard = null;
        if (cardModel != null) {
            listCard = cardModel.getBindCard();
        }
        switch (refreshItem.getEventName()) {
            case "loadMore":
                MagexLogger.logDebugPlain("loadmoreCard", getLMagexContext().getBizName() + " listcard  loadMore onRefreshCancel ");
                failLoadMore(false);
                break;
            default:
                MagexLogger.logDebugPlain("ListCard", "listcard  refreshCard eventName = " + refreshItem.getEventName());
                break;
        }
        if (listCard != null) {
            listCard.performDestroy();
        }
        if (state != null) {
            state.setPageData(null);
        }
    }

    /**
     * Matches onRefreshCancel, but it first copies the staged card's error onto the live model, so
     * the load-more UI can read it when failLoadMore runs.
     */
    @Override
    public void onRefreshFailed(Throwable e, RefreshItem refreshItem) {
        CardModel cardModel = null;
        PageStateModel state = refreshItem.getPageStateModel();
        if (state != null && state.getPageData() != null) {
            if (TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())) {
                cardModel = state.getPageData().getCardModelById(getCardModel().getId());
            }
        }
        CardRender listCard = null;
        if (cardModel != null) {
            listCard = cardModel.getBindCard();
            getCardModel().setError(cardModel.getError());
        }
        switch (refreshItem.getEventName()) {
            case "loadMore":
                MagexLogger.logDebugThrowable("loadmoreCard", getLMagexContext().getBizName() + " listcard  onRefreshFailed onLoadFailed ", e);
                failLoadMore(false);
                break;
            default:
                MagexLogger.logDebugThrowable("ListCard", "listcard  onRefreshFailed eventName = " + refreshItem.getEventName(), e);
                break;
        }
        if (listCard != null) {
            listCard.performDestroy();
        }
        if (state != null) {
            state.setPageData(null);
        }
    }

    /**
     * 用刷新结果替换当前列表数据并重新渲染
     */
    private void refreshCardModel(CardModel subListCard, RefreshItem refreshItem) {
        // Replaces the children with the refreshed list, or clears them when it is null. The
        // extend block and customized data are taken only for a refresh that is not list-partial.
        // performUpdateCardModel must run before updateCard so that showEmpty and the data indexes
        // match the new children.
        TraceUtil2.logEvent("ListCard#refreshCard");
        CardModel preListCard = null;
        try {

            if (subListCard != null) {
                CardModel currentCardModel = getCardModel();
                currentCardModel.setChildCardList(subListCard.getChildCardList());
                if (!refreshItem.isListPartialRefresh()) {
                    currentCardModel.setExtendBlock(subListCard.getExtendBlock());
                    currentCardModel.setCustomized(subListCard.getCustomized());
                }
            } else {
                getCardModel().setChildCardList(null);
            }

            CardModel cur = getCardModel();
            if (cur.invalidAfterRefresh) {
                cur.backgroundDrawable = null;
                cur.backgroundWidth = 0;
                cur.backgroundHeight = 0;
            }
            performUpdateCardModel(getCardModel());

            // Walks the parent's children until it reaches this card, so preListCard ends as the
            // sibling just before it. If that sibling is sticky, its render index goes to
            // setRetryCount; otherwise 0 does. The parent card must not be null here.
            if (getLMagexContext().getOwnerPage() != null && !refreshItem.isForbidAutoScroll()) {
                int renderOffset = 0;
                List<CardModel> siblings = getCardModel().getParentCard().getChildCardList();
                if (siblings != null) {
                    for (CardModel it : siblings) {
                        if (it == getCardModel()) {
                            // preSticky
                            if (preListCard != null) {
                                StickyOptions stickyOptions = preListCard.getStickyOptions();
                                if (stickyOptions != null && stickyOptions.isNeedSticky()) {
                                    renderOffset = preListCard.getRenderIndex();
                                }
                            }
                            break;
                        }
                        preListCard = it;
                    }
                }

                getLMagexContext().setRetryCount(renderOffset);
            }
            getLMagexContext().getRenderer().updateCard(getCardModel(), false);
        } finally {
            // Trace events are flushed whether or not the refresh throws.
            TraceUtil2.flushNow();
        }
    }

    /**
     * 处理加载更多的返回结果
     *
     * @param refreshCardModel
     */
    private void appendLoadMoreResult(CardModel refreshCardModel, RefreshItem refreshItem) {
        // Appends one page of results to this list. An error with a non-empty errorCode fails at
        // once and appends nothing; any throwable while applying the page is also reported as a
        // failure.
        try {

            if (refreshCardModel != null) {
                MagexLogger.logInfo("loadmoreCard", getLMagexContext().getBizName() + " listcard  onRefreshSuccess loadMore :  refreshCardModel not null");
                getCardModel().setError(refreshCardModel.getError());
                if (refreshCardModel.getError() != null && !TextUtils.isEmpty(refreshCardModel.getError().getString("errorCode"))) {
                    failLoadMore(false);
                    return;
                }
                List<CardModel> itemList = refreshCardModel.getChildCardList();
                getCardModel().appendChildCardList(itemList);
                getCardModel().setExtendBlock(refreshCardModel.getExtendBlock());

                performUpdateCardModel(getCardModel());
                getLMagexContext().getRenderer().updateCard(getCardModel(), false);

                // Once this list has no more pages, the next list is updated and re-rendered,
                // because getCards kept it hidden while this list still had more.
                CardModel next = getCardModel().getNextListCard();
                if (!getCardModel().hasMore() && next != null) {
                    ((CardListRender) next.getBindCard()).performUpdateCardModel(next);
                    getLMagexContext().getRenderer().updateCard(next, false);
                }

                // An empty page while hasMore is still true is reported as a failure rather than a
                // success; the success toast flag is true only when a next list exists.
                if (itemList.size() <= 0 && getCardModel().hasMore()) {
                    failLoadMore(false);
                    MagexLogger.logInfo("loadmoreCard", getLMagexContext().getBizName() + " listcard  onRefreshSuccess onLoadFailed empty data ");
                } else {
                    finishLoadMore(next == null ? false : true);
                    MagexLogger.logInfo("loadmoreCard", getLMagexContext().getBizName() + " listcard  onRefreshSuccess onLoadSucceed ");
                }
            } else {
                CardModel next = getCardModel().getNextListCard();
                MagexLogger.logDebugPlain("loadmoreCard", getLMagexContext().getBizName() + " listcard  onRefreshSuccess onLoadFailed, refreshCardModel is null");
                failLoadMore(next == null ? false : true);
            }
        } catch (Throwable e) {
            MagexLogger.logDebugThrowable("loadmoreCard", getLMagexContext().getBizName() + " listcard  onRefreshSuccess onLoadFailed unknow", e);
            failLoadMore(false);
        }
    }

    /**
     * A "refreshCard" event, or an item flagged needRefreshCard, replaces the children; a
     * "loadMore" event appends them; other events only clean up. When the item names a different
     * card id, cardModel stays null, and a refresh then clears this list's children. The finally
     * block always destroys the staged bound card and drops the staged page data.
     */
    @Override
    public void onRefreshSuccess(PageStateModel state, RefreshItem refreshItem) {
        if (state == null) {
            return;
        }
        MagexLogger.logInfo("loadmoreCard", getLMagexContext().getBizName() + " onRefreshSuccess eventName = " + refreshItem.getEventName());

        CardRender listCard = null;
        try {
            CardModel cardModel = null;
            if (state.getPageData() != null) {
                if (TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())) {
                    cardModel = state.getPageData().getCardModelById(getCardModel().getId());
                }
            }

            if (cardModel != null) {
                listCard = cardModel.getBindCard();
            }

            if (TextUtils.equals(refreshItem.getEventName(), "refreshCard") || refreshItem.isNeedRefreshCard()) {
                refreshCardModel(cardModel, refreshItem);
                scheduleTemplateDownload(state.getPageData());
            } else {
                if (TextUtils.equals(refreshItem.getEventName(), "loadMore")) {
                    appendLoadMoreResult(cardModel, refreshItem);
                    scheduleTemplateDownload(state.getPageData());
                }
            }

        } catch (Exception e) {
            MagexLogger.logDebugThrowable("ListCard", "listcard  onRefreshSuccess error", e);
        } finally {
            if (listCard != null) {
                listCard.performDestroy();
            }
            state.setPageData(null);
        }
    }

    /**
     * Copies and then clears the page's pending template list, so later calls do not download the
     * same templates again, and posts the download to the main handler.
     */
    private void scheduleTemplateDownload(PageModel2 pageData) {
        List needAsyncDownloadTemplateList = pageData.getNeedAsyncDownloadTemplateList();
        final List waitForDownloadTemplatePairList = new ArrayList<>(needAsyncDownloadTemplateList);
        needAsyncDownloadTemplateList.clear();
        MainThreads.MAIN_HANDLER.post(() -> downloadTemplates(waitForDownloadTemplatePairList));
    }

    private void downloadTemplates(List waitForDownloadTemplatePairList) {
        AsyncManager.downloadAsync(getLMagexContext(), waitForDownloadTemplatePairList);
    }

    /**
     * Lifecycle and message hooks are left empty; the list's state lives in the card model, its
     * two flags and the controller's card-data cache.
     */
    @Override
    protected void onCreate(PageContext2 context) {

    }

    @Override
    protected void onDestroy(CardModel cardModel) {

    }

    @Override
    public void onMessage(PageContext2 context, Message2 message) {

    }

}

/*
 * Renders a paged list card whose children grow as more pages arrive, and chains it with
 * neighbouring list cards through getPreListCard and getNextListCard. onUpdateCardModel records
 * whether the card has children and numbers them, and getCards decides from that flag and the
 * neighbours what to render: the children, one "empty" placeholder, nothing, or the children
 * followed by a shared load-more footer card. requestLoadMore sends a "loadMore" refresh event.
 * The refresh callbacks then append or replace the children, re-run onUpdateCardModel and
 * re-render, and report the outcome to the footer's bound LoadMoreCard.
 */
package me.ele.android.lmagex.render.impl.card.listcard;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.impl.card.AbstractCard;
import me.ele.android.lmagex.utils.LogUtil;

public class LoadMoreListCard extends AbstractCard implements MessageListener, CardListRender {
    public static final String LOADMORE_CARD_KEY = "key_loadmore_card";
    private boolean loadingMore = false;
    private boolean noChildCards = false;

    /**
     * Each child's "_dataIndex_" continues from the count already loaded, so appended pages keep
     * numbering across pages. For example, with 10 children already in the style sheet's copy of
     * this card, a loadMore page of 5 children gets indexes 10 to 14; for any other update
     * numbering starts at 0.
     */
    @Override
    protected void onUpdateCardModel(CardModel card) {
        if (card.getChildCardList() == null || card.getChildCardList().size() == 0) {
            noChildCards = true;
        } else {
            noChildCards = false;
            int startIndex = getLoadedChildCount(card);
            for (CardModel childCard : card.getChildCardList()) {
                JSONObject varContainerNode = childCard.getTemplateRenderFields();
                if (varContainerNode != null) {
                    varContainerNode.put("_dataIndex_", startIndex);
                }
                startIndex++;
            }
        }
    }

    /**
     * Returns the shared footer card with its "hasMore" field refreshed from this card's current
     * model.
     */
    public CardModel getLoadMoreCard() {
        return obtainLoadMoreCard(getCardModel());
    }

    /**
     * The footer is cached in the controller's card data under LOADMORE_CARD_KEY plus the context
     * hash code, so each page context builds and binds it once and every later call reuses the
     * same instance. The literal on the next line matches LOADMORE_CARD_KEY, so lookup and store
     * use the same key.
     */
    private CardModel obtainLoadMoreCard(CardModel curCardModel) {
        String key = "key_loadmore_card" + getLMagexContext().hashCode();
        CardModel loadMoreCard = (CardModel) ((LMagexController) getLMagexContext()).getCardData(key);
        if (loadMoreCard == null) {
            loadMoreCard = new CardModel(curCardModel.getParentPage(), curCardModel, curCardModel.getName() + "#loadMore", "loadMore");
            loadMoreCard.setFields(new JSONObject());
            // An Integer.MAX_VALUE column size is passed so the footer's column count is not
            // limited by this setting.
            loadMoreCard.setColumnSize(Integer.MAX_VALUE);
            LMagexManager.getOrBindCard(getLMagexContext(), loadMoreCard).performUpdateCardModel(loadMoreCard);
            ((LMagexController) getLMagexContext()).putCardData(LOADMORE_CARD_KEY + getLMagexContext().hashCode(), loadMoreCard);
        }

        // Updated on every call, including cache hits, so the footer reflects the latest page.
        loadMoreCard.getFields().put("hasMore", curCardModel.hasMore());

        return loadMoreCard;
    }

    /**
     * Counts children already loaded, but only while applying a partial page whose first refresh
     * item is a "loadMore" event. In that case the count is the number of children on the card
     * with this card's id in the context's style sheet. Every other case returns 0, so a full
     * refresh restarts numbering.
     */
    private int getLoadedChildCount(CardModel card) {
        PageModel2 partialTarget = card.getParentPage();
        PageModel2 convertedPartial = getLMagexContext().getStyleSheet();
        if (convertedPartial == null || !partialTarget.isPartial() || partialTarget.getRefreshItems() == null || partialTarget.getRefreshItems().size() == 0) {
            return 0;
        }
        RefreshItem refreshItem = partialTarget.getRefreshItems().get(0);
        if (refreshItem == null || !TextUtils.equals(refreshItem.getEventName(), "loadMore")) {
            return 0;
        }
        CardModel convertedPartialCard = convertedPartial.getCardModelById(getCardModel().getId());
        return convertedPartialCard == null || convertedPartialCard.getChildCardList() == null || convertedPartialCard.getChildCardList()
                .size() == 0 ? 0 : convertedPartialCard.getChildCardList().size();
    }

    @Override
    protected Object onPreRender() throws Exception {
        LogUtil.warn("PreRenderCheck", "ListCard prerender");
        return null;
    }

    /**
     * Looks for a child named "empty" in the card's child map. If found, it is marked to load its
     * template and the card's render size becomes 1. Otherwise the size becomes 0 and an empty
     * list is returned. Both branches set the render size of the card passed in, which may be the
     * previous list card.
     */
    private List<CardModel> getEmptyCardList(CardModel card) {

        Map<String, CardModel> childCardMap = card.getChildCardMap();
        if (childCardMap != null) {
            CardModel emptyCard = childCardMap.get("empty");
            if (emptyCard != null) {
                emptyCard.setNeedLoadTemplate(true);
                card.setRenderSize(1);
                return Collections.singletonList(emptyCard);
            }
        }

        card.setRenderSize(0);
        return Collections.emptyList();
    }

    /**
     * Follows the same empty-placeholder rules as getCards but never adds the footer or hides
     * children while the previous list still has more.
     */
    @Override
    public List<CardModel> getStickyCards() {
        CardModel cardModel = getCardModel();
        CardModel preListCard = cardModel.getPreListCard();
        CardModel nextListCard = cardModel.getNextListCard();

        List<CardModel> cards = null;

        // A list without children shows nothing when the previous list has children. If neither
        // has children, the previous list's placeholder is tried first, and this card falls back
        // to its own placeholder only when the previous one has none, so at most one placeholder
        // appears across the pair.
        if (noChildCards) {
            if (preListCard != null) {
                if (preListCard.getChildCardList() == null || preListCard.getChildCardList().size() == 0) {
                    cards = getEmptyCardList(preListCard);
                } else {
                    cardModel.setRenderSize(0);
                    return Collections.emptyList();
                }
            }

            if (cards == null || cards.size() == 0) {
                return getEmptyCardList(cardModel);
            } else {
                cardModel.setRenderSize(0);
                return Collections.emptyList();
            }

        } else {
            cards = new ArrayList<>(cardModel.getChildCardList());
            cardModel.setRenderSize(cards.size());
        }

        return cards;
    }

    @Override
    public List<CardModel> getCards() {
        CardModel cardModel = getCardModel();
        CardModel preListCard = cardModel.getPreListCard();
        CardModel nextListCard = cardModel.getNextListCard();

        List<CardModel> cards = null;

        // Same empty-placeholder rules as getStickyCards.
        if (noChildCards) {
            if (preListCard != null) {
                if (preListCard.getChildCardList() == null || preListCard.getChildCardList().size() == 0) {
                    cards = getEmptyCardList(preListCard);
                } else {
                    cardModel.setRenderSize(0);
                    return Collections.emptyList();
                }
            }

            if (cards == null || cards.size() == 0) {
                return getEmptyCardList(cardModel);
            } else {
                cardModel.setRenderSize(0);
                return Collections.emptyList();
            }

        } else if (preListCard != null && preListCard.hasMore()) {
            cardModel.setRenderSize(0);
            return Collections.emptyList();
        } else {
            // Copied so appending the footer does not modify the model's own child list.
            cards = new ArrayList<>(cardModel.getChildCardList());

        }

        // The footer is added while this list has more pages, or when this is the last list in the
        // chain. In that last-list case it is shown even with hasMore false, so it can present an
        // end state. For lists A then B: while A has more, A shows its children and the footer and
        // B shows nothing. Once A is exhausted, A shows only its children and B takes the footer.
        if (cardModel.hasMore() || nextListCard == null) {
            CardModel loadMoreCard = obtainLoadMoreCard(getCardModel());
            loadMoreCard.setParentCard(cardModel);
            loadMoreCard.getFields().put("hasMore", cardModel.hasMore());
            cards.add(loadMoreCard);
        }
        cardModel.setRenderSize(cards.size());
        return cards;
    }

    @Override
    public RefreshItem onInterceptRefresh(RefreshItem refreshItem) {
        if (getCardModel() == null) {
            return refreshItem;
        }
        // For "loadMore" events, the card's extend block is copied onto the refresh item before
        // the base class handles it, so parameters returned with the last page go out with the
        // next request.
        if ("loadMore".equals(refreshItem.getEventName()) && getCardModel().getExtendBlock() != null) {
            refreshItem.putAll(getCardModel().getExtendBlock());
        }

        return super.onInterceptRefresh(refreshItem);
    }

    /**
     * Builds a "loadMore" refresh item targeting this card by id. The item carries the parent
     * block item and extend block, and is dispatched through the context. The result arrives in
     * onRefreshSuccess, onRefreshFailed or onRefreshCancel.
     */
    protected void requestLoadMore() {
        LogUtil.warn("MainRenderedHeight", "loadMore");
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        String name = getCardModel().getId();
        RefreshItem refreshItem = RefreshItem
                .refreshCurrentCard(cardModel)
                .setCardName(name)
                .setParentBlockItem(cardModel.getParentBlockItem())
                .setEventName("loadMore")
                .putAll(cardModel.getExtendBlock());

        getLMagexContext().bindEvent(refreshItem);
        Log.d("loadmoreCard", getLMagexContext().getPageName() + " listcard  request loadMore ");
    }

    @Override
    public void onRefreshCancel(PageStateModel loadTask, RefreshItem refreshItem) {
        LogUtil.debug("loadmoreCard", "onRefreshCancel");
        // A cancelled load tells the footer the load failed, passing false. The cast assumes the
        // footer is bound to a LoadMoreCard, as obtainLoadMoreCard binds it.
        switch (refreshItem.getEventName()) {
            case "loadMore":
                LogUtil.error("loadmoreCard", getLMagexContext().getPageName() + " listcard  loadMore onRefreshCancel ");
                CardModel loadMoreCard = obtainLoadMoreCard(getCardModel());
                ((LoadMoreCard) loadMoreCard.getBindCard()).onLoadFailed(false);
                break;
            case "refreshCard":
                LogUtil.error("ListCard", "listcard  refreshCard onRefreshCancel");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
        // Failure handling matches the cancel path, with the throwable logged.
        switch (refreshItem.getEventName()) {
            case "loadMore":
                LogUtil.errorWithThrowable("loadmoreCard", getLMagexContext().getPageName() + " listcard  onRefreshFailed onLoadFailed ", throwable);
                CardModel loadMoreCard = obtainLoadMoreCard(getCardModel());
                ((LoadMoreCard) loadMoreCard.getBindCard()).onLoadFailed(false);
                break;
            case "refreshCard":
                LogUtil.errorWithThrowable("ListCard", "listcard  onRefreshFailed", throwable);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshSuccess(PageStateModel loadTask, RefreshItem refreshItem) {
        if (loadTask == null) {
            return;
        }
        LogUtil.debug("loadmoreCard", getLMagexContext().getPageName() + " onRefreshSuccess eventName = " + refreshItem.getEventName());

        try {
            CardModel refreshCardModel = null;
            PageModel2 partial = loadTask.getPageData();
            if (partial != null) {
                // Partial data is used only when the refresh was addressed to this card's id. For
                // any other card, refreshCardModel stays null and the branches below treat it as
                // no data.
                if (TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())) {
                    refreshCardModel = ((PageModel2) loadTask.getPageData()).getCardModelById(getCardModel().getId());
                }
            }
            switch (refreshItem.getEventName()) {
                case "loadMore":
                    CardModel loadMoreCard = obtainLoadMoreCard(getCardModel());
                    try {
                        if (refreshCardModel != null) {
                            LogUtil.debug("loadmoreCard", getLMagexContext().getPageName() + " listcard  onRefreshSuccess loadMore :  refreshCardModel not null");
                            List<CardModel> childCardList;

                            childCardList = refreshCardModel.getChildCardList();

                            // Appending keeps the earlier pages, and adopting the new extend block
                            // feeds the next request. performUpdateCardModel then re-runs
                            // onUpdateCardModel to renumber before the renderer updates this card.
                            getCardModel().appendChildCardList(childCardList);
                            getCardModel().setExtendBlock(refreshCardModel.getExtendBlock());
                            performUpdateCardModel(getCardModel());

                            getLMagexContext().getPageRendererImpl().updateCard(getCardModel(), false);
                            CardModel nextCard = getCardModel().getNextListCard();
                            // When this list runs out and a next list exists, the next list is
                            // updated too, because getCards hides it only while this one has more.
                            if (!getCardModel().hasMore() && nextCard != null) {
                                ((CardListRender) nextCard.getBindCard()).performUpdateCardModel(nextCard);
                                getLMagexContext().getPageRendererImpl().updateCard(nextCard, false);
                            }
                            ((LoadMoreCard) loadMoreCard.getBindCard()).onLoadSucceed(nextCard != null);
                            LogUtil.debug("loadmoreCard", getLMagexContext().getPageName() + " listcard  onRefreshSuccess onLoadSucceed ");
                        } else {
                            CardModel nextCard = getCardModel().getNextListCard();
                            LogUtil.error("loadmoreCard", getLMagexContext().getPageName() + " listcard  onRefreshSuccess onLoadFailed, refreshCardModel is null");
                            ((LoadMoreCard) loadMoreCard.getBindCard()).onLoadFailed(nextCard != null);
                        }
                    } catch (Exception e) {
                        LogUtil.errorWithThrowable("loadmoreCard", getLMagexContext().getPageName() + " listcard  onRefreshSuccess onLoadFailed unknow", e);
                        ((LoadMoreCard) loadMoreCard.getBindCard()).onLoadFailed(false);
                    }
                    break;
                case "refreshCard":
                    if (refreshCardModel != null) {
                        // A refresh replaces the children, whereas loadMore appends them. With no
                        // matching data the children are cleared, so the update below sets
                        // noChildCards and getCards falls back to the placeholder rules.
                        getCardModel().setChildCardList(refreshCardModel.getChildCardList());
                        getCardModel().setExtendBlock(refreshCardModel.getExtendBlock());
                    } else {
                        getCardModel().setChildCardList(null);
                    }
                    performUpdateCardModel(getCardModel());
                    if (getLMagexContext().getRenderView() != null) {
                        // render index of the sticky card directly before this one, else 0
                        CardModel prev = null;
                        int startIndex = 0;
                        // Only the sibling directly before this card in the parent's child list is
                        // examined. An exception here, such as when no parent card is set, is
                        // caught and logged by the outer handler.
                        List<CardModel> siblings = getCardModel().getParentCard().getChildCardList();
                        if (siblings != null) {
                            for (CardModel child : siblings) {
                                if (child == getCardModel()) {
                                    if (prev != null) {
                                        StickyOptions stickyOptions = prev.getStickyOptions();
                                        if (stickyOptions != null && stickyOptions.isNeedSticky()) {
                                            startIndex = prev.getRenderIndex();
                                        }
                                    }
                                    break;
                                }

                                prev = child;
                            }
                        }
                        // The loading state starts from the computed index before the card is
                        // re-rendered.
                        getLMagexContext()
                                .setLoadingState(startIndex);
                    }
                    getLMagexContext().getPageRendererImpl().updateCard(getCardModel(), false);

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.errorWithThrowable("ListCard", "listcard  onRefreshSuccess error", e);
        }

    }


    @Override
    protected void onCreate(PageContext2 pageContext) {

    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {

    }

    @Override
    protected void onDestroy(CardModel cardModel) {

    }
}

/*
 * Keeps a container view's card tree in sync with its child views: the top-level card list, a
 * flattened list with one entry per rendered child view, and a map from each top-level card id to
 * its start index in that flat list. bindContext must supply the page context before setCards or
 * appendCards, because both read the page layout through it. setCards destroys the old renders,
 * flattens the new list, rebuilds the positions and hands the flat list to the subclass. The show,
 * hide and diff operations then edit the flat list, the top-level list and the container's child
 * views at the same indexes, so all three must stay aligned. Each method first asks
 * AndroidInstantRuntime whether a replacement is registered under its key; if so, it dispatches
 * there and skips its own body.
 */
package me.ele.android.lmagex.render.impl;

import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.exception.SimpleException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.SectionType;
import me.ele.android.lmagex.render.CardContainer;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.utils.CardUtils2;

/**
 * <p>
 * card渲染类
 * <p>
 * 维护 卡片树 状态
 * 维护 卡片和视图的绑定关系  并向外提供 视图操作相关方法
 */

public abstract class BaseCardRender<T extends ViewGroup> implements CardContainer<T> {
    private static transient IpChange $ipChange;

    // 容器
    private T container;

    // 卡片列表
    private List<CardModel> cardModels;

    // 扁平化后的列表
    private List<CardModel> flatCards = new ArrayList<>();

    // 卡片渲染类 binderList，
    private final List<CardRender> cardBinders = new ArrayList<>();

    // 卡片渲染类 byId map
    private final Map<String, CardRender> binderById = new HashMap<>();

    // 卡片位置 map
    private final Map<String, Integer> cardPositions = new HashMap<>();

    // 引擎实例
    private PageContext2 engine;

    // 当前容器的渲染配置
    private SectionType renderConfig;

    // 布局模式
    private LayoutConfig layout;

    static {
        ReportUtil.addClassCallTime(596469201);
        ReportUtil.addClassCallTime(-1659095943);
    }

    /**
     * The page context stays null until bindContext runs, so nothing that reads the layout may be
     * called before then.
     */
    public BaseCardRender(T container, SectionType renderConfig) {
        this.container = container;
        this.renderConfig = renderConfig;
    }

    @Override
    public T getContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71440")) {
            return (T) ipChange.ipc$dispatch("71440", new Object[]{this});
        }
        return container;
    }

    @Override
    public PageContext2 getContext4() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71435")) {
            return (PageContext2) ipChange.ipc$dispatch("71435", new Object[]{this});
        }
        return engine;
    }

    @Override
    public CardModel getCard(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71401")) {
            return (CardModel) ipChange.ipc$dispatch("71401", new Object[]{this, Integer.valueOf(index)});
        } else if (index < 0) {
            return null;
        } else {
            return null == cardModels || cardModels.size() <= index ? null : cardModels.get(index);
        }
    }


    @Override
    public final void bindContext(PageContext2 engine, SectionType renderConfig) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71486")) {
            ipChange.ipc$dispatch("71486", new Object[]{this, engine, renderConfig});
            return;
        }
        this.engine = engine;
        this.renderConfig = renderConfig;
        onBind();
    }

    protected abstract void onBind();

    @Override
    public List<CardModel> getAllCards() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "71414") ? (List) ipChange.ipc$dispatch("71414", new Object[]{this}) : this.cardModels;
    }

    @Override
    public final void setCards(List<CardModel> cards) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71568")) {
            ipChange.ipc$dispatch("71568", new Object[]{this, cards});
            return;
        }
        refreshLayout();
        resetCards();
        this.cardModels = cards;
        this.flatCards = CardUtils2.flattenCards(this.engine, cards);
        rebuildCardPositions();
        onCardsSet(this.flatCards);
    }

    protected abstract void onCardsSet(List<CardModel> flatCards);

    protected void resetCards() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71520")) {
            ipChange.ipc$dispatch("71520", new Object[]{this});
        } else {
            destroyCards();
        }
    }

    @Override
    public final void setCardVisible(CardModel card, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71573")) {
            ipChange.ipc$dispatch("71573", new Object[]{this, card, Boolean.valueOf(animated)});
            return;
        }
        int realIndex = indexOfCard(card);
        if (realIndex >= 0) {
            CardRender cardBinder = card.getBindCard();
            if (null != cardBinder) {
                if (cardBinder instanceof CardListRender) {
                    renderContainerCard(realIndex, card, animated);
                    return;
                }
                // If a different card model held this slot, its render is destroyed here, because
                // replaceCardAt only swaps the model and rebinds the existing view.
                CardModel oldCard = getFlatCards().get(realIndex);
                if (oldCard != card) {
                    CardRender bindCard = oldCard.getBindCard();
                    if (null != bindCard) {
                        bindCard.performDestroy();
                    }
                }
                replaceCardAt(realIndex, card, animated);
            }
        }
    }

    @Override
    public final void setCardHidden(CardModel card, boolean animated) throws SimpleException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71532")) {
            ipChange.ipc$dispatch("71532", new Object[]{this, card, Boolean.valueOf(animated)});
        } else if (null != card && null != card.getBindCard()) {
            CardRender cardBinder = card.getBindCard();
            int realIndex = indexOfCard(card);
            if (realIndex == -1) {
                throw new SimpleException(null);
            }
            if (cardBinder instanceof CardListRender) {
                // For a list card, realIndex is the start index from cardPositions, and all of its
                // current children are removed from there.
                List<CardModel> cardList = ((CardListRender) cardBinder).getCards();
                removeCards(realIndex, cardList, animated);
            } else {
                detachCard(realIndex, card, animated);
            }
            // Rebuilt after removal, so the ids of later cards map to their shifted indexes.
            rebuildCardPositions();
        }
    }

    @Override
    public void setCardExpanded(int position, boolean animated) throws SimpleException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71544")) {
            ipChange.ipc$dispatch("71544", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(animated)});
        } else if (flatCards.size() <= position) {
            throw new SimpleException(null);
        } else {
            setCardHidden(flatCards.get(position), animated);
        }
    }

    @Override
    public final void appendCards(List<CardModel> cards) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71563")) {
            ipChange.ipc$dispatch("71563", new Object[]{this, cards});
            return;
        }
        refreshLayout();
        List<CardModel> flatCards2 = CardUtils2.flattenCards(this.engine, cards);
        onCardsReplaced(flatCards2);
        this.cardModels = cards;
        rebuildCardPositions();
    }

    protected abstract void onCardsReplaced(List<CardModel> flatCards);

    @Override
    public void insertCards(CardModel card, List<CardModel> newCards) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71565")) {
            ipChange.ipc$dispatch("71565", new Object[]{this, card, newCards});
        }
    }

    protected abstract void insertCards(int index, List<CardModel> newCards);

    protected void insertCard(int index, CardModel card) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71502")) {
            ipChange.ipc$dispatch("71502", new Object[]{this, Integer.valueOf(index), card});
        }
    }

    /**
     * Assumes child view i of the container shows flat card i; a child that is not an
     * LMagexCardView fails the cast, and a missing child leaves only the list updated.
     */
    protected void replaceCardAt(int index, CardModel card, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71603")) {
            ipChange.ipc$dispatch("71603", new Object[]{this, Integer.valueOf(index), card, Boolean.valueOf(animated)});
            return;
        }
        getFlatCards().set(index, card);
        LMagexCardView targetChild = (LMagexCardView) getContainer().getChildAt(index);
        if (null != targetChild) {
            targetChild.updateCardModel(card);
        }
    }

    /**
     * Each pass removes the same index: removing a flat card and its view shifts the next one
     * down. For example, hiding a list with three children at index 4 removes the entries at 4
     * three times, and the cards formerly at 4, 5 and 6 are gone.
     */
    protected void removeCards(int cardListPos, List<CardModel> removeCards, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71350")) {
            ipChange.ipc$dispatch("71350", new Object[]{this, Integer.valueOf(cardListPos), removeCards, Boolean.valueOf(animated)});
        } else if (null != removeCards) {
            for (CardModel card : removeCards) {
                flatCards.remove(cardListPos);
                // Removal from the top-level list is by equals and does nothing if the card is not
                // a top-level card.
                cardModels.remove(card);
                CardRender binder = card.getBindCard();
                if (null != binder) {
                    // The binder is removed from the lookups before it is destroyed, so it can no
                    // longer be found while it is being torn down.
                    removeCardBinder(binder);
                    binder.performDestroy();
                }
                removeChildView(cardListPos);
            }
        }
    }

    /**
     * Same steps as one pass of removeCards; positions are not rebuilt here, so callers do that
     * once they finish.
     */
    protected void detachCard(int cardListPos, CardModel card, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71330")) {
            ipChange.ipc$dispatch("71330", new Object[]{this, Integer.valueOf(cardListPos), card, Boolean.valueOf(animated)});
            return;
        }
        flatCards.remove(cardListPos);
        cardModels.remove(card);
        CardRender binder = card.getBindCard();
        if (null != binder) {
            removeCardBinder(binder);
            binder.performDestroy();
        }
        removeChildView(cardListPos);
    }

    protected abstract void onCardRemoved(CardModel removeCard);

    /**
     * The index is the flat index, which is also the child view index.
     */
    protected void removeChildView(int cardListAbsoluteIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71342")) {
            ipChange.ipc$dispatch("71342", new Object[]{this, Integer.valueOf(cardListAbsoluteIndex)});
        } else {
            getContainer().removeViewAt(cardListAbsoluteIndex);
        }
    }

    @Override
    public void clearCards() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71557")) {
            ipChange.ipc$dispatch("71557", new Object[]{this});
            return;
        }
        destroyCards();
        onAfterDestroy();
    }

    /**
     * Diffs by position, not by identity search. With startIndex 3, four old cards and two new
     * ones, slots 3 and 4 are replaced where the model object changed, then the two surplus old
     * cards are detached at index 5 twice, because each removal shifts the next card down. With
     * two old and five new cards, slots 3 and 4 are replaced and the new cards are inserted at 5,
     * 6 and 7.
     */
    protected void diffAndUpdateCards(int startIndex, List<CardModel> oldCardList, List<CardModel> newCardList, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71623")) {
            ipChange.ipc$dispatch("71623", new Object[]{this, Integer.valueOf(startIndex), oldCardList, newCardList, Boolean.valueOf(animated)});
            return;
        }
        int index2 = startIndex;
        int oldSize = oldCardList == null ? 0 : oldCardList.size();
        int newSize = newCardList == null ? 0 : newCardList.size();
        // 先逐个替换新旧列表共有的部分
        int updateSize = Math.min(oldSize, newSize);
        for (int anchor = 0; anchor < updateSize; anchor++) {
            CardModel oldCard = oldCardList.get(anchor);
            CardModel newCard = newCardList.get(anchor);
            if (oldCard != newCard) {
                replaceCardAt(index2, newCard, animated);
            }
            index2++;
        }
        // The index is not advanced here, because detachCard has already shifted the next old card
        // into it.
        for (int anchor2 = updateSize; anchor2 < oldSize; anchor2++) {
            detachCard(index2, oldCardList.get(anchor2), false);
        }
        for (int anchor3 = updateSize; anchor3 < newSize; anchor3++) {
            insertCard(index2, newCardList.get(anchor3));
            index2++;
        }
        rebuildCardPositions();
    }

    /**
     * The list's previous children are read before the new list is saved on the card, so the diff
     * sees both the old and the new lists.
     */
    private void renderContainerCard(final int index, final CardModel card, final boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71630")) {
            ipChange.ipc$dispatch("71630", new Object[]{this, Integer.valueOf(index), card, Boolean.valueOf(animated)});
            return;
        }
        if (null != card && card.getBindCard() instanceof CardListRender) {
            CardListRender cardListRender = (CardListRender) card.getBindCard();
            List<CardModel> orgCards = card.getRenderedCardList();
            List<CardModel> newCards = cardListRender.getCards();
            card.setRenderedCardList(newCards);
            diffAndUpdateCards(index, orgCards, newCards, animated);
        }
    }


    /**
     * Replaces the flat list wholesale and recomputes positions from the top-level list, so both
     * lists must already describe the same cards.
     */
    protected void setFlatCards(List<CardModel> cards) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71594")) {
            ipChange.ipc$dispatch("71594", new Object[]{this, cards});
            return;
        }
        this.flatCards = cards;
        rebuildCardPositions();
    }

    protected void onAfterDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71516")) {
            ipChange.ipc$dispatch("71516", new Object[]{this});
        }
    }

    @Override
    public SectionType getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71477")) {
            return (SectionType) ipChange.ipc$dispatch("71477", new Object[]{this});
        }
        return renderConfig;
    }

    protected void onBeforeRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71617")) {
            ipChange.ipc$dispatch("71617", new Object[]{this});
        }
    }

    protected void onAfterRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71511")) {
            ipChange.ipc$dispatch("71511", new Object[]{this});
        }
    }

    /**
     * Reads the binder list by index with no bounds check, so an index past the end throws.
     */
    protected CardRender getCardBinder(int index) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "71373") ? (CardRender) ipChange.ipc$dispatch("71373", new Object[]{this, Integer.valueOf(index)}) : this.cardBinders.get(index);
    }

    protected void addCardBinder(int index, CardRender binder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71304")) {
            ipChange.ipc$dispatch("71304", new Object[]{this, Integer.valueOf(index), binder});
            return;
        }
        this.cardBinders.add(index, binder);
        this.binderById.put(binder.getCardModel().getId(), binder);
    }

    protected void removeCardBinder(CardRender binder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71586")) {
            ipChange.ipc$dispatch("71586", new Object[]{this, binder});
            return;
        }
        this.cardBinders.remove(binder);
        this.binderById.remove(binder.getCardModel().getId());
    }

    protected List<CardModel> getFlatCards() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "71457") ? (List) ipChange.ipc$dispatch("71457", new Object[]{this}) : this.flatCards;
    }

    /**
     * Walks the top-level cards, giving each the running flat index; a list card advances it by
     * its child count, a list render with no children by zero, and any other card by one. For
     * cards A, L with three children, then B, the positions are A 0, L 1, B 4.
     */
    private void rebuildCardPositions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71322")) {
            ipChange.ipc$dispatch("71322", new Object[]{this});
            return;
        }
        this.cardPositions.clear();
        if (null != this.cardModels) {
            int position = 0;
            for (CardModel card : this.cardModels) {
                // The render comes from LMagexManager.getOrBindCard rather than card.getBindCard,
                // so a list card's children are counted with the render the manager returns for
                // that card.
                CardRender binder = LMagexManager.getOrBindCard(getContext4(), card);
                this.cardPositions.put(card.getId(), Integer.valueOf(position));
                if (binder instanceof CardListRender) {
                    List<CardModel> creationCards = ((CardListRender) binder).getCards();
                    if (null != creationCards) {
                        position += creationCards.size();
                    }
                } else {
                    position++;
                }
            }
        }
    }

    /**
     * The first pass destroys the render of each flat card except LoadMoreCard renders, which are
     * left alive. The second pass destroys the list renders held by top-level cards.
     */
    private void destroyCards() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71362")) {
            ipChange.ipc$dispatch("71362", new Object[]{this});
            return;
        }
        if (null != this.flatCards) {
            for (CardModel card : this.flatCards) {
                CardRender binder = card.getBindCard();
                if (null != binder && !(binder instanceof LoadMoreCard)) {
                    binder.performDestroy();
                }
            }
        }
        if (null != this.cardModels) {
            for (CardModel card : this.cardModels) {
                CardRender binder = card.getBindCard();
                if (null != binder && (binder instanceof CardListRender)) {
                    binder.performDestroy();
                }
            }
        }
    }

    /**
     * Requires a bound context with a page model. onLayoutChanged runs only on the first call or
     * when the new layout differs from the saved one by equals; a null layout is saved but does
     * not trigger the hook.
     */
    private void refreshLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71317")) {
            ipChange.ipc$dispatch("71317", new Object[]{this});
            return;
        }
        LayoutConfig layout = getContext4().getPageModel().getPageInfo().getLayout();
        if (this.layout == null || !Objects.equals(layout, this.layout)) {
            this.layout = layout;
            onLayoutChanged(layout);
        }
    }

    public LayoutConfig getLayout2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "71464") ? (LayoutConfig) ipChange.ipc$dispatch("71464", new Object[]{this}) : this.layout;
    }

    /**
     * Tries the flat list first, using equals; a card not found there, such as a list card whose
     * children stand in its place, falls back to its id in cardPositions. The result is -1 when
     * both lookups fail.
     */
    private int indexOfCard(CardModel card) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71385")) {
            return ((Integer) ipChange.ipc$dispatch("71385", new Object[]{this, card})).intValue();
        }
        if (card == null) {
            return -1;
        }
        if (this.flatCards.indexOf(card) != -1) {
            return this.flatCards.indexOf(card);
        }
        if (!this.cardPositions.containsKey(card.getId())) {
            return -1;
        }
        Integer absoluteIndex = this.cardPositions.get(card.getId());
        return null != absoluteIndex ? absoluteIndex.intValue() : -1;
    }

    protected void onLayoutChanged(LayoutConfig layout2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71527")) {
            ipChange.ipc$dispatch("71527", new Object[]{this, layout2});
        }
    }
}

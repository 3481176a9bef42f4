/*
 * Keeps a ViewGroup's child views in step with a page's card models, tracking three things
 * together: the top-level card list, a flattened list in which list cards are expanded into their
 * children, and the bound CardRender instances by position and by card id. Full renders in
 * updateCards and setCards destroy the old renders, re-flatten, rebuild the id-to-index map and
 * add one LMagexCardView per card. appendCards instead diffs the old and new flattened lists with
 * DiffUtil and applies the inserts, removals, moves and changes through a ListUpdateCallback. Fold
 * and sticky requests locate a card by the flattened list or by the id map, then replace it,
 * re-diff its children or remove it. initialize must run before any render or append, because
 * checkLayoutChange dereferences the stored context.
 */
package me.ele.android.lmagex.render.impl;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.render.CardContainer;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.repository.impl.tasks.PagePreloadTask;
import me.ele.android.lmagex.utils.CardDiffUtils;
import me.ele.android.lmagex.utils.CardListUtils;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * Magex页面布局的基类。
 * <p>
 * 在容器ViewGroup中管理卡片视图：维护卡片的绑定、销毁，并支持增量(diff)渲染。
 *
 * @param <T> 容器布局类型
 */
public abstract class BaseLayoutAdapter<T extends ViewGroup> implements CardContainer<T> {

    private static String TAG = "BaseLayoutAdapter";

    /**
     * Child indexes of this ViewGroup are treated as the same positions as in the flattened list
     * and in bindCards.
     */
    private T container;

    private PageContext2 magexContext;
    /**
     * Set by the constructor and replaced by initialize; a BACKGROUND or FLOAT value makes
     * insertCardView exclude new views from APM.
     */
    private PageRegion renderMode;

    public BaseLayoutAdapter(T container, PageRegion renderMode) {
        this.container = container;
        this.renderMode = renderMode;
    }

    @Override
    public T getContainerView() {
        return container;
    }

    @Override
    public PageContext2 getLMagexContext2() {
        return magexContext;
    }

    /**
     * Reads the top-level list, not the flattened one, so index is a top-level position; with
     * three cards, getCard(3) returns null, as does any negative index or a call before cards are
     * set.
     */
    @Override
    public CardModel getCard(int index) {
        if (index < 0) {
            return null;
        } else if (cardList != null && cardList.size() > index) {
            return cardList.get(index);
        } else {
            return null;
        }
    }

    /**
     * Both fields are stored before onInit runs, so the subclass hook already sees the context and
     * region.
     */
    @Override
    public final void initialize(PageContext2 context, PageRegion renderMode) {
        this.magexContext = context;
        this.renderMode = renderMode;
        onInit();
    }

    protected abstract void onInit();

    @Override
    public List<CardModel> getCardList() {
        return cardList;
    }

    /**
     * Flattened Card list after diff calculated.
     */
    private List<CardModel> flatCardList = new ArrayList<>();

    /**
     * Original Card list to be rendered.
     */
    private List<CardModel> cardList;

    /**
     * Bound CardRender instances, by position and by card id.
     */
    private final List<CardRender> bindCards = new ArrayList<>();
    /**
     * Keyed by card id, so a second card with the same id overwrites the first entry here while
     * bindCards keeps both.
     */
    private final Map<String, CardRender> bindCardsById = new HashMap<>();

    /**
     * Map which contain the index of CardModel.
     */
    private final Map<String, Integer> cardIndexById = new HashMap<>();

    /**
     * The layout check and clearBindings run before the fields are replaced, because
     * destroyAllCards reads cardList and flatCardList; swapping first would destroy the incoming
     * cards' renders instead of the old ones.
     */
    @Override
    public final void updateCards(List<CardModel> cards, Runnable afterTask) {
        checkLayoutChange();
        clearBindings();
        this.cardList = cards;
        this.flatCardList = CardListUtils.expandContainerCards(magexContext, cards);
        updateCardIndexes();

        renderCards(flatCardList, afterTask);
    }

    @Override
    public void setCards(List<CardModel> cards) {
        /**
         * 如果这次setCards的卡片数量不超过2，且其中有仅刷新组件，那么就走刷新流程而不是重绘流程。
         */
        boolean refreshOnly = cards.size() <= 2 && cards.stream().anyMatch(cardModel -> cardModel.getBindCard().performOnlyRefresh());
        // Up to two cards, any of whose renders asks for refresh only, take this path: bindings,
        // views and the id map stay as they are and each card goes to onCardAdded. Three or more
        // cards always redraw. Each card's bound render is dereferenced until a match is found, so
        // the checked cards need one.
        if (refreshOnly) {
            cardList = cards;
            flatCardList = CardListUtils.expandContainerCards(magexContext, cards);
            // 对cards进行粗暴刷新。
            for (CardModel card : cards) {
                onCardAdded(card);
            }
        } else { // 走重绘流程。
            // Same ordered steps as updateCards, with no after-task.
            checkLayoutChange();
            clearBindings();
            this.cardList = cards;
            this.flatCardList = CardListUtils.expandContainerCards(magexContext, cards);
            updateCardIndexes();

            renderCards(flatCardList, null);
        }
    }

    /**
     * 清空缓存资源
     */
    protected void clearBindings() {
        // Only the render registries and the renders are cleared here; the child views stay until
        // renderCards removes them.
        bindCards.clear();
        bindCardsById.clear();
        destroyAllCards();
    }

    @Override
    public final void appendCards(List<CardModel> cards, Runnable afterDiffTask) {
        // cards is the complete new list, diffed against the current flattened list. dispatchDiff
        // already stores the new flattened list but rebuilds indexes from the old cardList, so the
        // index map is rebuilt again once cardList is replaced.
        checkLayoutChange();
        List<CardModel> newFlattenCards = CardListUtils.expandContainerCards(magexContext, cards);
        onCardsDiffed(newFlattenCards, getFoldCardList(), afterDiffTask);
        flatCardList = newFlattenCards;
        cardList = cards;
        updateCardIndexes();
    }

    /**
     * For a list card the children are re-diffed in place from its position. Otherwise the model
     * in that slot is destroyed if it is a different object, then replaced; e.g. a new model
     * sharing the id of the card at flat position 4 is found through the id map, the old render at
     * 4 is destroyed and the view is rebound.
     */
    @Override
    public final void setCardFolded(CardModel card, boolean folded) {
        int index = indexOfCard(card);
        if (index < 0) {
            return;
        }

        CardRender cardRender = card.getBindCard();
        if (cardRender == null) {
            return;
        }

        if (cardRender instanceof CardListRender) {
            renderChildCards(index, card, folded);
        } else {
            CardModel oldCard = getFoldCardList().get(index);
            if (oldCard != card) {
                CardRender oldRender = oldCard.getBindCard();
                if (oldRender != null) {
                    oldRender.performDestroy();
                }
            }
            replaceCard(index, card, folded);
        }
    }

    /**
     * A null or unbound card returns quietly, but a bound card that cannot be located throws. A
     * list card's children are removed one by one from its position; any other card is removed
     * singly, and the id map is rebuilt after either.
     */
    @Override
    public final void setCardSticky(CardModel card, boolean sticky) throws GenericException {
        if (card == null || card.getBindCard() == null) {
            return;
        }
        CardRender cardRender = card.getBindCard();
        int index = indexOfCard(card);
        if (index == -1) {
            throw new GenericException(null);
        }
        // CardListRender will been rendered as a flat list.
        if (cardRender instanceof CardListRender) {
            removeCards(index, ((CardListRender) cardRender).getCards(), sticky);
        } else {
            removeCardInternal(index, card, sticky); // remove.
        }

        updateCardIndexes();
    }

    /**
     * An index at or past the flattened size throws GenericException; the flag is forwarded as
     * sticky, so the card found here is removed from this container.
     */
    @Override
    public void setFolded(int index, boolean folded) throws GenericException {
        if (flatCardList.size() <= index) {
            throw new GenericException(null);
        }
        CardModel cardModel = flatCardList.get(index);
        setCardSticky(cardModel, folded);
    }

    /**
     * Only the views and bindCards change here; the card lists and the id map keep their contents.
     */
    @Override
    public final void insertCards(int index, List<CardModel> cards) {
        List<CardModel> flattenCards = CardListUtils.expandContainerCards(getLMagexContext2(), cards);
        insertCardViews(index, flattenCards);
    }

    @Override
    public void insertCardsAfter(CardModel after, List<CardModel> cards) {

    }

    /**
     * The existing child view is rebound to the new model rather than recreated; the cast relies
     * on every child being an LMagexCardView, as insertCardView adds them.
     */
    protected void replaceCard(int index, CardModel card, boolean folded) {
        getFoldCardList().set(index, card);

        LMagexCardView view = (LMagexCardView) getContainerView().getChildAt(index);
        if (view != null) {
            view.updateCardModel(card);
        }
    }

    /**
     * Only the child view moves; the card lists and bindCards are not reordered. toPosition counts
     * in the list after removal: moving child 1 to 3 among five children leaves it at index 3 of
     * the five.
     */
    protected void moveCard(CardModel cardModel, int fromPosition, int toPosition, boolean after) {
        View fromView = getContainerView().getChildAt(fromPosition);
        //先移除布局中的子View
        getContainerView().removeView(fromView);
        //再将移除布局中的子View重新添加
        getContainerView().addView(fromView, toPosition);
    }

    /**
     * A preloaded view for the card type is used as it is. Only a freshly created view is
     * initialised, bound to the type and given the model here.
     */
    protected void insertCardView(int index, CardModel card) {
        LMagexCardView view = PagePreloadTask.takePreloadedCard(getLMagexContext2(), card.getType());
        if (view == null) {
            view = new LMagexCardView(getContainerView().getContext());
            view.init(getLMagexContext2());
            view.bindType(card.getViewType(), card.getType());
            view.updateCardModel(card);
        }
        // notify render with background state.
        if (getCardState() == PageRegion.BACKGROUND || getCardState() == PageRegion.FLOAT) {
            if (LMagexInitializer.resourceConfig != null) {
                LMagexInitializer.resourceConfig.excludeFromApm(view);
            }
        }

        // The render is registered at the same index as the view, so bindCards positions shift
        // together with the child positions; the view must carry a bound render with a model, as
        // putBindCard dereferences both.
        getContainerView().addView(
                view, /*insert position*/
                index
        );
        putBindCard(index, view.getBindCard());
    }

    /**
     * Every child is removed at the same index because each removal shifts the next one down; a
     * list card with three children at position 2 takes three removals at 2, covering flat
     * positions 2, 3 and 4.
     */
    protected void removeCards(int index, List<CardModel> childCardList, boolean sticky) {
        if (childCardList != null) {
            for (CardModel card : childCardList) {
                flatCardList.remove(index);
                cardList.remove(card);

                CardRender cardRender = card.getBindCard();
                if (cardRender != null) {
                    removeBindCard(cardRender);
                    cardRender.performDestroy();
                }
                removeViewAt2(index);
            }
        }
    }

    /**
     * remove card view and card render instance from view and map at specified index location.
     *
     * @param index       card index.
     * @param card        CardModel object.
     * @param markDestroy not used here; the bound card render is always destroyed.
     */
    protected void removeCardInternal(int index, CardModel card, boolean markDestroy) {
        flatCardList.remove(index);
        cardList.remove(card);

        // The render is unregistered before it is destroyed, so neither registry keeps a destroyed
        // render.
        CardRender cardRender = card.getBindCard();
        if (cardRender != null) {
            removeBindCard(cardRender);
            cardRender.performDestroy();
        }

        removeViewAt2(index);
    }

    /**
     * All removals of single views go through this method, so a subclass can change how views
     * leave the container.
     */
    protected void removeViewAt2(int index) {
        getContainerView().removeViewAt(index);
    }

    /**
     * Renders are destroyed but the views, the lists and the registries keep their contents;
     * onDetach runs last.
     */
    @Override
    public void clearCards() {
        destroyAllCards();
        onDetach();
    }

    /**
     * Render {@link #cardList} into Views, replacing all existing child views.
     * The arguments are not used here.
     */
    protected void renderCards(List<CardModel> cards, Runnable callback) {
        // Both callers have already emptied bindCards through clearBindings, so inserting from 0
        // rebuilds it in step with the new children.
        getContainerView().removeAllViews();
        insertCardViews(0, cardList);
    }

    /**
     * The base version only diffs old against new; task is not run here.
     */
    protected void onCardsDiffed(List<CardModel> newCards, List<CardModel> oldCards, Runnable task) {
        dispatchDiff(oldCards, newCards);
    }

    /**
     * apply magexContext cards diff result.
     *
     * @param index           start position in the container.
     * @param oldFlatCardList the cards rendered before.
     * @param newFlatCardList the cards to render.
     * @param markDestroy     passed on to {@link #replaceCard}.
     */
    protected void applyCardDiff(int index, List<CardModel> oldFlatCardList, List<CardModel> newFlatCardList, boolean markDestroy) {
        // compare the CardModel object, CardModel or Card is different.
        int count = Math.min(newFlatCardList == null ? 0 : newFlatCardList.size(),
                oldFlatCardList == null ? 0 : oldFlatCardList.size());
        // Pairs at the same offset are compared by reference, and only a pair that differs is
        // replaced.
        for (int i = 0; i < count; i++) {
            CardModel a = newFlatCardList.get(i);
            CardModel b = oldFlatCardList.get(i);
            if (a != b) {
                replaceCard(index, a, markDestroy);
                index++;
            }
        }

        // remove old cards out of range
        for (int i = count; i < (oldFlatCardList == null ? 0 : oldFlatCardList.size()); i++) {
            // Surplus old cards are all removed at the same index, since each removal shifts the
            // next one down; with four old children and two new, two removals happen here.
            CardModel oldCard = oldFlatCardList.get(i);
            removeCardInternal(index, oldCard, false);
        }

        // insert new cards.
        for (int i = count; i < (newFlatCardList == null ? 0 : newFlatCardList.size()); i++) {
            // New cards beyond the shared length are inserted at consecutive positions; with three
            // old children and five new, two views are added.
            CardModel card = newFlatCardList.get(i);
            insertCardView(index, card);
            index++;
        }

        // update the card index map.
        updateCardIndexes();
    }

    /**
     * Old children come from the list recorded on the parent and new ones from the render's
     * current cards. A null recorded list counts as empty, so the first call inserts every child.
     */
    private void renderChildCards(int index, CardModel parent, boolean markDestroy) {
        if (parent == null || !(parent.getBindCard() instanceof CardListRender)) {
            return;
        }

        CardListRender listRender = (CardListRender) parent.getBindCard();
        List<CardModel> oldFlattenList = parent.getRenderedCardList();
        List<CardModel> newFlattenList = listRender.getCards();

        // The record is updated before applying, so the next call diffs against this result.
        parent.setRenderedCardList(newFlattenList);
        applyCardDiff(index, oldFlattenList, newFlattenList, markDestroy);
    }

    /**
     * Set the new flattened CardModel list after diff calculate done.
     *
     * @param newFlatCardList The new flattened list after diff calculate done!
     */
    protected void setFlatCardList(List<CardModel> newFlatCardList) {
        this.flatCardList = newFlatCardList;
        updateCardIndexes();
    }

    /**
     * 从index位置起依次插入卡片列表。
     */
    protected void insertCardViews(int index, List<CardModel> cardList) {
        // Positions advance by one per card, so the cards keep their order from index onward.
        for (CardModel cardModel : cardList) {
            insertCardView(index, cardModel);
            index++; // insert to next position.
        }
    }

    @Override
    public PageRegion getCardState() {
        return renderMode;
    }

    /**
     * get CardRender object bind at the specified position index.
     */
    protected CardRender getBindCard2(int position) {
        // Positions follow the order of insertion; an out-of-range position throws from the list.
        return bindCards.get(position);
    }

    /**
     * add the CardRender object at the given position and map it by its card id.
     *
     * @param position The position the CardRender instance.
     * @param card     card render that prepared for it's parent view
     */
    protected void putBindCard(int position, CardRender card) {
        // Inserting at position shifts later renders up by one, matching addView at the same
        // index.
        bindCards.add(position, card);
        bindCardsById.put(card.getCardModel().getId(), card);
    }

    /**
     * Remove bind CardRender object from {@link #bindCards} and {@link #bindCardsById}.
     *
     * @param card CardRender object to be removed.
     */
    protected void removeBindCard(CardRender card) {
        // Removes the first entry equal to card from the positional list and the entry for its id
        // from the map.
        bindCards.remove(card);
        bindCardsById.remove(card.getCardModel().getId());
    }

    @Override
    public List<CardModel> getFoldCardList() {
        // Returns the live flattened list; replaceCard and the removal methods change this same
        // object.
        return flatCardList;
    }

    /**
     * Rebuild {@link #cardIndexById} from {@link #cardList}; a list card takes as many positions as it has child cards.
     */
    private void updateCardIndexes() {
        cardIndexById.clear();

        // Running flattened offset. With top-level cards A, a list card L holding three children,
        // then B, the map holds A at 0, L at 1 and B at 4; a list card whose children are null
        // adds nothing, so the next card shares its offset.
        int IndexPlus = 0;

        if (cardList != null) {
            for (CardModel model : cardList) {
                // The render is resolved from the model rather than read from getBindCard, so a
                // card that has no bound render yet still counts its children.
                CardRender render = LMagexInitializer.resolveCardRender(getLMagexContext2(), model);
                cardIndexById.put(model.getId(), IndexPlus);

                if (render instanceof CardListRender) {
                    List<CardModel> cardList = ((CardListRender) render).getCards();
                    if (cardList != null) {
                        IndexPlus += cardList.size();
                    }
                } else {
                    IndexPlus = IndexPlus + 1;
                }
            }
        }
    }

    /**
     * destroy and recycle memory.
     */
    private void destroyCards(List<CardModel> cardList) {
        if (cardList == null) {
            return;
        }
        // A reused card only has its flag reset: neither its children nor its render are
        // destroyed, and the flag must be set again to protect it a second time. Children are
        // destroyed before their parent, and LoadMoreCard renders are left alive.
        for (CardModel card : cardList) {
            if (card.isReused()) {
                // 被复用的卡片只重置reused标记，不销毁。
                card.setReused(false);
                continue;
            }
            List<CardModel> childCards = card.getChildCardList();
            if (childCards != null) {
                destroyCards(childCards);
            }
            CardRender cardRender = card.getBindCard();
            if (cardRender != null) {
                if (!(cardRender instanceof LoadMoreCard)) {
                    cardRender.performDestroy();
                }
            }
        }
    }

    private void destroyAllCards() {
        // The second pass destroys the renders of top-level list cards from cardList without
        // checking the reused flag.
        destroyCards(flatCardList);
        if (cardList != null) {
            for (CardModel cardModel : cardList) {
                CardRender card = cardModel.getBindCard();
                if (card != null && card instanceof CardListRender) {
                    // 容器卡片也要destroy。
                    card.performDestroy();
                }
            }
        }
    }

    /**
     * 检查当前layout是否发生变化，变化时回调{@link #onLayoutChanged}。
     */
    private void checkLayoutChange() {
        // Without a data source no check happens and layoutInfo stays unchanged.
        if (getLMagexContext2().getDataSource() == null) {
            return;
        }
        LayoutConfig newLayout = getLMagexContext2().getDataSource().getPageInfo().getLayout();
        // While layoutInfo is null every check fires, even when the page's layout is itself null;
        // after that, only a layout not equal to the stored one fires.
        if (layoutInfo != null && Objects.equals(newLayout, layoutInfo)) {
            return;
        }
        layoutInfo = newLayout;
        onLayoutChanged(newLayout);
    }

    protected void onLayoutChanged(LayoutConfig newLayout) {

    }

    private LayoutConfig layoutInfo;

    public LayoutConfig getLayoutInfo() {
        return layoutInfo;
    }

    /**
     * get card list index in {@link #flatCardList}.
     *
     * @param card CardModel object.
     * @return index if card found, or -1.
     */
    private int indexOfCard(CardModel card) {
        // Looks in the flattened list first by equals, then falls back to the id map, whose
        // offsets are built from the top-level list with list cards expanded.
        if (card == null) {
            return -1;
        }
        if (flatCardList.indexOf(card) != -1) {
            return flatCardList.indexOf(card);
        } else if (cardIndexById.containsKey(card.getId())) {
            Integer index = cardIndexById.get(card.getId());
            if (index != null) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 空实现，供子类覆盖。
     */
    protected void onBeforeRender() {
    }

    /**
     * 空实现，供子类覆盖。
     */
    protected void onAfterRender() {
    }

    /**
     * clearCards时回调。
     */
    protected void onDetach() {
    }

    /**
     * Dispatch Card diff.
     *
     * @param oldFlatCardList The old flattened CardModel list.
     * @param newFlatCardList The new flattened CardModel list.
     */
    protected void dispatchDiff(final List<CardModel> oldFlatCardList, final List<CardModel> newFlatCardList) {
        // 创建UpdateCallback。
        ListUpdateCallback callback = createListUpdateCallback(oldFlatCardList, newFlatCardList);

        // 只在callback创建成功时才进行diff算法。
        if (callback != null) {
            // Views change only when a callback exists, but the new flattened list is stored
            // either way; the base callback is never null.
            DiffUtil.DiffResult result = calculateDiff(oldFlatCardList, newFlatCardList);
            result.dispatchUpdatesTo(callback);
        }
        // update the new flatterned card list.
        setFlatCardList(newFlatCardList);
    }

    /**
     * create Diff callback.
     */
    protected ListUpdateCallback createListUpdateCallback(final List<CardModel> oldFlatCardList, final List<CardModel> newFlatCardList) {
        return new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                MagexLogger.logWarn(BaseLayoutAdapter.this.getClass().getSimpleName(), magexContext.getBizName() + " diff render onInserted position = " + position + ", count = " + count);
                int i = 0;
                // A do-while runs the body before checking count; inserted cards are read from the
                // new list at the positions they are being added to.
                do {
                    CardModel newCard = newFlatCardList.get(position);
                    insertCardView(position, newCard);
                    position++;
                } while (++i < count);
            }

            @Override
            public void onRemoved(int position, int count) {
                MagexLogger.logWarn(BaseLayoutAdapter.this.getClass().getSimpleName(), magexContext.getBizName() + " diff render onRemoved position = " + position + ", count = " + count);
                int i = 0;
                // position is not advanced: during appendCards flatCardList is the same object as
                // oldFlatCardList, and removeCardInternal removes from it, so the next old card
                // shifts into position.
                do {
                    CardModel oldCard = oldFlatCardList.get(position);
                    removeCardInternal(position, oldCard, true);
                } while (++i < count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                MagexLogger.logWarn(BaseLayoutAdapter.this.getClass().getSimpleName(), magexContext.getBizName() + " diff render onMoved fromPosition = " + fromPosition + ", toPosition = " + toPosition);
                // The model is read from the old list at fromPosition; only the view is moved.
                CardModel oldCard = oldFlatCardList.get(fromPosition);
                moveCard(oldCard, fromPosition, toPosition, true);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                MagexLogger.logWarn(BaseLayoutAdapter.this.getClass().getSimpleName(), magexContext.getBizName() + " diff render onChanged position = " + position + ", count = " + count);
                int i = 0;
                do {
                    // Each slot is rebound to the model currently held at that position in the old
                    // list.
                    CardModel oldCard = oldFlatCardList.get(position);
                    replaceCard(position, oldCard, true);
                    position++;
                } while (++i < count);
            }
        };
    }

    /**
     * Calculate the diff between the old and the new flattened card list.
     *
     * @param oldFlatCardList 前CardList
     * @param newFlatCardList 后CardList
     */
    protected DiffUtil.DiffResult calculateDiff(List<CardModel> oldFlatCardList, List<CardModel> newFlatCardList) {
        // Passes this adapter and the context along with both lists, so the comparison can use
        // either.
        return CardDiffUtils.calculateCardDiff(this, getLMagexContext2(), oldFlatCardList, newFlatCardList);
    }

    /**
     * Called once per card on the refresh-only path of setCards, with no view added or removed.
     */
    protected abstract void onCardAdded(CardModel card);
}

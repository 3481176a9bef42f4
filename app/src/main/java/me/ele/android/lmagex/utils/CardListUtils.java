/*
 * Helpers over a page's card tree. They flatten list-rendering cards into the cards they render,
 * validate loaded page data by throwing on a partial-refresh business error or on a page with no
 * usable card data, and compute a card's pixel width. getCardWidth finds the page model whose
 * layout applies via findPageModelForCard and findContainerParent: the converted page of the
 * nearest "container" ancestor, otherwise the root page. isCardListChanged compares column sizes
 * position by position.
 */
package me.ele.android.lmagex.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.DataEmptyException;
import me.ele.android.lmagex.error.PartialDataException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardContainer;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;

public class CardListUtils {

    /**
     * Recursive, depth-first flattening that keeps order. For example [A, L(B, C)], where L
     * resolves to a CardListRender, yields [A, B, C], and L itself is left out of the result.
     */
    public static List<CardModel> expandContainerCards(PageContext2 pageContext, List<CardModel> cardModelList) {
        List<CardModel> expandCardList = new ArrayList<>();
        for (CardModel cardModel : cardModelList) {
            CardRender cardRender = LMagexInitializer.resolveCardRender(pageContext, cardModel);
            if (cardRender instanceof CardListRender) {
                // Context and model are pushed into the renderer before getCards so the child list
                // reflects this card model.
                cardRender.updateLMagexContext(pageContext);
                cardRender.performUpdateCardModel(cardModel);
                List<CardModel> cardList = ((CardListRender)cardRender).getCards();
                // Copied so that later changes to the renderer's list do not alter the list stored
                // on the card.
                cardModel.setRenderedCardList(new ArrayList<>(cardList));
                expandCardList.addAll(expandContainerCards(pageContext, cardList));
            } else {
                expandCardList.add(cardModel);
            }
        }
        return expandCardList;
    }

    public static void checkPartialRefreshResult(PageStateModel pageStateModel) throws Exception {
        // Only partial-refresh requests are checked; full loads return without inspection.
        if (!pageStateModel.getRequest().isPartialRefresh()) {
            return;
        }
        List<RefreshItem> refreshItemList = pageStateModel.getComponents();
        if (refreshItemList != null && refreshItemList.size() != 0) {
            // Only the first refresh item's configuration is consulted.
            RefreshItem refreshItem = refreshItemList.get(0);
            // 无配置，就不检查
            if (refreshItem == null) {
                return;
            }
            // 不支持，直接返回
            if (!refreshItem.isSupportBusinessError()) {
                return;
            }
            String callbackCardName = refreshItem.getCallbackCardName();
            // The callback card name is used as the card id for the lookup in the page data.
            CardModel cardModel =
                    pageStateModel.getPageData().getCardModelById(callbackCardName);
            // A non-empty error on the callback card becomes a PartialDataException carrying both
            // the page state and that card, so the handler can see which card failed.
            if (cardModel.getError() != null && !cardModel.getError().isEmpty()) {
                PartialDataException partialDataException
                        = new PartialDataException("partialRefresh result data has error!");
                partialDataException.setPageStateModel(pageStateModel);
                partialDataException.setCardModel(cardModel);
                throw partialDataException;
            }
        }
    }

    /**
     *  如果页面没有数据，就抛出异常
     */
    public static void checkAllFieldsEmpty(PageStateModel pageStateModel) throws Exception {
        pageStateModel.getTimer().startTask("检查空态数据耗时");
        PageModel2 pageModel = pageStateModel.getPageData();
        boolean found = false;
        List<RefreshItem> refreshItems = pageStateModel.getComponents();
        if (refreshItems != null && !refreshItems.isEmpty()) {
            // The first refresh item can opt out of the empty check entirely.
            if (refreshItems.get(0).isForbidAllFieldsEmptyError()) {
                return;
            }
        }
        if (pageModel != null) {
            List<CardModel> allCardModelList = pageModel.getAllCardModelList();
            if (allCardModelList != null) {
                int count = allCardModelList.size();
                // A page whose only card is a "container" is judged by the cards of the
                // container's converted page, and count is refreshed so the single-card rule below
                // applies to those inner cards.
                if (count == 1) {
                    CardModel cardModel = allCardModelList.get(0);
                    if (TextUtils.equals(cardModel.getType(), "container")) {
                        PageModel2 containerPageModel = cardModel.getConvertedPageModel();
                        if (containerPageModel != null) {
                            allCardModelList = containerPageModel.getAllCardModelList();
                            count = allCardModelList.size();
                        }
                    }
                }

                for (CardModel cardModel : allCardModelList) {
                    if (cardModel == null) {
                        continue;
                    }
                    // A card counts as data if it has non-empty fields. As an exception, a lone
                    // "list" card with an error that also has an "empty" child card counts too, so
                    // that list can show its own empty state instead of the page failing.
                    if ((cardModel.getFields() != null && !cardModel.getFields().isEmpty())
                        ||
                        count == 1 && TextUtils.equals(cardModel.getType(), "list") && cardModel.getError() != null && cardModel.getChildCardMap() != null && cardModel.getChildCardMap().get("empty") != null
                    ) {
                        found = true;
                    }
                    if (found) {
                        break;
                    }
                }
            }
        }
        pageStateModel.getTimer().endTask("检查空态数据耗时");
        // Reached also when pageModel or its card list is null, so missing data is reported the
        // same way as all-empty data.
        if (!found) {
            throw new DataEmptyException("all cardModel fields is empty");
        }
    }

    /**
     * Walks parent links upward and returns the nearest ancestor of type "container", or null once
     * it reaches a top-level body card.
     */
    private static CardModel findContainerParent(CardModel cardModel) {
        CardModel parentCardModel = cardModel.getParentCard();
        // body下的顶层Card
        if (parentCardModel == null) {
            return null;
        }
        if (TextUtils.equals(parentCardModel.getType(), "container")) {
            return parentCardModel;
        }
        return findContainerParent(parentCardModel);
    }

    private static PageModel2 findPageModelForCard(PageContext2 pageContext, CardModel cardModel) {
        CardModel containerCard = findContainerParent(cardModel);
        // Without a container ancestor the root page model is the default answer.
        if (containerCard == null) {
            PageModel2 pageModel2 = cardModel.getParentPage().getRootPageModel();
            List<CardModel> bodyCardList = pageModel2.getBodyCardList();
            // Special case: the root body holds exactly one card and it is the target of the first
            // refresh item. The card currently bound under that name is resolved and the search
            // restarts from it, so the layout comes from the card actually bound in the context.
            if (bodyCardList.size() == 1) {
                List<RefreshItem> refreshItems = cardModel.getParentPage().getRootPageModel().getRefreshItems();
                if (refreshItems != null && refreshItems.size() > 0) {
                    RefreshItem refreshItem = refreshItems.get(0);
                    if (refreshItem.getCardName().equals(bodyCardList.get(0).getId())) {
                        CardModel currentCardModel = pageContext.getBinding(refreshItem.getCardName());
                        if (currentCardModel != null) {
                            return findPageModelForCard(pageContext, currentCardModel);
                        }
                    }
                }
            }
            return cardModel.getParentPage().getRootPageModel();
        } else {
            // Cards inside a container take their layout from the container's converted page.
            return containerCard.getConvertedPageModel();
        }
    }

    public static int getCardWidth(PageContext2 context, CardModel cardModel) {
        boolean isBody = cardModel.getPositionType() == PageRegion.BODY;
        // Base width comes from the body container view for body cards and from the page view
        // otherwise. A zero width, typical before layout, falls back to the parent context's view
        // and then to the screen width.
        CardContainer cardContainer = context.getRenderer().getBodyRenderer();
        View innerView = isBody && cardContainer != null ? cardContainer.getContainerView() : context.getView();
        int width = 0;
        if (innerView != null) {
            width = innerView.getWidth();
            if (width == 0 && context.getParentPage() != null) {
                width = context.getParentContext().getView().getWidth();
            }
            if (width == 0) {
                width = MainThreads.getScreenWidth((Activity) context.getContext());
            }
        } else {
            width = MainThreads.getScreenWidth((Activity) context.getContext());
        }

        PageModel2 pageModel2 = findPageModelForCard(context, cardModel);
        if (pageModel2 == null) {
            return width;
        }

        PageConfig2 pageConfig2 = pageModel2.getPageInfo();
        // Missing page info falls back to a default LayoutConfig.
        LayoutConfig layoutConfig = pageConfig2 != null ? pageConfig2.getLayout() : new LayoutConfig();

        // Padding, column margin and column count apply only to body cards; any other region card
        // is treated as one full-width column.
        int paddingLeft = isBody ? MainThreads.dpToPx(layoutConfig.getPadding().getLeft()) : 0;
        int paddingRight = isBody ? MainThreads.dpToPx(layoutConfig.getPadding().getRight()) : 0;
        int margin = isBody ? MainThreads.dpToPx(layoutConfig.getColumnMargin()) : 0;
        boolean lrFullScreen = !isBody || cardModel.isHorizontalFullScreen();
        int columnCount = isBody ? layoutConfig.getColumnCount() : 1;
        int columnSize = isBody ? cardModel.getColumnSize() : 1;
        // The bound card is cast to ViewCard, so any other bound type would throw here; a null
        // bind card means no full span.
        ViewCard viewCard = (ViewCard)cardModel.getBindCard();
        boolean isFullSpan = viewCard != null ? viewCard.isFullSpan() : false;
        // A card fills the row when it spans every column or its ViewCard is full span; then only
        // padding is removed.
        boolean isColumnSizeFullScreen = columnSize == columnCount || isFullSpan;

        if (!lrFullScreen) {
            width -= (paddingLeft + paddingRight);
            if (!isColumnSizeFullScreen) {
                // 按列数平分宽度，再减去列间距
                width = (int) (width * 1.0F / columnCount);
                if (columnCount > 1) {
                    width -= (margin) * (columnCount - 1);
                }
            }

        } else {
            // Horizontally full-screen body cards lose padding only when the layout asks
            // left/right to use padding.
            if (layoutConfig.isLayoutLRUsePadding()) {
                width -= (paddingLeft + paddingRight);
            }
        }
        return width;
    }


    /**
     * Only column size is compared; other card properties do not affect the result.
     */
    private static boolean isSameColumnSize(CardModel cardModel1, CardModel cardModel2) {
        return cardModel1.getColumnSize() != cardModel2.getColumnSize() ? false : true;
    }

    // 比较两个List中对应卡片的列宽是否发生了改变，新List更长时也视为改变
    public static boolean isCardListChanged(List<CardModel> oldList, List<CardModel> newList) {
        // A null list on either side is always reported as changed.
        if (oldList == null || newList == null) {
            return true;
        }
        int count = oldList.size();
        for (int i = 0; i < newList.size(); i++) {
            CardModel newCardModel = newList.get(i);
            // A new list longer than the old one is a change. A shorter one is not: old [1, 2, 1]
            // and new [1, 2] return false because trailing old entries are never checked.
            if (i > count - 1) {
                return true;
            }
            CardModel oldCardMode = oldList.get(i);
            if (!isSameColumnSize(oldCardMode, newCardModel)) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Prepares a page's card list for rendering and checks that the page has usable data. flattenCards
 * walks the top-level cards, binds a render to each one, and replaces every card rendered by a
 * CardListRender with its sub-cards, expanding nested lists recursively. checkCardsNotEmpty reads
 * the task's page model, times the check through the task's PerformanceMonitor, and throws
 * DataEmptyException when no card carries data.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.exception.DataEmptyException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;

public class CardUtils2 {


    /**
     * 扁平化卡片列表，对于列表类渲染的卡片，获取其子卡片并替换
     */
    public static List<CardModel> flattenCards(PageContext2 context, List<CardModel> cards) {
        List<CardModel> finalCardList = new ArrayList<>();

        for (CardModel card : cards) {
            // The bound render decides whether this card is expanded, so each card is bound to a
            // render here even if it is never rendered directly.
            CardRender render = LMagexManager.getOrBindCard(context, card);

            if (render instanceof CardListRender) {

                // The model is pushed into the render before getCards is read, so the sub-cards
                // reflect this card's current data.
                render.performUpdateCardModel(card);
                List<CardModel> subCards = ((CardListRender) render).getCards();
                // The parent keeps a copy of its direct children before they are expanded further.
                // The parent card itself does not appear in the result.
                card.setRenderedCardList(new ArrayList<>(subCards));
                // Expansion is depth-first and keeps order: [A, L(B, M(C))] becomes [A, B, C] when
                // L and M are list renders.
                List<CardModel> flattenSubCards = flattenCards(context, subCards);
                finalCardList.addAll(flattenSubCards);

            } else {
                finalCardList.add(card);
            }
        }

        return finalCardList;
    }

    public static void checkCardsNotEmpty(LoadTask task) throws Exception {

        PerformanceMonitor timer = task.getTimer();
        // This label must match the one passed to timer.end so both calls measure the same span.
        timer.start("检查空态数据耗时");
        PageModel2 pageModel = task.getPageInfo();

        // The page counts as empty until one card is found that has data.
        boolean isCardEmpty = true;

        if (pageModel != null) {

            List<CardModel> cardModelList = pageModel.getAllCardModelList();

            if (cardModelList != null) {
                int cardSum = cardModelList.size();


                // When the page holds only a "container" card, the cards of its converted page
                // model are checked instead. Without a converted model, the container card itself
                // is checked.
                if (cardSum == 1 && TextUtils.equals(cardModelList.get(0).getType(), "container")) {

                    CardModel firstCard = cardModelList.get(0);
                    PageModel2 convertedPageModel = firstCard.getConvertedPageModel();

                    if (convertedPageModel != null) {
                        cardModelList = convertedPageModel.getAllCardModelList();
                        // cardSum is reset so that the single-list rule below applies to the
                        // container's inner cards.
                        cardSum = cardModelList.size();
                    }
                }

                for (CardModel card : cardModelList) {

                    // Null cards carry no data but are still counted in cardSum.
                    if (card == null) continue;

                    if (card.getFields() == null || card.getFields().isEmpty()) {

                        if (cardSum == 1 && TextUtils.equals(card.getType(), "list")) {

                            // 只有一张带错误的list卡且有空态模板时，保留这张卡片
                            if (card.getError() != null
                                    && card.getChildCardMap() != null
                                    && card.getChildCardMap().get("empty") != null) {
                                isCardEmpty = false;
                            }
                        }
                    } else {
                        isCardEmpty = false;
                    }

                    // The loop stops at the first card that makes the page non-empty.
                    if (!isCardEmpty) break;
                }

            }
        }

        timer.end("检查空态数据耗时");

        // This also throws when the page model or its card list is null, or when the list is
        // empty.
        if (isCardEmpty) throw new DataEmptyException("all cardModel fields is empty");
    }
}

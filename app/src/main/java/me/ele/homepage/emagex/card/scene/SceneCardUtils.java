package me.ele.homepage.emagex.card.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;

/**
 * Reads on scene card models.
 */
public final class SceneCardUtils {

    private SceneCardUtils() {
    }

    /** True when the card belongs to a page that came from the cache. */
    public static boolean hasCacheCard(CardModel cardModel) {
        return cardModel != null && cardModel.getParentPage() != null && cardModel.getParentPage().isCache();
    }

    /** The number of child cards, 0 for a null model or list. */
    public static int countChildCards(CardModel cardModel) {
        if (cardModel == null || cardModel.getChildCardList() == null) {
            return 0;
        }
        return cardModel.getChildCardList().size();
    }

    /** The edge copies that decorateCardList added, so that they can be told from real cards. */
    private static final Map<CardModel, Boolean> SHIFTED = Collections.synchronizedMap(new WeakHashMap<CardModel, Boolean>());

    /**
     * Prepares the child list of a looping pager in place: with two or more cards, a copy of the
     * last card goes in front and a copy of the first at the end, so the pager can wrap round. A
     * list that is already decorated is left as it is. Returns the same list.
     */
    public static List<CardModel> decorateCardList(PageContext2 context, List<CardModel> cards) {
        if (cards == null || cards.size() < 2 || SHIFTED.containsKey(cards.get(0))) {
            return cards;
        }
        CardModel head = copyOf(cards.get(cards.size() - 1));
        CardModel tail = copyOf(cards.get(0));
        if (head == null || tail == null) {
            return cards;
        }
        SHIFTED.put(head, Boolean.TRUE);
        SHIFTED.put(tail, Boolean.TRUE);
        cards.add(0, head);
        cards.add(tail);
        return cards;
    }

    /** A new list of the real cards, without the edge copies that decorateCardList added. */
    public static List<CardModel> removeShiftedCards(PageContext2 context, List<CardModel> cards) {
        List<CardModel> result = new ArrayList<>();
        if (cards != null) {
            for (CardModel card : cards) {
                if (!SHIFTED.containsKey(card)) {
                    result.add(card);
                }
            }
        }
        return result;
    }

    /** Null when the card can't be copied; the list then stays undecorated. */
    private static CardModel copyOf(CardModel card) {
        try {
            return card.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}

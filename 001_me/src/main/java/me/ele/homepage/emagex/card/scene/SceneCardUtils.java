package me.ele.homepage.emagex.card.scene;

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
}

/*
 * Decides whether sticky sections are on for a page, and builds one sticky holder per card, tagged
 * with the card's position.
 */
package me.ele.android.lmagex.render.impl.sticky;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;

public class StickyHelper {

    public static boolean isStickyEnabled(PageContext2 pageHost) {
        PageModel2 pageModel2 = pageHost.getParent2().getLoader();
        // With no page model, sticky is treated as off.
        if (pageModel2 == null) {
            return false;
        }
        return pageModel2.isUseSticky2();
    }


    public static List<StickyHolder> createStickyHolders(List<CardModel> cardModels) {
        // Null or empty input returns the immutable shared empty list, so callers must not add to
        // it.
        if (cardModels == null || cardModels.size() == 0) {
            return Collections.emptyList();
        }
        List<StickyHolder> holders = new ArrayList<>();
        int start = 0;
        for (CardModel cardModel : cardModels) {
            // start equals the card's index, e.g. the third card gets 2.
            StickyHolder holder = cardModel.getStickyHolder(start);
            holders.add(holder);
            start++;
        }
        return holders;
    }
}

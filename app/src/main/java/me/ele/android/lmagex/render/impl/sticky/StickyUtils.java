/*
 * Static helpers for sticky handling: one decides whether sticky is enabled for a page, and the
 * other collects one sticky holder per card model. isUseSticky reads the flag from the root page's
 * data source, and getStickyHolders maps a card list to holders by position.
 */
package me.ele.android.lmagex.render.impl.sticky;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;

public class StickyUtils {
    private static transient IpChange $ipChange;

    public static boolean isUseSticky(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74968")) {
            return ((Boolean) ipChange.ipc$dispatch("74968", new Object[]{pageContext2})).booleanValue();
        }
        // A root page with no data source is treated as not using sticky.
        PageModel2 pageModel = pageContext2.getRootPage().getDataSource();
        if (pageModel == null) {
            return false;
        }
        return pageModel.isUseSticky2();
    }

    public static List<StickyHolder> getStickyHolders(List<CardModel> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74976")) {
            return (List) ipChange.ipc$dispatch("74976", new Object[]{list});
        } else if (list == null || list.size() == 0) {
            // Null and empty input both return an immutable empty list, so callers must not add to
            // the result.
            return Collections.emptyList();
        } else {
            List<StickyHolder> arrayList = new ArrayList<>();
            // i is each card's position, so the holders follow the input order: for three cards,
            // getStickyHolder is called with 0, 1 and 2.
            int i = 0;
            for (CardModel cardModel : list) {
                arrayList.add(cardModel.getStickyHolder(i));
                i++;
            }
            return arrayList;
        }
    }
}

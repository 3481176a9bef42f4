/*
 * Static helpers that read a PageModel2's body card list to find the first body card, the shop
 * list card and its children, card names and simple item counts. Each helper accepts a null model
 * and answers with null, zero or an empty list instead of throwing. The shop list helpers chain:
 * getShopListChildCards relies on getShopListCard, which accepts only the first list-type body
 * card and only when its id is scene_landing_shop_list.
 */
package me.ele.homepage.scene;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.base.utils.CollectionUtils2;

/**
 * 卡片工具类
 *
 */
public class SceneCardUtils {
    private static transient IpChange $ipChange;
    public static final String SHOP_LIST_CARD_ID = "scene_landing_shop_list";

    public static List<CardModel> getBodyCards(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44621")) {
            return (List) ipChange.ipc$dispatch("44621", new Object[]{pageModel2});
        }
        return pageModel2 == null ? null : pageModel2.getBodyCardList();
    }

    /**
     * Despite the int type this is a flag: 1 when some body card is non-null with non-empty
     * fields, otherwise 0.
     */
    public static int hasFilledCard(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44607")) {
            return (Integer) ipChange.ipc$dispatch("44607", new Object[]{pageModel2});
        }
        List<CardModel> cards = getBodyCards(pageModel2);
        int i = 0;
        if (CollectionUtils2.isCollectionEmpty(cards)) {
            return 0;
        }
        Iterator<CardModel> it = cards.iterator();
        while (true) {
            if (it.hasNext()) {
                CardModel next = it.next();
                if (next != null && CollectionUtils2.isMapNotEmpty(next.getFields())) {
                    i = 1;
                    break;
                }
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * 获取卡片名称列表
     */
    public static List<String> getCardNames(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44631")) {
            return (List) ipChange.ipc$dispatch("44631", new Object[]{pageModel2});
        }
        if (pageModel2 == null) {
            return new ArrayList<>();
        }
        List<CardModel> items = pageModel2.getBodyCardList();
        if (CollectionUtils2.isCollectionEmpty(items)) {
            return new ArrayList<>();
        }
        List<String> cardIds = new ArrayList<>();
        // Null cards are skipped, but each remaining card adds whatever getName returns, so the
        // result can be shorter than the card list.
        for (CardModel cardModel1 : items) {
            if (cardModel1 == null) {// 卡片模板数据结构异常时过滤，避免异常造成页面不可用
                continue;
            }
            cardIds.add(cardModel1.getName());
        }
        return cardIds;
    }

    public static CardModel getFirstBodyCard(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44641")) {
            return (CardModel) ipChange.ipc$dispatch("44641", new Object[]{pageModel2});
        }
        if (pageModel2 == null) {
            return null;
        }
        List<CardModel> cards = pageModel2.getBodyCardList();
        if (CollectionUtils2.isCollectionEmpty(cards)) {
            return null;
        }
        // Index 0 is returned as stored; the list is not filtered for null cards here.
        return cards.get(0);
    }

    /**
     * Estimates how many items the first body card shows: list and tab cards report the size of
     * fields.items, mist cards count as one when they have fields, and every other type counts as
     * zero.
     */
    public static int getFirstCardItemCount(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44645")) {
            return (Integer) ipChange.ipc$dispatch("44645", new Object[]{pageModel2});
        }
        CardModel firstCardModel = getFirstBodyCard(pageModel2);
        if (firstCardModel == null) {
            return 0;
        }
        String firstCardType = firstCardModel.getType();
        if (TextUtils.isEmpty(firstCardType)) {
            return 0;
        }
        // The hash chain is a string switch on the type: each hash is checked with equals against
        // "tab", "list" or "mist", and c keeps 65535 for any other type, which reaches default.
        char c = 65535;
        int hashCode = firstCardType.hashCode();
        if (hashCode != 114581) {
            if (hashCode != 3322014) {
                if (hashCode == 3351805 && firstCardType.equals("mist")) {
                    c = 2;
                }
            } else if (firstCardType.equals("list")) {
                c = 0;
            }
        } else if (firstCardType.equals("tab")) {
            c = 1;
        }
        switch (c) {
            case 0:
            case 1:
                JSONObject fields = firstCardModel.getFields();
                if (fields == null) {
                    return 0;
                }
                try {
                    // If reading items throws, the card is counted as one item rather than
                    // failing.
                    return CollectionUtils2.collectionSize(fields.getJSONArray("items"));
                } catch (Throwable th) {
                    return 1;
                }
            case 2:
                if (!CollectionUtils2.isMapEmpty(firstCardModel.getFields())) {
                    return 1;
                }
                return 0;
            default:
                return 0;
        }
    }


    public static CardModel getShopListCard(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44581")) {
            return (CardModel) ipChange.ipc$dispatch("44581", new Object[]{pageModel2});
        }
        if (pageModel2 == null) {
            return null;
        }
        // Only the first list-type body card is checked; a later list card carrying the shop list
        // id is never found.
        CardModel shopListCard = pageModel2.getBodyFirstCardModelByType("list");
        if (shopListCard == null) {
            return null;
        }
        if (SHOP_LIST_CARD_ID.equals(shopListCard.getId())) {
            return shopListCard;
        }
        return null;
    }

    public static List<CardModel> getShopListChildCards(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44594")) {
            return (List) ipChange.ipc$dispatch("44594", new Object[]{pageModel2});
        }
        CardModel shopListCard = getShopListCard(pageModel2);
        if (shopListCard == null) {
            return null;
        }
        // Null when the model is null, there is no list card or the id does not match; otherwise
        // the card's child list, which FeedsDeduplicator edits in place.
        return shopListCard.getChildCardList();
    }

    private SceneCardUtils() {
    }
}

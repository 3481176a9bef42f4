/*
 * Holds two paged shop lists and builds the row layout from them. Each list's state is STATE_NONE
 * before any page, STATE_MORE after a full page, and STATE_END after a short, empty or null page.
 * Until the loaded list ends, only loaded shops appear, and no rows at all appear before its first
 * page. Once it ends, extra rows follow: one indicator if the second list has not started, the
 * out-of-range shops, or one empty row if the second list ended with nothing. The adapter reads
 * counts, types and shops from here, and the activity writes pages into it.
 */
package me.ele.shopping.ui.favor;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopping.biz.model.Shop2;

final class FavoredShopList {

    static final int PAGE_SIZE = 20;

    static final int STATE_NONE = 0;
    static final int STATE_MORE = 1;
    static final int STATE_END = 2;

    static final int LOAD_NONE = 0;
    static final int LOAD_MORE = 1;
    static final int LOAD_END = 2;

    private int loadedState = STATE_NONE;
    private int outOfRangeState = STATE_NONE;

    private List<Shop2> loadedShops = new ArrayList<>();
    private List<Shop2> outOfRangeShops = new ArrayList<>();

    /**
     * The out-of-range list is searched only when the shop was not in the loaded list, and
     * matching uses Shop2.equals.
     */
    boolean removeShop(Shop2 shop) {
        return loadedShops.remove(shop) || outOfRangeShops.remove(shop);
    }

    /**
     * Both states return to STATE_NONE, so getItemCount is 0 until the next loaded page arrives.
     */
    void clear() {
        loadedState = STATE_NONE;
        outOfRangeState = STATE_NONE;
        loadedShops.clear();
        outOfRangeShops.clear();
    }

    // a full page means more shops may follow
    int setLoadedShops(List<Shop2> shops) {
        // A null or empty page ends the list without touching the shops already stored.
        if (shops == null || shops.isEmpty()) {
            loadedState = STATE_END;
        } else {
            // For example, 20 shops give 20 % 20 == 0 and STATE_MORE, while 7 shops give
            // STATE_END.
            loadedState = shops.size() % PAGE_SIZE == 0 ? STATE_MORE : STATE_END;
            loadedShops.addAll(shops);
        }
        return loadedState;
    }

    int setOutOfRangeShops(List<Shop2> shops) {
        if (shops == null || shops.isEmpty()) {
            outOfRangeState = STATE_END;
        } else {
            outOfRangeState = shops.size() % PAGE_SIZE == 0 ? STATE_MORE : STATE_END;
            outOfRangeShops.addAll(shops);
        }
        return outOfRangeState;
    }

    int getLoadedCount() {
        return loadedShops.size();
    }

    int getOutOfRangeCount() {
        return outOfRangeShops.size();
    }

    int getOutOfRangeState() {
        return outOfRangeState;
    }

    /**
     * For example, with 3 loaded shops, position 4 returns the second out-of-range shop.
     */
    Shop2 getShop(int position) {
        int count = loadedShops.size();
        return position < count ? loadedShops.get(position) : outOfRangeShops.get(position - count);
    }

    /**
     * For example, if the loaded list ended with 5 shops and the second list has not started, the
     * count is 5 + 1 = 6, and the last row is the indicator.
     */
    int getItemCount() {
        int count;
        switch (loadedState) {
            case STATE_MORE:
                count = loadedShops.size();
                break;
            case STATE_END:
                count = loadedShops.size() + getExtraCount();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    // rows after the in-range shops: the indicator, the empty row or the out-of-range shops
    private int getExtraCount() {
        int count;
        switch (outOfRangeState) {
            case STATE_NONE:
                count = 1;
                break;
            case STATE_MORE:
                count = outOfRangeShops.size();
                break;
            case STATE_END:
                // An ended, empty second list still takes one row, for the empty view.
                count = outOfRangeShops.isEmpty() ? 1 : outOfRangeShops.size();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * For example, with 5 loaded shops and the second list not started, positions 0 to 4 are
     * TYPE_SHOP and 5 is TYPE_INDICATOR. After an empty out-of-range page, position 5 becomes
     * TYPE_EMPTY.
     */
    int getItemType(int position) {
        int type;
        int loadedCount = loadedShops.size();
        if (position < loadedCount) {
            type = FavoredShopAdapter.TYPE_SHOP;
        } else if (position == loadedCount && loadedState == STATE_END && outOfRangeState == STATE_NONE) {
            type = FavoredShopAdapter.TYPE_INDICATOR;
        } else {
            type = outOfRangeShops.isEmpty() ? FavoredShopAdapter.TYPE_EMPTY : FavoredShopAdapter.TYPE_SHOP_LAST;
        }
        return type;
    }



}

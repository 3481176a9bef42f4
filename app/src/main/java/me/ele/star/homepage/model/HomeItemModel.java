/*
 * One row of a home list: an int type tag plus, for rows that need it, a ShopItemModel set after
 * construction.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class HomeItemModel {
    /**
     * Row kinds; TOTAL_COUNT is 2, the number of kinds before it (0 and 1).
     */
    public static final int ITEM_TYPE_HOME = 0;
    public static final int ITEM_TYPE_DUMMY_BTM = 1;
    public static final int ITEM_TYPE_TOTAL_COUNT = 2;

    public int type;
    public ShopItemModel shopItemModel;

    /**
     * The type is stored unchecked, and shopItemModel starts null until setShopItemModel is
     * called.
     */
    public HomeItemModel(int type) {
        InstantFixClassMap.get(14533, 72970);

        this.type = type;
    }

    public int getType() {
        IncrementalChange change = InstantFixClassMap.get(14533, 72971);
        if (change != null) {
            return ((Number) change._access$dispatch(72971, this)).intValue();
        }

        return type;
    }

    public ShopItemModel getShopItemModel() {
        IncrementalChange change = InstantFixClassMap.get(14533, 72972);
        if (change != null) {
            return (ShopItemModel) change._access$dispatch(72972, this);
        }

        return shopItemModel;
    }

    public void setShopItemModel(ShopItemModel shopItemModel) {
        IncrementalChange change = InstantFixClassMap.get(14533, 72973);
        if (change != null) {
            change._access$dispatch(72973, this, shopItemModel);
            return;
        }

        this.shopItemModel = shopItemModel;
    }
}

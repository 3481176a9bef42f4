/*
 * Extends ShopListParams with two search filters, target_shops and dish_tag_name. It also
 * overrides clone to return the subclass type, so callers can copy a parameter set and change the
 * filters without casting.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class SearchShopListParams extends ShopListParams {
    public String target_shops;
    public String dish_tag_name;

    public SearchShopListParams() {
        InstantFixClassMap.get(14577, 73586);
    }

    public String getTarget_shops() {
        IncrementalChange change = InstantFixClassMap.get(14577, 73587);
        if (change != null) {
            return (String) change._access$dispatch(73587, this);
        }
        return this.target_shops;
    }

    public void setTarget_shops(String target_shops) {
        IncrementalChange change = InstantFixClassMap.get(14577, 73588);
        if (change != null) {
            change._access$dispatch(73588, this, target_shops);
            return;
        }
        this.target_shops = target_shops;
    }

    /**
     * Delegates to ShopListParams.clone and casts the result. Whether the copy is shallow or deep
     * depends on that superclass, and CloneNotSupportedException passes straight to the caller.
     */
    @Override
    public SearchShopListParams clone() throws CloneNotSupportedException {
        IncrementalChange change = InstantFixClassMap.get(14577, 73589);
        if (change != null) {
            return (SearchShopListParams) change._access$dispatch(73589, this);
        }
        return (SearchShopListParams) super.clone();
    }

    /**
     * getTag and setTag read and write dish_tag_name; within this class no other method touches
     * that field.
     */
    public String getTag() {
        IncrementalChange change = InstantFixClassMap.get(14577, 73590);
        if (change != null) {
            return (String) change._access$dispatch(73590, this);
        }
        return this.dish_tag_name;
    }

    public void setTag(String tag) {
        IncrementalChange change = InstantFixClassMap.get(14577, 73591);
        if (change != null) {
            change._access$dispatch(73591, this, tag);
            return;
        }
        this.dish_tag_name = tag;
    }
}

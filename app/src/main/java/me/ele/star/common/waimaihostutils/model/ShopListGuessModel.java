/*
 * Holds a shop id and its category list, plus two UI flags that record whether the item has been
 * shown and whether its animation has started. Both flags start false, so a new model counts as
 * not yet shown and not yet animated. Their getters and setters read and write the public fields
 * directly.
 */
package me.ele.star.common.waimaihostutils.model;

import java.util.List;

public class ShopListGuessModel {
    public List<String> mShopCategory;
    public String mShopId;
    /**
     * The flags are plain fields with no synchronization, so they should be set from the thread
     * that draws the list.
     */
    public boolean is_showed = false;
    public boolean is_animation_started = false;

    public List<String> getShopCategory() {
        return mShopCategory;
    }

    public void setShopCategory(List<String> mShopCategory) {
        this.mShopCategory = mShopCategory;
    }

    public String getShopId() {
        return mShopId;
    }

    public void setShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    public boolean is_showed() {
        return is_showed;
    }

    public void setIs_showed(boolean is_showed) {
        this.is_showed = is_showed;
    }

    public boolean is_animation_started() {
        return is_animation_started;
    }

    public void setIs_animation_started(boolean is_animation_started) {
        this.is_animation_started = is_animation_started;
    }

}

/*
 * Holds a fixed pair of keys plus an optional channel and tests whether a food id and sku id equal
 * that pair. The two-argument constructor sets channel to "normal", and channel plays no part in
 * matches.
 */
package me.ele.cartv2.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class FoodMatchKey {

    public final String primaryKey;
    public final String secondaryKey;

    @Nullable
    public final String channel;

    public FoodMatchKey(String primaryKey, String secondaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.channel = "normal";
    }

    public FoodMatchKey(String primaryKey, String secondaryKey, @Nullable String channel) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.channel = channel;
    }

    public boolean matches(String foodId, String skuId) {
        // An empty or null foodId never matches, even when primaryKey is null; skuId is compared
        // null-safely, so null matches a null secondaryKey.
        if (TextUtils.isEmpty(foodId)) return false;
        return TextUtils.equals(primaryKey, foodId)
                && TextUtils.equals(secondaryKey, skuId);
    }

}

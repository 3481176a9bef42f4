/*
 * Identifies a cart item by a group key and an item key plus an optional mode, and tests whether a
 * given pair of keys refers to it.
 */
package me.ele.cartv2.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CartItemKey {
    // Instant-run patch hook; when supported, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    public final String groupKey;
    public final String itemKey;
    @Nullable
    public final String mode;

    public CartItemKey(String groupKey, String itemKey) {
        this.groupKey = groupKey;
        this.itemKey = itemKey;
        // The two-argument form fixes mode to normal; only the three-argument form can leave it
        // null.
        this.mode = "normal";
    }

    public CartItemKey(String groupKey, String itemKey, @Nullable String mode) {
        this.groupKey = groupKey;
        this.itemKey = itemKey;
        this.mode = mode;
    }

    public boolean matches(String groupKey, String itemKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27416")) {
            return (Boolean) change.ipc$dispatch("27416", new Object[]{this, groupKey, itemKey});
        }
        // An empty or null query group never matches, even against a key built with an empty
        // group. Otherwise TextUtils.equals counts two nulls as equal, so (g1, null) matches (g1,
        // null). Mode is never compared.
        if (TextUtils.isEmpty(groupKey)) {
            return false;
        }
        return TextUtils.equals(this.groupKey, groupKey) && TextUtils.equals(this.itemKey, itemKey);
    }
}

/*
 * Pairs a cart key with its CartMistDTO as an immutable holder whose getters may route through an
 * IpChange handler.
 */
package me.ele.cart.v2.pindan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.v2.model.CartMistDTO;

public class PindanMistEntry {
    /**
     * Static and shared by all instances; while it is null, both getters return their fields
     * directly.
     */
    private static transient IpChange $ipChange;
    private String cartKey;
    private CartMistDTO mistDto;

    /**
     * Stores both arguments as given, with no null checks, and neither field is reassigned
     * afterward.
     */
    public PindanMistEntry(String cartKey2, CartMistDTO mistDto2) {
        this.cartKey = cartKey2;
        this.mistDto = mistDto2;
    }

    public String getCartKey() {
        IpChange ipChange = $ipChange;
        // When support accepts this id, the result comes from ipc$dispatch with this as its only
        // argument, and the field is not read.
        if (AndroidInstantRuntime.support(ipChange, "28250")) {
            return (String) ipChange.ipc$dispatch("28250", new Object[]{this});
        }
        return this.cartKey;
    }

    public CartMistDTO getMistDto() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28240")) {
            return (CartMistDTO) ipChange.ipc$dispatch("28240", new Object[]{this});
        }
        return this.mistDto;
    }
}

/*
 * Carries a checkout exception as the required context, along with label and description strings
 * kept only for older callers.
 */
package me.ele.echeckout.placeorder.api.result;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.base.CheckoutException2;

public class OrderContext {
    @NonNull
    public final CheckoutException2 context;
    /**
     * Deprecated and not null-checked; prefer the exception's own data.
     */
    @Deprecated
    public final String label;
    @Deprecated
    public final String desc;

    public OrderContext(@NonNull CheckoutException2 context, String label, String desc) {
        this.context = context;
        this.label = label;
        this.desc = desc;
    }
}

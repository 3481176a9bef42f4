/*
 * Bundles a CheckoutException2 with a tag and a source string, all fixed at construction.
 */
package me.ele.echeckout.placeorder.api.model;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.ultronage.base.CheckoutException2;

public class OrderContextBundle {

    static {
        ReportUtil.addClassCallTime(450964282);
    }

    @NonNull
    public final CheckoutException2 context;
    /**
     * tag and source are deprecated and may be null; context is the only field declared non-null.
     */
    @Deprecated
    public final String tag;
    @Deprecated
    public final String source;

    public OrderContextBundle(@NonNull CheckoutException2 holder, String tag, String source) {
        this.context = holder;
        this.tag = tag;
        this.source = source;
    }
}

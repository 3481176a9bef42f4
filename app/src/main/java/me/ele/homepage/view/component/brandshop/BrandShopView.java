/*
 * Declares a view that adds no behaviour to HomeBrandHostView, handing each constructor's
 * arguments unchanged to the matching superclass constructor.
 */
package me.ele.homepage.view.component.brandshop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import me.ele.o2oads.mist.HomeBrandHostView;

public class BrandShopView extends HomeBrandHostView {
    public BrandShopView(@NonNull Context context) {
        super(context);
    }

    /**
     * Android's layout inflation calls this two-argument form when the view is declared in XML.
     */
    public BrandShopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

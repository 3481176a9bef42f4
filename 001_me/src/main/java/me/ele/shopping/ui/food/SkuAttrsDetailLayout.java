/*
 * Attribute variant of SkuDetailContainerLayout that forwards each chip change to onAttrSelected
 * under the property name. It passes the chosen value, or null when a chip is cleared, and keeps
 * the base class's default selection.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.shopping.biz.model.Sku;

public class SkuAttrsDetailLayout extends SkuDetailContainerLayout {

    public SkuAttrsDetailLayout(Context context) {
        super(context);
    }

    public SkuAttrsDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuAttrsDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSpecSelected(Sku.SkuValue item) {
        if (listener != null) {
            listener.onAttrSelected(prop.getName(), item);
        }
    }
}

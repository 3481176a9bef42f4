/*
 * A frame view that inflates its layout into itself, binds the multi-spec child view and forwards
 * spec data and the listener to that child.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.shopping.R;

public class SkuPage2 extends FrameLayout {
    @BindView(R.id.detail_sc_multi_sepcs_parent)
    public MultiSpecs2Layout vContainer;

    public SkuPage2(Context context) {
        this(context, null);
    }

    public SkuPage2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuPage2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2131494658, this);
        // Injection must follow inflation, since the bound child exists only once the layout is
        // attached; calling update or setMultiSpecsListener without it would throw on a null
        // vContainer.
        ViewInjector.inject(this);
    }

    public void update(MultiSpecs2Layout.MultiSpecs2Data data) {
        vContainer.update(data);
    }

    public void setMultiSpecsListener(MultiSpecs2Layout.MultiSpecs2Listener listener) {
        vContainer.setMultiSpecsListener(listener);
    }
}

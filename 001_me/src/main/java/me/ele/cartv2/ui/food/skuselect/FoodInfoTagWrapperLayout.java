/*
 * A FoodInfoLayout variant that inflates a layout carrying a tag slot, binds a SimpleMistView from
 * it and hides the hand-price row. The initLayout override swaps the layout used by the inherited
 * init, and the init override then adds the tag lookup. setTagData passes tag data to
 * CartTagRenderer. updateHandPrice does nothing, so the inherited update never brings the hidden
 * row back.
 */
package me.ele.cartv2.ui.food.skuselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.cartv2.util.CartTagRenderer;
import me.ele.cartv2.util.CartTagRenderer.CartTagData;
import me.ele.cartv2.ui.food.SpecFood;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.performance.core.AppMethodBeat;

public class FoodInfoTagWrapperLayout extends FoodInfoLayout {
    private static transient IpChange $ipChange;

    /**
     * Assigned in init, which runs during the superclass constructor; it has no initialiser, so
     * the value is not reset after super returns.
     */
    private SimpleMistView mSimpleMistView;

    static {
        AppMethodBeat.i(17951);
        ReportUtil.addClassCallTime(-1227457466);
        AppMethodBeat.o(17951);
    }

    public FoodInfoTagWrapperLayout(Context context) {
        super(context);
    }

    public FoodInfoTagWrapperLayout(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodInfoTagWrapperLayout(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        AppMethodBeat.i(17947);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11292")) {
            change.ipc$dispatch("11292", new Object[]{this});
            AppMethodBeat.o(17947);
            return;
        }
        // The inherited init calls the overridden initLayout, so the tag layout is already
        // inflated when the lookups below run.
        super.init();
        mSimpleMistView = findViewById(R.id.sm_tag);
        // Hidden once here, and it stays hidden because updateHandPrice is overridden to do
        // nothing.
        findViewById(R.id.hand_price_layout).setVisibility(View.GONE);
        AppMethodBeat.o(17947);
    }

    @Override
    protected void initLayout() {
        AppMethodBeat.i(17948);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11301")) {
            change.ipc$dispatch("11301", new Object[]{this});
            AppMethodBeat.o(17948);
            return;
        }
        inflate(getContext(), R.layout.layout_spd2_shop_sku_header_info_tag, this);
        AppMethodBeat.o(17948);
    }

    /**
     * Renders into the view bound during init, so it can be called any time after construction;
     * the rendering itself is left to CartTagRenderer.
     */
    public void setTagData(@Nullable final CartTagData tagData) {
        AppMethodBeat.i(17949);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11308")) {
            change.ipc$dispatch("11308", new Object[]{this, tagData});
            AppMethodBeat.o(17949);
            return;
        }
        CartTagRenderer.render(mSimpleMistView, tagData);
        AppMethodBeat.o(17949);
    }

    /**
     * An empty override that keeps FoodInfoLayout.update from showing or filling the hand-price
     * row hidden in init.
     */
    @Override
    @Deprecated
    public void updateHandPrice(SpecFood specFood) {
        AppMethodBeat.i(17950);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11314")) {
            change.ipc$dispatch("11314", new Object[]{this, specFood});
            AppMethodBeat.o(17950);
            return;
        }
        //do nothing...
        AppMethodBeat.o(17950);
    }
}

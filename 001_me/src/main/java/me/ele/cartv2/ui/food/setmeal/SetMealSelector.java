/*
 * Lays out the choices of one set-meal group as a flow of selectable items on top of FlowSelector.
 * init runs the base setup and then installs the view creator returned by getSelector, which
 * subclasses override to supply other item views. The default SetMealViewCreator builds one
 * SetMealItemView per item and wraps it in an ItemViewHolder. On bind it applies fixed margins,
 * then hands the holder's data to the view. GroupData is the group model and adds a PackageGroup
 * to the base selector model.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DisplayUtils;
import me.ele.cartv2.ui.food.PackageGroup;
import me.ele.cartv2.ui.food.skuselect.adapter.SkuSelectCallback;
import me.ele.performance.core.AppMethodBeat;

public class SetMealSelector extends FlowSelector<SetMealItemView.ItemData, SetMealSelector.ItemViewHolder> {
    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(17898);
        ReportUtil.addClassCallTime(283645209);
        AppMethodBeat.o(17898);
    }

    public SetMealSelector(Context context) {
        super(context);
    }

    public SetMealSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        AppMethodBeat.i(17896);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11012")) {
            ipChange.ipc$dispatch("11012", new Object[]{this});
            AppMethodBeat.o(17896);
            return;
        }
        // The base setup runs first and the creator is installed after it; getSelector is called
        // virtually, so a subclass override takes effect here.
        super.init();
        setViewCreator(getSelector());
        AppMethodBeat.o(17896);
    }

    protected FlowSelector.ViewCreator<SetMealItemView.ItemData, ItemViewHolder> getSelector() {
        AppMethodBeat.i(17897);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11002")) {
            FlowSelector.ViewCreator selector = (FlowSelector.ViewCreator) ipChange.ipc$dispatch("11002", new Object[]{this});
            AppMethodBeat.o(17897);
            return selector;
        }
        // Each call builds a new creator tied to this view's Context, which it uses to construct
        // item views.
        SetMealSelector.SetMealViewCreator creator = new SetMealSelector.SetMealViewCreator(getContext());
        AppMethodBeat.o(17897);
        return creator;
    }

    public static class GroupData extends SelectorModel<SetMealItemView.ItemData, ItemViewHolder> {

        /**
         * Package group this model belongs to; this selector does not read it itself.
         */
        public PackageGroup flowState;

        static {
            AppMethodBeat.i(17889);
            ReportUtil.addClassCallTime(304062398);
            AppMethodBeat.o(17889);
        }
    }

    /**
     * Holder type shared by the creators; it only passes the item view to SkuSelectCallback, which
     * supplies getItemView and getData.
     */
    public static class ItemViewHolder extends SkuSelectCallback<SetMealItemView.ItemData> {

        static {
            AppMethodBeat.i(17890);
            ReportUtil.addClassCallTime(173722974);
            AppMethodBeat.o(17890);
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Implements the raw ViewCreator type, so createView and onBindViewHolder take and return
     * SkuSelectCallback and forward to the typed createViewHolder and bindItemHolder, which are
     * the methods subclasses override.
     */
    public static class SetMealViewCreator implements FlowSelector.ViewCreator {
        private static transient IpChange $ipChange;

        /**
         * Context taken from the constructor and used to build item views; the parent ViewGroup is
         * not used for this.
         */
        protected final Context context;

        static {
            AppMethodBeat.i(17895);
            ReportUtil.addClassCallTime(773314253);
            ReportUtil.addClassCallTime(1398518651);
            AppMethodBeat.o(17895);
        }

        public SetMealViewCreator(Context context) {
            this.context = context;
        }

        @NonNull
        public ItemViewHolder createViewHolder(ViewGroup parent) {
            AppMethodBeat.i(17891);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11142")) {
                ItemViewHolder holder = (ItemViewHolder) ipChange.ipc$dispatch("11142", new Object[]{this, parent});
                AppMethodBeat.o(17891);
                return holder;
            }
            // A newly built view has no layout params yet, which is why bindItemHolder falls back
            // to creating them.
            SetMealItemView itemView = new SetMealItemView(context);
            ItemViewHolder holder = new ItemViewHolder(itemView);
            AppMethodBeat.o(17891);
            return holder;
        }

        public void bindItemHolder(ItemViewHolder holder) {
            AppMethodBeat.i(17892);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11148")) {
                ipChange.ipc$dispatch("11148", new Object[]{this, holder});
                AppMethodBeat.o(17892);
                return;
            }
            ViewGroup.LayoutParams params = holder.getItemView().getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams;
            // Existing margin params are reused and edited in place; otherwise wrap-content params
            // are made. Only the left, right and bottom margins are set, so reused params keep
            // whatever top margin they had.
            if (params instanceof MarginLayoutParams) {
                layoutParams = (MarginLayoutParams) params;
            } else {
                layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.leftMargin = DisplayUtils.dip2px(8.0F);
            layoutParams.rightMargin = DisplayUtils.dip2px(8.0F);
            layoutParams.bottomMargin = DisplayUtils.dp2px(12.0F);
            holder.getItemView().setLayoutParams(layoutParams);
            ((SetMealItemView) holder.getItemView()).setModel(holder.getData());
            AppMethodBeat.o(17892);
        }

        @NonNull
        @Override
        public SkuSelectCallback createView(ViewGroup parent) {
            AppMethodBeat.i(17894);
            ItemViewHolder holder = createViewHolder(parent);
            AppMethodBeat.o(17894);
            return holder;
        }

        @Override
        public void onBindViewHolder(SkuSelectCallback holder) {
            AppMethodBeat.i(17893);
            // The cast assumes the holder came from this creator's createView.
            bindItemHolder((ItemViewHolder) holder);
            AppMethodBeat.o(17893);
        }
    }
}

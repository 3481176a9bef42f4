/*
 * Extends the set-meal selector with themed item views and an optional expand-all row that limits
 * how many choices are shown. Callers set the theme color, the expand-all switch and the divide
 * size, then call setModel. The creator returned by getSelector reads these fields each time it
 * creates or binds an item. When expand-all is on and the group has more items than the divide
 * size, a tappable expand row appears. Each tap flips mShowAll, swaps the arrow and label, and
 * notifies the adapter; each bind then shows or hides the items past the divide size.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.cartv2.ui.food.skuselect.adapter.SkuSelectCallback;
import me.ele.design.iconfont.AlscIconView;
import me.ele.performance.core.AppMethodBeat;

public class SetMealSelectorWithColor extends SetMealSelector {
    private static transient IpChange $ipChange;

    private AlscIconView mAlscIconView;
    private TextView mTvExpandAll;
    private ViewGroup mExpandAllGroup;
    /**
     * Color passed to each themed item view when it is created; may be null, and setting it later
     * does not recolor views already built.
     */
    @Nullable private String mThemeColor;
    /**
     * Decides both the item view type and whether the expand row is managed. It is read when
     * holders are created, so holders made before a change keep their view type.
     */
    private boolean mEnableExpandAll = false;
    /**
     * True while all items are shown; flipped by the expand row and read on every bind.
     */
    private boolean mShowAll;
    /**
     * Number of leading items that stay visible while collapsed; positions from this index onward
     * are hidden until expanded.
     */
    private int mDivideSize = DEFAULT_DIVIDE_SIZE;
    private static final int DEFAULT_DIVIDE_SIZE = 6;

    static {
        AppMethodBeat.i(17913);
        ReportUtil.addClassCallTime(30920996);
        AppMethodBeat.o(17913);
    }

    public SetMealSelectorWithColor(Context context) {
        super(context);
    }

    public SetMealSelectorWithColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableExpandAll(boolean enableExpandAll) {
        AppMethodBeat.i(17904);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11158")) {
            ipChange.ipc$dispatch("11158", new Object[]{this, enableExpandAll});
            AppMethodBeat.o(17904);
            return;
        }
        this.mEnableExpandAll = enableExpandAll;
        AppMethodBeat.o(17904);
    }

    public boolean isEnableExpandAll() {
        AppMethodBeat.i(17905);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11132")) {
            boolean objectBoolean = (boolean) ipChange.ipc$dispatch("11132", new Object[]{this});
            AppMethodBeat.o(17905);
            return objectBoolean;
        }
        boolean enableExpandAll = mEnableExpandAll;
        AppMethodBeat.o(17905);
        return enableExpandAll;
    }

    public void setDivideSize(int divideSize) {
        AppMethodBeat.i(17906);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11147")) {
            ipChange.ipc$dispatch("11147", new Object[]{this, divideSize});
            AppMethodBeat.o(17906);
            return;
        }
        // There is no range check. With zero, any non-empty list shows the expand row and every
        // item is hidden while collapsed. With a negative value even an empty list counts as
        // longer than the divide size.
        mDivideSize = divideSize;
        AppMethodBeat.o(17906);
    }

    public int getDivideSize() {
        AppMethodBeat.i(17907);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11115")) {
            int anInt = (int) ipChange.ipc$dispatch("11115", new Object[]{this});
            AppMethodBeat.o(17907);
            return anInt;
        }
        int i = mDivideSize;
        AppMethodBeat.o(17907);
        return i;
    }

    @Override
    protected void inflate() {
        AppMethodBeat.i(17908);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11127")) {
            ipChange.ipc$dispatch("11127", new Object[]{this});
            AppMethodBeat.o(17908);
            return;
        }
        // Replaces the base layout with one that also holds the expand row, its label and its
        // arrow icon, which setModel and the click handler use.
        View view = inflate(getContext(), R.layout.spd2_sku_detail_flow_selector_v10, this);
        mExpandAllGroup = view.findViewById(R.id.ll_expand_all);
        mTvExpandAll = view.findViewById(R.id.tv_expand_all);
        mAlscIconView = view.findViewById(R.id.aiv_arrow);
        AppMethodBeat.o(17908);
    }

    @Override
    public void setModel(SelectorModel<SetMealItemView.ItemData, ItemViewHolder> model) {
        AppMethodBeat.i(17909);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11164")) {
            ipChange.ipc$dispatch("11164", new Object[]{this, model});
            AppMethodBeat.o(17909);
            return;
        }
        // The base selector handles the model first; the rest of this method only concerns the
        // expand row.
        super.setModel(model);
        // With expand-all off, the expand row's visibility is left as it is.
        if (!mEnableExpandAll) {
            AppMethodBeat.o(17909);
            return;
        }

        if (model == null) {
            mExpandAllGroup.setVisibility(GONE);
            AppMethodBeat.o(17909);
            return;
        }

        List<SetMealItemView.ItemData> itemDataList = model.items;
        // The row appears only when the list is strictly longer than mDivideSize: with the default
        // 6, six items hide it and seven show it.
        if (itemDataList == null || itemDataList.size() <= mDivideSize) {
            mExpandAllGroup.setVisibility(GONE);
        } else {
            mExpandAllGroup.setVisibility(VISIBLE);
            mTvExpandAll.setText("展开全部");
            // Each qualifying setModel installs a new listener in place of the old one. It reads
            // mShowAll before flipping it, so after a tap that shows everything the arrow points
            // up with the collapse text. After a tap that collapses, the arrow points down with
            // the expand text.
            mExpandAllGroup.setOnClickListener(v -> {
                AppMethodBeat.i(17912);
                IpChange clickIpChange = $ipChange;
                if (AndroidInstantRuntime.support(clickIpChange, "11136")) {
                    clickIpChange.ipc$dispatch("11136", new Object[]{this, v});
                    AppMethodBeat.o(17912);
                    return;
                }
                if (mShowAll) {
                    mAlscIconView.setIconfontUnicode(getContext().getString(R.string.ICONFONT_ARROW_DOWN_OUTLINED));
                    mTvExpandAll.setText("展开全部");
                } else {
                    mAlscIconView.setIconfontUnicode(getContext().getString(R.string.ICONFONT_ARROW_UP_OUTLINED));
                    mTvExpandAll.setText("收起");
                }
                mShowAll = !mShowAll;
                // The adapter is notified so the items are bound again, and the position check in
                // bindItemHolder applies the new mShowAll.
                mAdapter.notifyDataChanged();
                AppMethodBeat.o(17912);
            });
        }
        AppMethodBeat.o(17909);
    }

    public void setThemeColor(@Nullable String themeColor) {
        AppMethodBeat.i(17910);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11174")) {
            ipChange.ipc$dispatch("11174", new Object[]{this, themeColor});
            AppMethodBeat.o(17910);
            return;
        }
        this.mThemeColor = themeColor;
        AppMethodBeat.o(17910);
    }

    @Override
    protected FlowSelector.ViewCreator<SetMealItemView.ItemData, ItemViewHolder> getSelector() {
        AppMethodBeat.i(17911);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11121")) {
            FlowSelector.ViewCreator selector = (FlowSelector.ViewCreator) ipChange.ipc$dispatch("11121", new Object[]{this});
            AppMethodBeat.o(17911);
            return selector;
        }
        // createView and onBindViewHolder forward exactly as in the base creator; their virtual
        // calls reach the overrides below.
        SetMealViewCreator creator = new SetMealViewCreator(getContext()) {
            @NonNull
            @Override
            public SkuSelectCallback createView(ViewGroup parent) {
                AppMethodBeat.i(17902);
                ItemViewHolder holder = createViewHolder(parent);
                AppMethodBeat.o(17902);
                return holder;
            }

            @Override
            public void onBindViewHolder(SkuSelectCallback holder) {
                AppMethodBeat.i(17901);
                bindItemHolder((ItemViewHolder) holder);
                AppMethodBeat.o(17901);
            }

            @NonNull
            @Override
            public ItemViewHolder createViewHolder(ViewGroup parent) {
                AppMethodBeat.i(17899);
                IpChange creatorIpChange = $ipChange;
                if (AndroidInstantRuntime.support(creatorIpChange, "11197")) {
                    ItemViewHolder holder = (ItemViewHolder) creatorIpChange.ipc$dispatch("11197", new Object[]{this, parent});
                    AppMethodBeat.o(17899);
                    return holder;
                }
                // The view type is chosen per holder from mEnableExpandAll at creation time: the
                // big item view when expand-all is on, otherwise the regular themed view. Both get
                // the current mThemeColor.
                ViewGroup itemView;
                if (mEnableExpandAll) {
                    SetMealWithThemeBigItemView bigItemView = new SetMealWithThemeBigItemView(context);
                    bigItemView.setThemeColor(mThemeColor);
                    itemView = bigItemView;
                } else {
                    SetMealWithThemeItemView setMealWithThemeItemView = new SetMealWithThemeItemView(context);
                    setMealWithThemeItemView.setThemeColor(mThemeColor);
                    itemView = setMealWithThemeItemView;
                }
                ItemViewHolder holder = new ItemViewHolder(itemView);
                AppMethodBeat.o(17899);
                return holder;
            }

            @Override
            public void bindItemHolder(SetMealSelector.ItemViewHolder holder) {
                AppMethodBeat.i(17900);
                IpChange creatorIpChange = $ipChange;
                if (AndroidInstantRuntime.support(creatorIpChange, "11215")) {
                    creatorIpChange.ipc$dispatch("11215", new Object[]{this, holder});
                    AppMethodBeat.o(17900);
                    return;
                }
                ViewGroup.LayoutParams params = holder.getItemView().getLayoutParams();
                ViewGroup.MarginLayoutParams layoutParams;
                if (params instanceof MarginLayoutParams) {
                    layoutParams = (MarginLayoutParams) params;
                } else {
                    // A width is computed only when the view has no margin params yet: three
                    // columns with four 12dp gaps. For example, on a 1080px screen where 12dp is
                    // 36px, the width is (1080 - 144) / 3 = 312px.
                    int screenWidth = DisplayUtils.getScreenWidth();
                    int width = (screenWidth - DisplayUtils.dp2px(12.0F) * 4) / 3;
                    layoutParams = new MarginLayoutParams(width, LayoutParams.WRAP_CONTENT);
                }
                // Unlike the base creator, all four margins are set: 12dp above, 9dp to the right,
                // and none on the left or below.
                layoutParams.topMargin = DisplayUtils.dp2px(12.0F);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = DisplayUtils.dip2px(9.0F);
                layoutParams.bottomMargin = 0;
                holder.getItemView().setLayoutParams(layoutParams);

                View view = holder.getItemView();
                SetMealItemView.ItemData data = holder.getData();
                // A SetMealItemView only gets its model, while the big item view also gets
                // position-based visibility; a view matching neither type is left unbound.
                if (view instanceof SetMealItemView) {
                    ((SetMealItemView) view).setModel(data);
                } else if (view instanceof SetMealWithThemeBigItemView) {
                    ((SetMealWithThemeBigItemView) view).setModel(data);
                    // Visibility changes only while expand-all is on; if it was turned off after
                    // this big view was created, the view keeps its last visibility.
                    if (mEnableExpandAll) {
                        // items past the divide size stay hidden until the list is expanded
                        if (holder.getPosition() >= mDivideSize) {
                            // With a divide size of 6 and 8 items, positions 6 and 7 are GONE
                            // while collapsed and VISIBLE once the expand row has been tapped.
                            view.setVisibility(mShowAll ? VISIBLE : GONE);
                        } else {
                            // Positions below the divide size are set visible, so a view hidden on
                            // an earlier bind is shown again.
                            view.setVisibility(VISIBLE);
                        }
                    }
                }
                AppMethodBeat.o(17900);
            }
        };
        AppMethodBeat.o(17911);
        return creator;
    }
}

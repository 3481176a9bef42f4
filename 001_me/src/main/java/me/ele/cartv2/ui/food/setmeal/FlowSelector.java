/*
 * Renders a titled group of selectable items in a flow layout and keeps their selection in a
 * SelectHelper. setModel pushes the SelectorModel's limits and callback into the helper, rebuilds
 * the selection from the items' own flags, then clears the view and refills it through
 * FlowAdapter, which binds each holder to the model item at its position. Holders come only from
 * the ViewCreator, so one should be set before setModel. Selection events from the helper go
 * through SelectionBridge, which writes the flag back onto the item and finds its displayed holder
 * before calling the model's callback.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.R;
import me.ele.cartv2.ui.food.skuselect.adapter.SkuAdapter;
import me.ele.cartv2.ui.food.skuselect.adapter.SkuAdapterWrapper;
import me.ele.cartv2.ui.food.skuselect.adapter.SkuSelectCallback;
import me.ele.cartv2.ui.food.widget.FlowLayout;

public class FlowSelector<I extends SetMealItem, VH extends SkuSelectCallback<I>> extends RelativeLayout {
    protected TextView mTitleView;
    protected TextView mSubTitleView;
    protected FlowLayout mFlowLayout;

    /**
     * Rebuilt from mModel on every setModel; it holds the selection while the item flags mirror
     * it.
     */
    protected SelectHelper<I> mSelectHelper;
    protected SkuAdapter<VH> mAdapter;
    protected SkuAdapterWrapper<VH> mAdapterViewWrapper;
    protected SelectorModel<I, VH> mModel;
    protected ViewCreator<I, VH> mViewCreator;

    public FlowSelector(Context context) {
        super(context);
        init();
    }

    public FlowSelector(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    protected void inflate() {
        inflate(getContext(), R.layout.spd2_flow_selector, this);
    }

    /**
     * The layout must be inflated before the findViewById lookups, and the adapter must exist
     * before it is handed to the wrapper.
     */
    protected void init() {
        inflate();
        mTitleView = (TextView) findViewById(R.id.title);
        mSubTitleView = (TextView) findViewById(R.id.subtitle);

        mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        mAdapter = new FlowAdapter();
        mSelectHelper = new SelectHelper<I>();

        mAdapterViewWrapper = new SkuAdapterWrapper<>(mFlowLayout);
        mAdapterViewWrapper.setAdapter(mAdapter);
        mAdapterViewWrapper.setItemListener(new SkuAdapterWrapper.ItemListener<VH>() {
            @Override
            public void onItemBound(VH holder, int position) {
                // Unavailable items are ignored; an available one has its flag flipped through the
                // helper rather than on the item, and the view state is read back from the model
                // afterwards.
                if (holder.getModel().isAvailable()) {
                    boolean isSelected = holder.getModel().isSelected();
                    mSelectHelper.select(holder.getModel(), !isSelected); // toggle selection
                    holder.getView().setSelected(holder.getModel().isAvailable() && holder.getModel().isSelected());
                }
            }
        });
    }

    /**
     * Resets only the displayed text and holders; mModel and the helper's selection are kept.
     */
    public void clear() {
        mTitleView.setText(null);
        mSubTitleView.setText(null);
        mAdapterViewWrapper.reset();
    }

    /**
     * Matches by reference, not equals, and returns null when the item has no displayed holder, so
     * callbacks can receive a null holder.
     */
    public VH findDisplayedHolderByModel(I model) {
        if (mAdapterViewWrapper == null || mAdapterViewWrapper.getItems() == null || model == null) {
            return null;
        }
        for (VH holder : mAdapterViewWrapper.getItems()) {
            if (holder != null && holder.getModel() == model) {
                return holder;
            }
        }
        return null;
    }

    public void setViewCreator(ViewCreator<I, VH> viewCreator) {
        mViewCreator = viewCreator;
    }


    /**
     * Helper limits are set first so the selection rebuilt next is checked against the new model's
     * rules, and the view is redrawn last.
     */
    public void setModel(SelectorModel<I, VH> model) {
        mModel = model;
        updateSelectHelper();
        updateSelectedModel();
        updateView();
    }

    private void updateSelectHelper() {
        if (mModel == null) {
            return;
        }
        // A maxCount of 0 or below becomes -1, e.g. 0 gives -1 while 3 stays 3.
        mSelectHelper.setMaxCount(mModel.maxCount <= 0 ? -1 : mModel.maxCount);
        mSelectHelper.setMinCount(mModel.minCount);
        mSelectHelper.setMultiSelect(mModel.multiSelect);
        // A null callback is allowed, because the bridge checks it before every call.
        mSelectHelper.setListener(new SelectionBridge(mModel.callback));
    }

    private void updateSelectedModel() {
        // Runs even when mModel is null, so a null model leaves nothing selected.
        mSelectHelper.clearSelection();
        if (mModel == null || mModel.items == null) {
            return;
        }
        // The selects below run between beginBatch and endBatch.
        mSelectHelper.beginBatch();
        List<I> items = mModel.items;
        boolean selected = false;
        for (I item : items) {
            // An item that is selected but unavailable fails this test and is set to unselected,
            // e.g. items [available+selected, unavailable+selected] leave only the first selected.
            if (item.isAvailable() && item.isSelected()) {
                mSelectHelper.select(item, true);
                selected = true;
            } else {
                item.setSelected(false);
            }
        }
        // Falls back to the first item only when nothing valid was selected; its availability is
        // not checked here.
        if (mModel.autoSelectFirst && !selected && !items.isEmpty()) {
            mSelectHelper.select(items.get(0), true);
        }
        mSelectHelper.endBatch();
    }

    protected void updateView() {
        clear();
        if (mModel == null) {
            return;
        }
        mTitleView.setText(mModel.title);
        mSubTitleView.setText(mModel.subTitle);
        // Asks the adapter to rebuild its holders after clear has reset the wrapper.
        mAdapter.notifyChanged();
    }

    public class FlowAdapter extends SkuAdapter<VH> {

        @Override
        public int getItemCount() {
            if (mModel == null || mModel.items == null) {
                return 0;
            }
            return mModel.items.size();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent) {
            if (mViewCreator != null) {
                return mViewCreator.createView(parent);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(VH holder, int i) {
            // Position and model are set before bindView, so the ViewCreator sees the item it is
            // drawing.
            holder.setPosition(i);
            if (mModel != null) {
                holder.setModel(mModel.getItem(i));
            }
            if (mViewCreator != null) {
                mViewCreator.bindView(holder);
            }
            applyFlowLayoutParams(holder);
        }

        /**
         * Views already carrying FlowLayout params keep them; margin params are converted with
         * their margins, and missing params become wrap_content in both directions.
         */
        private void applyFlowLayoutParams(VH holder) {
            if (holder.getView() == null) {
                return;
            }
            ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
            if (params instanceof FlowLayout.LayoutParams) {
                return;
            }
            if (params == null) {
                params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (params instanceof ViewGroup.MarginLayoutParams) {
                params = new FlowLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
            } else {
                params = new FlowLayout.LayoutParams(params);
            }
            holder.getView().setLayoutParams(params);
        }
    }


    public interface ViewCreator<I extends SetMealItem, VH extends SkuSelectCallback<I>> {
        @NonNull
        VH createView(ViewGroup parent);

        void bindView(VH holder);
    }

    public interface SelectionCallback<I extends SetMealItem, VH extends SkuSelectCallback<I>> {
        /**
         * 选中状态改变
         */
        void onSelectionChanged(List<I> changedItems);

        /**
         * 单个item选中状态改变
         *
         * @param holder     UI 对应的item holder
         * @param isSelected 是否选中
         */
        void onItemSelected(VH holder, boolean isSelected);

        /**
         * 单个item状态改变
         *
         * @param holder         UI 对应的item holder
         * @param selectCallback 状态变化信息
         */
        void onItemChanged(VH holder, SelectHelper.SelectCallback selectCallback);
    }


    /**
     * Forwards {@link SelectHelper} events to a {@link SelectionCallback}.
     */
    public class SelectionBridge implements SelectHelper.Listener<I> {
        private SelectionCallback<I, VH> listener;

        public SelectionBridge(SelectionCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onSelectionChanged(List<I> changedItems) {
            if (listener != null) {
                listener.onSelectionChanged(changedItems);
            }
        }

        @Override
        public void onItemSelected(I item, boolean selected) {
            // The item's flag is updated before the callback, so the listener sees the new state,
            // and it is updated even when no callback is set.
            item.setSelected(selected);
            if (listener != null) {
                VH holder = findDisplayedHolderByModel(item);
                listener.onItemSelected(holder, selected);
            }
        }

        @Override
        public void onItemChanged(SelectHelper.SelectCallback selectCallback) {
            if (listener != null) {
                // The item model is cast to this selector's item type before it is matched against
                // the displayed holders.
                VH holder = findDisplayedHolderByModel((I) selectCallback.getItemModel());
                listener.onItemChanged(holder, selectCallback);
            }
        }
    }
}

/*
 * A row-wrapping option selector: a title, a subtitle and a FlowLayout of item views built through
 * a pluggable ViewCreator. setModel is the entry point; it configures a SelectHelper from the
 * model's limits, seeds selection from the items' own flags, then rebinds the views. Item clicks
 * go to SelectHelper, and its callbacks pass through SelectionHandler, which looks up the
 * displayed holder for each item before forwarding to the model's listener.
 */
package me.ele.shopping.ui.food.selector;


import me.ele.cartv2.ui.food.setmeal.SelectableItem;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.shopping.ui.food.skuselect3.adapterview.AdapterViewWrapper;
import me.ele.shopping.ui.food.skuselect3.adapterview.HolderAdapter;
import me.ele.shopping.ui.food.skuselect3.adapterview.ItemHolder;
import me.ele.shopping.widget.FlowLayout;

/**
 * 规格选择器，一行显示多个选项
 */
public class FlowSelector<I extends SelectableItem, VH extends ItemHolder<I>> extends RelativeLayout {

    /**
     * Stays null until setModel is called; every method that reads it treats null as "nothing to
     * show".
     */
    private SelectModel<I, VH> mModel;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private ViewCreator<I, VH> mViewCreator;
    /**
     * Created once in init and reused; setModel reconfigures and resets it rather than replacing
     * it.
     */
    private SelectHelper<I> mSelectHelper;
    private FlowLayout mFlowLayout;
    private HolderAdapter<VH> mAdapter;
    private AdapterViewWrapper<VH> mAdapterViewWrapper;

    /**
     * Empties the texts and the wrapper's item views; updateView calls this first, so a rebind
     * never leaves views from a previous model behind.
     */
    public void clear() {
        mTitleView.setText(null);
        mSubTitleView.setText(null);
        mAdapterViewWrapper.clear();
    }

    /**
     * 对SelectHelper的事件进行监听包装
     */
    public class SelectionHandler implements SelectHelper.SelectHelperListener<I> {

        private SelectionListener<I, VH> mListener;

        /**
         * Takes the raw listener type, so the generic types are not checked here.
         */
        public SelectionHandler(SelectionListener listener) {
            mListener = listener;
        }

        @Override
        public void onSelectionChanged(List<I> items) {
            if (mListener != null) {
                mListener.onItemsSelected(items);
            }
        }

        @Override
        public void setItemSelected(I item, boolean selected) {
            item.setSelected(selected);
            if (mListener != null) {
                // The holder is null when the item has no displayed view, for example during the
                // seeding in updateSelectedModel, so listeners must accept a null holder.
                VH holder = findDisplayedHolderByModel(item);
                mListener.onItemSelected(holder, selected);
            }
        }

        @Override
        public void onItemClicked(SelectHelper.SelectEvent event) {
            if (mListener != null) {
                VH holder = findDisplayedHolderByModel((I) event.getItemModel());
                mListener.onItemClicked(holder, event);
            }
        }
    }

    /**
     * 根据ItemModel找到对应的ViewHolder
     */
    public VH findDisplayedHolderByModel(I model) {
        // Matches by reference (==), so the lookup only works for the exact item instances held in
        // mModel.items.
        if (mAdapterViewWrapper != null && mAdapterViewWrapper.getHolders() != null && model != null) {
            for (VH holder : mAdapterViewWrapper.getHolders()) {
                if (holder != null && holder.getModel() == model) {
                    return holder;
                }
            }
        }
        return null;
    }

    public FlowSelector(Context context) {
        super(context);
        init();
    }

    public FlowSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors; the adapter is attached to the wrapper before the click binder
     * is set.
     */
    public void init() {
        inflate(getContext(), R.layout.flow_selector_layout, this);
        mTitleView = (TextView) findViewById(R.id.selector_title);
        mSubTitleView = (TextView) findViewById(R.id.sub_title);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        mAdapter = new ItemAdapter();
        mSelectHelper = new SelectHelper<>();
        mAdapterViewWrapper = new AdapterViewWrapper<>(mFlowLayout);
        mAdapterViewWrapper.setAdapter(mAdapter);
        mAdapterViewWrapper.setItemBinder(new AdapterViewWrapper.ItemBinder<VH>() {
            @Override
            public void onItemClick(VH holder, int position) {
                // Clicks on disabled items are ignored. The helper may refuse the toggle under its
                // min, max or cancelable rules, so the view's state is read back from the model
                // after the call rather than set to !selected.
                if (holder.getModel().isEnabled()) {
                    boolean selected = holder.getModel().isSelected();
                    mSelectHelper.setSelected(holder.getModel(), !selected);
                    holder.getView().setSelected(!holder.getModel().isEnabled() ? false : holder.getModel().isSelected());
                }
            }
        });
    }

    public class ItemAdapter extends HolderAdapter<VH> {

        @Override
        public int getItemCount() {
            // Reports zero items when there is no model or no item list, so notifyDataSetChanged
            // then produces no views.
            return mModel == null || mModel.items == null ? 0 : mModel.items.size();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent) {
            // setViewCreator has to be called before setModel; otherwise this returns null.
            if (mViewCreator != null) {
                return mViewCreator.createViewHolder(parent);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Position and model are set before bindViewHolder, so the creator's bind code can
            // read both.
            holder.setPosition(position);
            if (mModel != null) {
                holder.setModel(mModel.getItem(position));
            }
            if (mViewCreator != null) {
                mViewCreator.bindViewHolder(holder);
            }
            bindLayoutParams(holder);
        }

        private void bindLayoutParams(VH holder) {
            if (holder.getView() != null) {
                ViewGroup.LayoutParams oldLayoutParams = holder.getView().getLayoutParams();
                // Params that are already FlowLayout params are kept. Other params are converted,
                // and margins are carried over when present; with no params the view gets
                // WRAP_CONTENT in both directions.
                if (oldLayoutParams instanceof FlowLayout.LayoutParams) {
                    return;
                }
                FlowLayout.LayoutParams newLayoutParams;
                if (oldLayoutParams == null) {
                    newLayoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                } else if (oldLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    newLayoutParams = new FlowLayout.LayoutParams((ViewGroup.MarginLayoutParams) oldLayoutParams);
                } else {
                    newLayoutParams = new FlowLayout.LayoutParams(oldLayoutParams);
                }
                holder.getView().setLayoutParams(newLayoutParams);
            }
        }
    }

    /**
     * 设置创建ViewHolder的策略类
     */
    public void setViewCreator(ViewCreator<I, VH> creator) {
        mViewCreator = creator;
    }

    /**
     * 设置数据模型
     */
    public void setModel(SelectModel<I, VH> model) {
        // Order matters: the limits and listener must be set before selection is seeded, and the
        // view is redrawn last so it shows the seeded state.
        mModel = model;
        updateSelectHelper();
        updateSelectedModel();
        updateView();
    }

    /**
     * 根据model的数据对SelectHelper进行设置
     */

    private void updateSelectHelper() {
        if (mModel == null) return;
        // A zero or negative maximum is passed to the helper as -1; for example, maxSelectCount 0
        // becomes -1.
        mSelectHelper.setMaxSelectCount(mModel.maxSelectCount <= 0 ? -1 : mModel.maxSelectCount);
        mSelectHelper.setMinSelectCount(mModel.minSelectCount);
        mSelectHelper.setCancelable(mModel.cancelable);
        mSelectHelper.setListener(new SelectionHandler(mModel.listener));
    }

    /**
     * 更新当前选中状态
     */
    private void updateSelectedModel() {
        // Clears any selection left over from a previous model before seeding the new one.
        mSelectHelper.reset();

        if (mModel == null || mModel.items == null) return;

        // The seeding is done between beginUpdate and endUpdate.
        mSelectHelper.beginUpdate();
        boolean hasDefaultSelection = false; // 是否有默认选中
        List<I> itemModels = mModel.items;
        for (I item : itemModels) {
            // An item only keeps its preset selection if it is enabled. For example, with A
            // disabled and selected and B enabled and selected, A is cleared and B is selected
            // through the helper.
            if (item.isEnabled() && item.isSelected()) {
                mSelectHelper.setSelected(item, true);
                hasDefaultSelection = true;
            } else {
                item.setSelected(false);
            }
        }
        // 若没有默认选中且强制必须有选中项, 则将第一项选中
        if (mModel.forceSelect && !hasDefaultSelection && !itemModels.isEmpty()) {
            // The first item is picked whether or not it is enabled.
            mSelectHelper.setSelected(itemModels.get(0), true);
        }
        mSelectHelper.endUpdate();
    }

    /**
     * 根据model更新view
     */
    public void updateView() {
        // Runs even when the model is null, so a null model leaves the selector blank.
        clear();
        if (mModel == null) return;
        mTitleView.setText(mModel.title);
        mSubTitleView.setText(mModel.subTitle);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 选中状态的监听器
     *
     * @param <I> Model
     * @param <VH> ViewHolder
     */
    public interface SelectionListener<I extends SelectableItem, VH extends ItemHolder<I>> {

        /**
         * Called per item with its displayed holder, which may be null.
         */
        void onItemSelected(VH holder, boolean selected);

        /**
         * Receives the selection list reported by the helper after a change.
         */
        void onItemsSelected(List<I> items);

        void onItemClicked(VH holder, SelectHelper.SelectEvent event);
    }

    /**
     * ViewHolder的创建策略
     *
     * @param <I> Model
     * @param <VH> ViewHolder
     */
    public interface ViewCreator<I extends SelectableItem, VH extends ItemHolder<I>> {
        @NonNull
        VH createViewHolder(ViewGroup parent);

        /**
         * Called after the holder's position and model have been set.
         */
        void bindViewHolder(VH holder);
    }
}

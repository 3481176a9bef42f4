/*
 * Shows a title, a subtitle and a flowing set of ingredient items, and tracks which items are
 * selected under the rules of a SkuSelectModel. setModel stores the model, rebuilds
 * mSelectedModelList from each item's ingredient.selected flag, then clears and redraws.
 * ItemAdapter supplies the holders that AdapterViewWrapper places into the FlowLayout. Every tap
 * goes to one click listener, which selects the item, swaps out the oldest selection in
 * single-select mode, deselects it, or hands a SelectException to the model's listener. Each
 * change flips the view's selected state, edits mSelectedModelList and is reported through
 * OnSelectListener.
 */
package me.ele.shopping.ui.food.skuselect3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.eleadapter.business.food.multispecs.SkuDetailView;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.skuselect3.adapterview.Adapter;
import me.ele.shopping.ui.food.skuselect3.adapterview.AdapterViewWrapper;
import me.ele.shopping.ui.food.skuselect3.adapterview.ViewHolder;
import me.ele.shopping.ui.food.skuselect3.model.NewSkuDetailView;
import me.ele.shopping.widget.FlowLayout;

/**
 * SkuDetailView多选控件
 * <p>
 * ------------------------- | 标题 | 副标题 | | SkuDetailView SkuDetailView ------------------------
 */
public class SkuDetailFlowSelector extends RelativeLayout {

    /**
     * The adapter reads mModel.items directly, so its item count and positions follow that list,
     * and any change to it needs notifyDataSetChanged through updateView.
     */
    public class ItemAdapter extends Adapter<ItemHolder> {

        public ItemAdapter() {
            InstantFixClassMap.get(2883, 14812);
        }

        /**
         * Delegating to createHolder means the wrapper always gets an ItemHolder, which the click
         * listener and findDisplayedHolderByModel rely on.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2883, 14819);
            if ($change != null) {
                return (ViewHolder) $change._access$dispatch(14819, this, parent);
            }
            // @formatter:on

            return createHolder(parent);
        }

        public ItemHolder createHolder(ViewGroup parent) {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2883, 14813);
            if ($change != null) {
                return (ItemHolder) $change._access$dispatch(14813, this, parent);
            }
            // @formatter:on

            NewSkuDetailView view;
            view = new NewSkuDetailView(getContext());
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // All four margins get the same DP8_PX value, computed once when the class loads.
            params.topMargin = params.bottomMargin = params.rightMargin = params.leftMargin = DP8_PX;
            view.setLayoutParams(params);

            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2883, 14814);
            if ($change != null) {
                $change._access$dispatch(14814, this, holder, position);
                return;
            }
            // @formatter:on

            holder.position = position;

            SelectItem model = getModel(position);
            if (model == null) {
                return;
            }

            holder.item = model;

            // enabled controls both the view state and whether onItemClick acts on a tap.
            holder.getItemView().setEnabled(model.enabled);
            // Content and selected state are applied only to SkuDetailView views. The selected
            // state comes from ingredient.selected, which must be non-null here and which
            // updateSelectedModel normalises before a redraw.
            if (holder.getItemView() instanceof SkuDetailView) {
                ((SkuDetailView) holder.getItemView()).update(model.ingredient);
                holder.getItemView().setSelected(model.ingredient.selected);
            }
        }

        @Override
        public void onViewRecycled(ItemHolder holder) {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2883, 14815);
            if ($change != null) {
                $change._access$dispatch(14815, this, holder);
                return;
            }
            // @formatter:on

            super.onViewRecycled(holder);

            // Clearing position and item stops a reused holder from being matched to its old item
            // by findDisplayedHolderByModel or acted on by a click.
            if (holder != null) {
                holder.position = -1;
                holder.item = null;
            }
        }

        @Override
        public int getItemCount() {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2883, 14816);
            if ($change != null) {
                return ((Number) $change._access$dispatch(14816, this)).intValue();
            }
            // @formatter:on

            if (mModel == null || mModel.items == null) {
                return 0;
            }
            return mModel.items.size();
        }
    }

    /**
     * These exceptions are never thrown here; they are built and passed to onSelectRejected to say
     * why a tap was refused.
     */
    public static class DeselectNotAllowedException extends SelectException {

        public DeselectNotAllowedException(String message) {
            super(message);
            InstantFixClassMap.get(2884, 14820);
        }
    }

    /**
     * item and position are set in onBindViewHolder and reset to null and -1 in onViewRecycled.
     */
    public static class ItemHolder extends ViewHolder {

        public SelectItem item;
        public int position;

        public ItemHolder(View itemView) {
            super(itemView);
            InstantFixClassMap.get(2885, 14821);
        }
    }

    /**
     * Carries the cap that was hit, for example 2 when a third item is tapped under
     * createMultiSelect with a maximum of 2.
     */
    public static class MaxSelectException extends SelectException {

        public int maxSelectCount = 0;

        public MaxSelectException(String message, int maxSelectCount) {
            super(message);
            InstantFixClassMap.get(2889, 14830);

            this.maxSelectCount = maxSelectCount;
        }

        public int getMaxSelectCount() {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2889, 14831);
            if ($change != null) {
                return ((Number) $change._access$dispatch(14831, this)).intValue();
            }
            // @formatter:on
            return maxSelectCount;
        }
    }

    public static class SelectException extends Exception {

        public SelectException(String message) {
            super(message);
            InstantFixClassMap.get(2890, 14832);
        }
    }

    /**
     * Only ingredient and enabled are read by this view; kind, attrSpec and spec are carried for
     * the listener's use. ingredient must be non-null for binding and for updateSelectedModel.
     */
    public static class SelectItem {

        public static enum ItemKind {
            ATTR, SPEC, INGREDIENT_GROUP;

            ItemKind() {
                InstantFixClassMap.get(2886, 14824);
            }
        }

        public SelectItem(ItemKind kind, MultiSpecs2Layout.AttrData.AttrSpec attrSpec,
                MultiSpecsLayout.SpecData.Spec spec, MultiSpecsLayout.SpecData.Spec.Ingredient ingredient,
                boolean enabled) {
            InstantFixClassMap.get(2887, 14826);

            this.kind = kind;
            this.attrSpec = attrSpec;
            this.spec = spec;
            this.ingredient = ingredient;
            this.enabled = enabled;
        }

        public ItemKind kind;
        public MultiSpecs2Layout.AttrData.AttrSpec attrSpec;
        public MultiSpecsLayout.SpecData.Spec spec;
        public MultiSpecsLayout.SpecData.Spec.Ingredient ingredient;
        public boolean enabled;
    }

    public static class SkuSelectModel {

        public CharSequence title;
        public CharSequence subtitle;
        public List<SelectItem> items = new ArrayList<>();

        /**
         * UNLIMITED is -1, and canAddSelect treats any negative cap as no limit.
         */
        public int maxSelectCount = UNLIMITED;
        public boolean singleSelect = false;
        public boolean allowDeselect = true;
        public boolean selectFirstByDefault = false;

        public OnSelectListener listener;

        public SkuSelectModel() {
            InstantFixClassMap.get(2888, 14827);
        }

        /**
         * The cap of 1 plus singleSelect makes a tap on a second item replace the first instead of
         * being rejected; allowDeselect stays true, so the selected item can still be tapped off.
         */
        public static SkuSelectModel createSingleSelect(String title, String subtitle) {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2888, 14828);
            if ($change != null) {
                return (SkuSelectModel) $change._access$dispatch(14828, title, subtitle);
            }
            // @formatter:on

            SkuSelectModel model = new SkuSelectModel();

            model.title = title;
            model.subtitle = subtitle;
            model.maxSelectCount = 1;
            model.singleSelect = true;

            return model;
        }

        /**
         * A negative cap means unlimited. A cap of 0 rejects every tap, because canAddSelect fails
         * and singleSelect is false.
         */
        public static SkuSelectModel createMultiSelect(String title, String subtitle, int maxSelectCount) {
            // @formatter:off
            final IncrementalChange $change = InstantFixClassMap.get(2888, 14829);
            if ($change != null) {
                return (SkuSelectModel) $change._access$dispatch(14829, title, subtitle, maxSelectCount);
            }
            // @formatter:on

            SkuSelectModel model = new SkuSelectModel();

            model.title = title;
            model.subtitle = subtitle;
            model.maxSelectCount = maxSelectCount;
            model.singleSelect = false;
            model.allowDeselect = true;

            return model;
        }
    }

    /**
     * Each callback is optional, because every call site checks mModel.listener for null first.
     */
    public interface OnSelectListener {

        /**
         * 无法进行选择时的警告(超出选择上限/反选)
         */
        void onSelectRejected(ItemHolder holder, int position, SelectException e);

        /**
         * 选项单个选择状态变化
         *
         * @param selected true 选中
         */
        void onItemSelected(ItemHolder holder, int position, boolean selected);

        /**
         * 选择状态变化
         */
        void onSelectionChanged(List<SelectItem> selectItemList);
    }

    public static final int UNLIMITED = -1;

    /**
     * A fixed pixel size derived once from 8dp and used for every item margin.
     */
    public static final int DP8_PX = DensityUtils.dp2px(8f);

    public TextView mTitleView;

    public TextView mSubTitleView;

    public FlowLayout mFlowLayout;

    public AdapterViewWrapper<ItemHolder> mAdapterViewWrapper;

    public ItemAdapter mAdapter;

    public AdapterViewWrapper.OnItemClickListener<ItemHolder> mInnerOnItemClickListener;

    /**
     * The list is kept in selection order, so index 0 is the oldest pick, which single-select
     * replaces. The listener is handed this same list object.
     */
    public List<SelectItem> mSelectedModelList = new ArrayList<>();

    public SkuSelectModel mModel;

    public SkuDetailFlowSelector(Context context) {
        super(context);
        InstantFixClassMap.get(2891, 14833);
        init();
    }

    public SkuDetailFlowSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(2891, 14834);
        init();
    }

    /**
     * Empties the title, the subtitle and the wrapper; updateView calls this before repopulating.
     */
    public void clear() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14835);
        if ($change != null) {
            $change._access$dispatch(14835, this);
            return;
        }
        // @formatter:on

        mTitleView.setText(null);
        mSubTitleView.setText(null);
        mAdapterViewWrapper.clear();
    }

    /**
     * The selection is rebuilt before the view, so bindings read the normalised
     * ingredient.selected flags. onSelectionChanged therefore fires before the items are redrawn.
     */
    public void setModel(SkuSelectModel model) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14836);
        if ($change != null) {
            $change._access$dispatch(14836, this, model);
            return;
        }
        // @formatter:on

        mModel = model;
        updateSelectedModel();
        updateView();
    }

    /**
     * 根据model查找holder
     */
    public ItemHolder findDisplayedHolderByModel(SelectItem model) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14837);
        if ($change != null) {
            return (ItemHolder) $change._access$dispatch(14837, this, model);
        }
        // @formatter:on

        if (mAdapterViewWrapper == null || mAdapterViewWrapper.getDisplayedHolders() == null) {
            return null;
        }
        if (model == null) {
            return null;
        }
        for (ViewHolder holder : mAdapterViewWrapper.getDisplayedHolders()) {
            if (holder instanceof ItemHolder && ((ItemHolder) holder).item == model) {
                return (ItemHolder) holder;
            }
        }
        return null;
    }

    /**
     * Both constructors run this, and it must come before any other method because it creates the
     * views, the wrapper, the listener and the adapter.
     */
    public void init() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14838);
        if ($change != null) {
            $change._access$dispatch(14838, this);
            return;
        }
        // @formatter:on

        inflate(getContext(), R.layout.sp_sku_detail_flow_selector, this);

        mTitleView = (TextView) findViewById(R.id.title);
        mSubTitleView = (TextView) findViewById(R.id.subtitle);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        mAdapterViewWrapper = new AdapterViewWrapper<>(mFlowLayout);
        mInnerOnItemClickListener = new AdapterViewWrapper.OnItemClickListener<ItemHolder>() {
            {
                InstantFixClassMap.get(2882, 14809);
            }

            @Override
            public void onItemClick(ItemHolder holder, int position) {
                // @formatter:off
                final IncrementalChange $change = InstantFixClassMap.get(2882, 14810);
                if ($change != null) {
                    $change._access$dispatch(14810, this, holder, position);
                    return;
                }
                // @formatter:on

                if (mModel == null) {
                    return;
                }

                // Taps on holders with no bound item, or on disabled items, are dropped silently.
                if (holder.item == null || !holder.item.enabled) {
                    return;
                }

                // The branch follows the view's selected flag, not mSelectedModelList.
                if (!holder.getItemView().isSelected()) {
                    // set view selected
                    if (canAddSelect()) {
                        setViewSelected(position, holder, true);
                        addSelectedModel(holder.item);
                        notifySelectedModelChanged();
                    } else if (mModel.singleSelect) {
                        deselectFirstSelection();
                        setViewSelected(position, holder, true);
                        addSelectedModel(holder.item);
                        notifySelectedModelChanged();
                    } else if (mModel.listener != null) {
                        mModel.listener.onSelectRejected(holder, position, new MaxSelectException("已到达选择限制上限",
                                mModel.maxSelectCount));
                    }
                } else {
                    // This rule applies in every mode; when deselection is refused the listener is
                    // told and nothing else changes.
                    if (!mModel.allowDeselect) {
                        if (mModel.listener != null) {
                            mModel.listener.onSelectRejected(holder, position, new DeselectNotAllowedException("不支持反选"));
                        }
                        return;
                    }

                    // set view not selected
                    setViewSelected(position, holder, false);
                    removeSelectedModel(holder.item);
                    notifySelectedModelChanged();
                }
            }
        };
        mAdapterViewWrapper.setOnItemClickListener(mInnerOnItemClickListener);

        mAdapter = new ItemAdapter();
        mAdapterViewWrapper.setAdapter(mAdapter);
    }

    public void updateView() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14839);
        if ($change != null) {
            $change._access$dispatch(14839, this);
            return;
        }
        // @formatter:on

        clear();
        // With a null model, the view is left cleared and the adapter is not notified.
        if (mModel != null) {
            mTitleView.setText(mModel.title);
            mSubTitleView.setText(mModel.subtitle);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: a cap of 3 with 2 selected gives true, and with 3 selected gives false; a cap of -1
     * always gives true. mModel must be non-null.
     */
    private boolean canAddSelect() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14840);
        if ($change != null) {
            return (boolean) $change._access$dispatch(14840, this);
        }
        // @formatter:on

        return mModel.maxSelectCount < 0 || mModel.maxSelectCount > mSelectedModelList.size();
    }

    /**
     * Example with selectFirstByDefault: A is enabled and selected, B is disabled and selected, C
     * is enabled. A is kept, B's flag is cleared, and since the list is not empty no default is
     * forced. If neither A nor C were selected, A, the first enabled item, would be forced on.
     */
    private void updateSelectedModel() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14841);
        if ($change != null) {
            $change._access$dispatch(14841, this);
            return;
        }
        // @formatter:on

        mSelectedModelList.clear();
        if (mModel != null && mModel.items != null) {
            for (SelectItem item : mModel.items) {
                if (item.enabled && item.ingredient.selected) {
                    if (canAddSelect()) {
                        // An item that is not added here because the cap is reached keeps its
                        // ingredient.selected flag; only disabled or unselected items have the
                        // flag cleared.
                        if (!mSelectedModelList.contains(item)) {
                            mSelectedModelList.add(item);
                        }
                    }
                } else {
                    item.ingredient.selected = false;
                }
            }
            if (mSelectedModelList.isEmpty() && mModel.selectFirstByDefault) {
                // select first enabled model
                for (SelectItem item : mModel.items) {
                    if (item.enabled) {
                        // force set
                        item.ingredient.selected = true;

                        mSelectedModelList.add(item);
                        break;
                    }
                }
            }
            // The listener is notified even when the rebuilt list is empty, but only when a model
            // is set.
            notifySelectedModelChanged();
        }
    }

    /**
     * Only the oldest selection is removed, and only when its holder is currently displayed;
     * otherwise nothing is removed.
     */
    private void deselectFirstSelection() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14842);
        if ($change != null) {
            $change._access$dispatch(14842, this);
            return;
        }
        // @formatter:on

        SelectItem model = null;
        if (!mSelectedModelList.isEmpty()) {
            model = mSelectedModelList.get(0);
        }

        ItemHolder holder = findDisplayedHolderByModel(model);
        if (holder != null) {
            setViewSelected(holder.position, holder, false);
            removeSelectedModel(model);
        }
    }

    /**
     * Returns null for a missing model, a missing item list or an index outside 0..size-1.
     */
    public SelectItem getModel(int index) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14843);
        if ($change != null) {
            return (SelectItem) $change._access$dispatch(14843, this, index);
        }
        // @formatter:on

        if (mModel != null && mModel.items != null && index >= 0 &&
                index < mModel.items.size()) {
            return mModel.items.get(index);
        }

        return null;
    }

    /**
     * Only the view flag changes and onItemSelected fires; neither ingredient.selected nor
     * mSelectedModelList is touched here.
     */
    private void setViewSelected(int position, ItemHolder holder, boolean select) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14844);
        if ($change != null) {
            $change._access$dispatch(14844, this, position, holder, select);
            return;
        }
        // @formatter:on

        holder.getItemView().setSelected(select);
        if (mModel != null && mModel.listener != null) {
            mModel.listener.onItemSelected(holder, position, select);
        }
    }

    private void addSelectedModel(SelectItem item) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14845);
        if ($change != null) {
            $change._access$dispatch(14845, this, item);
            return;
        }
        // @formatter:on

        if (mSelectedModelList == null || !mSelectedModelList.contains(item)) {
            mSelectedModelList.add(item);
        }
    }

    private void removeSelectedModel(SelectItem item) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14846);
        if ($change != null) {
            $change._access$dispatch(14846, this, item);
            return;
        }
        // @formatter:on

        if (mSelectedModelList != null && mSelectedModelList.contains(item)) {
            mSelectedModelList.remove(item);
        }
    }

    /**
     * The listener receives the live selection list after each tap change and after each rebuild.
     */
    private void notifySelectedModelChanged() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(2891, 14847);
        if ($change != null) {
            $change._access$dispatch(14847, this);
            return;
        }
        // @formatter:on

        if (mModel != null && mModel.listener != null) {
            mModel.listener.onSelectionChanged(mSelectedModelList);
        }
    }
}

/*
 * Shows one group of SKU options (spec, attribute or ingredient group) as a titled flow of
 * selectable chips, and keeps a list of the picked items in step with the chips' selected state.
 * setModel first rebuilds that list from each item's detailModel.selected flag, capped at
 * maxSelectCount and with an optional default pick, then sets the title and subtitle and asks the
 * adapter to rebind the chips. A click passes through the enabled check, the count limit, the
 * optional DataChecker and single-choice replacement before it changes the chip and the list. When
 * the model has a SelectionListener, each outcome is reported to it, either as a selection change
 * or as a SelectionException subclass carrying the reason.
 */
package me.ele.cartv2.ui.food.skuselect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.DimenUtils;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.ui.food.SkuSpecs;
import me.ele.cartv2.ui.food.skuselect.adapter.FlowAdapterWrapper;
import me.ele.cartv2.ui.food.widget.FlowLayout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.eleadapter.business.food.multispecs.SkuDetailView;

/**
 * Selector view whose state lives in three places that must agree: the SelectorModel,
 * mSelectedModelList, and the selected flag of each chip view.
 */
@SuppressWarnings("WeakerAccess")
public class SkuDetailFlowSelector extends RelativeLayout {

    /**
     * Value for maxSelectCount that means no limit; canAddSelect treats any negative count this
     * way.
     */
    public static final int UNLIMITED = -1;

    /**
     * Margin on all four sides of each chip, converted once when the class loads.
     */
    private static final int DP8_PX = DimenUtils.dp2px(8.0F);

    /**
     * Optional veto hook consulted before a chip becomes selected; when it is null, every enabled
     * item may be picked.
     */
    private DataChecker mDataChecker;

    protected SelectorModel mModel;

    /**
     * 视图
     */
    private TextView mTitleView;
    private TextView mSubTitleView;
    private FlowLayout mFlowLayout;
    private SkuAdapter mAdapter;

    private me.ele.cartv2.ui.food.skuselect.adapter.FlowAdapterWrapper.OnItemClickListener mInnerOnItemClickListener;
    private FlowAdapterWrapper<ItemViewHolder> mAdapterViewWrapper;

    /**
     * Items currently picked, in insertion order; single-choice replacement drops index 0.
     * getSelectedModelList and onSelectionChanged hand out this same instance, so changes made by
     * callers alter this selector's state.
     */
    private final List<SelectedItem> mSelectedModelList = new ArrayList<>();

    /**
     * Read only when chip views are created, so a theme set after the chips exist does not recolor
     * them.
     */
    private CartV2ResponseData.DataPayload.PageExt.SkuTheme theme;

    public CartV2ResponseData.DataPayload.PageExt.SkuTheme getTheme() {
        return theme;
    }

    public void setTheme(CartV2ResponseData.DataPayload.PageExt.SkuTheme theme) {
        this.theme = theme;
    }

    public SkuDetailFlowSelector(Context context) {
        super(context);
        init();
    }

    public SkuDetailFlowSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void clear() {
        mTitleView.setText(null);
        mSubTitleView.setText(null);
        mAdapterViewWrapper.clear();
    }

    public void setModel(SelectorModel model) {
        this.mModel = model;
        // The flags are normalized and the list rebuilt before updateView, because binding reads
        // detailModel.selected to set each chip's selected state.
        updateSelectedModel();
        updateView();
    }

    public SelectorModel getModel() {
        return mModel;
    }

    /**
     * Matches by identity, not equals. Recycled holders have item reset to null, so only chips
     * that are currently bound can match. Returns null for a null item or when nothing matches.
     */
    public SkuDetailFlowSelector.ItemViewHolder findDisplayedHolderByModel(SkuDetailFlowSelector.SelectedItem item) {
        if (mAdapterViewWrapper != null && mAdapterViewWrapper.getHolders() != null && item != null) {
            for (me.ele.cartv2.ui.food.skuselect.adapter.BaseViewHolder holder : mAdapterViewWrapper.getHolders()) {
                if (holder instanceof SkuDetailFlowSelector.ItemViewHolder) {
                    SkuDetailFlowSelector.ItemViewHolder itemHolder = (SkuDetailFlowSelector.ItemViewHolder) holder;
                    if (itemHolder.item == item) {
                        return itemHolder;
                    }
                }
            }
        }
        return null;
    }

    protected void inflate() {
        inflate(getContext(), R.layout.spd2_sku_detail_flow_selector, this);
    }

    /**
     * Runs from both constructors, so an override of inflate or getAdapter runs before the
     * subclass's own field initializers.
     */
    protected void init() {
        inflate();
        mTitleView = (TextView) findViewById(R.id.title);
        mSubTitleView = (TextView) findViewById(R.id.subtitle);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        mAdapterViewWrapper = new FlowAdapterWrapper<>(mFlowLayout);
        // Click handling runs its checks in a fixed order, so a click that is rejected leaves both
        // the chip and the list unchanged.
        mInnerOnItemClickListener = new me.ele.cartv2.ui.food.skuselect.adapter.FlowAdapterWrapper.OnItemClickListener<ItemViewHolder>() {
            @Override
            public void onItemClick(ItemViewHolder viewHolder, int position) {
                if (mModel == null || viewHolder.item == null) {
                    return;
                }
                // A disabled item never changes state. The error message is chosen by item type,
                // and no error is sent when the listener is null.
                if (!viewHolder.item.enabled) {
                    //不可用
                    if (viewHolder.item.type == SelectedItem.ItemType.SPEC && mModel.listener != null) {
                        mModel.listener.onSelectionError(viewHolder, position, new StockException("抱歉，商品该规格库存不足", mModel));
                    }
                    if (viewHolder.item.type == SelectedItem.ItemType.ATTR && mModel.listener != null) {
                        mModel.listener.onSelectionError(viewHolder, position, new StockException("抱歉，商品该属性已下架", mModel));

                    }
                    if (viewHolder.item.type == SelectedItem.ItemType.INGREDIENT_GROUP && mModel.listener != null) {
                        mModel.listener.onSelectionError(viewHolder, position, new StockException("抱歉，商品该配料库存不足", mModel));
                    }
                    return;
                }
                if (!viewHolder.getItemView().isSelected()) {
                    // Below the limit, for example maxSelectCount 2 with one item picked. The
                    // checker runs before any view change, so a veto leaves state untouched.
                    if (canAddSelect()) {
                        //可以选中
                        if (checkSelect(viewHolder, position)) {
                            return;
                        }
                        //更新视图选中状态
                        setViewSelected(position, viewHolder, true);
                        //更新数据
                        addSelectedModel(viewHolder.item);
                        notifySelectedModelChanged();
                    } else {
                        // At the limit in single-choice mode, the click replaces the earlier pick.
                        // With list [A] and a click on B, A's chip is deselected and removed, then
                        // B is added, leaving [B]. Two onItemSelectedChanged calls fire, followed
                        // by one onSelectionChanged.
                        if (mModel.singleChoice) {
                            if (checkSelect(viewHolder, position)) {
                                return;
                            }
                            //反选原本item
                            deselectFirstSelection();
                            //更新视图选中状态
                            setViewSelected(position, viewHolder, true);
                            //更新数据
                            addSelectedModel(viewHolder.item);
                            notifySelectedModelChanged();
                        } else {
                            //不可以选中
                            if (mModel.listener != null) {
                                // In multi-choice mode at the limit, the click is refused and the
                                // cap travels with the exception.
                                mModel.listener.onSelectionError(viewHolder, position, new LimitException("已到达选择限制上限", mModel.maxSelectCount));
                            }
                        }
                    }
                } else {
                    // Clicking a picked chip deselects it only when the model allows this.
                    // newSingleChoice leaves deselectable true, so a single-choice group can be
                    // emptied this way.
                    if (mModel.deselectable) {
                        //更新视图选中状态
                        setViewSelected(position, viewHolder, false);
                        //更新数据
                        removeSelectedModel(viewHolder.item);
                        notifySelectedModelChanged();
                    } else {
                        if (mModel.listener != null) {
                            mModel.listener.onSelectionError(viewHolder, position, new DeselectException("不支持反选"));
                        }
                    }
                }
            }

        };
        mAdapterViewWrapper.setOnItemClickListener(mInnerOnItemClickListener);
        // The adapter comes from the overridable getAdapter and is attached only after the click
        // listener is set.
        mAdapter = getAdapter();
        mAdapterViewWrapper.setAdapter(mAdapter);
    }

    /**
     * 使用数据校验器校验当前选择，被拒绝时通知监听器并返回 true
     */
    private boolean checkSelect(ItemViewHolder viewHolder, int position) {
        // Called only on paths that would add a pick, never on deselection.
        if (mDataChecker != null) {
            SelectionException exception = mDataChecker.onCheck(viewHolder, position, mModel, viewHolder.item);
            if (exception != null) {
                if (mModel.listener != null) {
                    mModel.listener.onSelectionError(viewHolder, position, exception);
                }
                return true;
            }
        }
        return false;
    }

    protected SkuAdapter getAdapter() {
        return new SkuAdapter();
    }

    public void setDataChecker(DataChecker dataChecker) {
        mDataChecker = dataChecker;
    }

    public DataChecker getDataChecker() {
        return mDataChecker;
    }

    /**
     * Clears the old text and chips before binding; with a null model the selector stays empty.
     */
    protected void updateView() {
        clear();
        if (mModel == null) {
            return;
        }
        mTitleView.setText(mModel.title);
        mSubTitleView.setText(mModel.subtitle);
        mAdapter.notifyDataSetChanged();
    }

    private boolean canAddSelect() {
        // A negative count means unlimited. Example: with maxSelectCount 1 and one item picked, 1
        // > 1 is false, so a second click goes to the single-choice or limit branch.
        return mModel.maxSelectCount < 0 || mModel.maxSelectCount > mSelectedModelList.size();
    }

    public List<SelectedItem> getSelectedModelList() {
        return mSelectedModelList;
    }

    /**
     * 外部更新数据使用
     */
    private void updateSelectedModel() {
        // The list is rebuilt from scratch, and here the items' detailModel.selected flags are the
        // source of truth.
        mSelectedModelList.clear();
        if (mModel != null && mModel.items != null) {
            List<SelectedItem> items = mModel.items;
            for (SelectedItem item : items) {
                // Only enabled items already flagged as selected are kept; every other item has
                // its flag cleared, so binding shows it unselected.
                if (item.enabled && item.detailModel.selected) {
                    // An UnavailableSpec that reports itself unselectable loses its flag even
                    // though the item is enabled.
                    if (item.detailModel instanceof SkuSpecs.UnavailableSpec
                            && ((SkuSpecs.UnavailableSpec) item.detailModel).isUnselectable()) {
                        item.detailModel.selected = false;
                    } else {
                        // Once the cap is reached, further flagged items are not added to the
                        // list, and a repeated item instance is skipped.
                        if (canAddSelect() && !mSelectedModelList.contains(item)) {
                            mSelectedModelList.add(item);
                        }
                    }
                } else {
                    //不可用或未选中，清除选中标记
                    item.detailModel.selected = false;
                }

            }

            //没有已选项时默认选中第一个可选项
            if (mSelectedModelList.isEmpty() && mModel.selectFirstIfNone) {
                // Picks the first enabled item that is not an unselectable UnavailableSpec and
                // sets its flag; if no item qualifies, the list stays empty.
                for (SelectedItem item : items) {
                    if (item.enabled) {
                        if (item.detailModel instanceof SkuSpecs.UnavailableSpec && ((SkuSpecs.UnavailableSpec) item.detailModel).isUnselectable()) {
                            continue;
                        }
                        item.detailModel.selected = true;
                        mSelectedModelList.add(item);
                        break;
                    }
                }
            }

            // The listener is told of the rebuilt list even when nothing is picked. A null model
            // or null item list skips this call and leaves the list empty.
            notifySelectedModelChanged();
        }
    }

    /**
     * 把原本的选择取消，对应到UI上
     */
    private void deselectFirstSelection() {
        // Only the first pick is replaced, which fits single choice, where maxSelectCount 1 keeps
        // the list at one item.
        SelectedItem selectedItem = null;
        if (!mSelectedModelList.isEmpty()) {
            selectedItem = mSelectedModelList.get(0);
        }
        ItemViewHolder itemViewHolder = findDisplayedHolderByModel(selectedItem);
        // If the old pick has no bound chip, neither its view nor its list entry changes.
        if (itemViewHolder != null) {
            setViewSelected(itemViewHolder.position, itemViewHolder, false);
            removeSelectedModel(selectedItem);
        }
    }

    public SelectedItem getModel(int position) {
        // Returns null for a null model, a null item list, or an index outside 0 to size minus
        // one.
        if (mModel != null && mModel.items != null && position >= 0 && position < mModel.items.size()) {
            return mModel.items.get(position);
        }
        return null;
    }

    /**
     * Every chip selection change goes through here, so the listener sees each chip flip on its
     * own.
     */
    private void setViewSelected(int position, ItemViewHolder viewHolder, boolean selected) {
        viewHolder.getItemView().setSelected(selected);
        if (mModel != null && mModel.listener != null) {
            mModel.listener.onItemSelectedChanged(viewHolder, position, selected);
        }
    }

    private void addSelectedModel(SelectedItem model) {
        // contains compares with equals, so adding an item that is already present does nothing.
        if (mSelectedModelList != null && mSelectedModelList.contains(model)) {
            return;
        }
        if (mSelectedModelList == null) {
            return;
        }
        mSelectedModelList.add(model);
    }

    private void removeSelectedModel(SelectedItem model) {
        if (mSelectedModelList != null && mSelectedModelList.contains(model)) {
            mSelectedModelList.remove(model);
        }
    }

    private void notifySelectedModelChanged() {
        // Passes the live list, not a copy.
        if (mModel != null && mModel.listener != null) {
            mModel.listener.onSelectionChanged(mSelectedModelList);
        }
    }

    /**
     * Sizes itself from mModel.items and turns each item into a NewSkuDetailView chip. A holder's
     * position and item are set on bind and cleared on recycle.
     */
    public class SkuAdapter extends me.ele.cartv2.ui.food.skuselect.adapter.SkuBaseAdapter<SkuDetailFlowSelector.ItemViewHolder> {
        @Override
        public SkuDetailFlowSelector.ItemViewHolder onCreateViewHolder(ViewGroup parent) {
            return createHolder(parent);
        }

        /**
         * Builds one chip with 8dp margins and a three-state text color: disabled, unselected and
         * selected.
         */
        public ItemViewHolder createHolder(ViewGroup parent) {
            NewSkuDetailView view = new NewSkuDetailView(getContext());
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DP8_PX;
            layoutParams.bottomMargin = DP8_PX;
            layoutParams.rightMargin = DP8_PX;
            layoutParams.leftMargin = DP8_PX;
            view.setLayoutParams(layoutParams);

            // Any failure in this block, such as an unparsable theme color, skips setTextColor and
            // leaves the view's default colors.
            try {
                ColorStateList colors = view.mNameTextView.getTextColors();
                int disable_color = colors.getColorForState(new int[]{-android.R.attr.state_enabled}, R.color.gray_a30);
                int normal_color = colors.getColorForState(new int[]{-android.R.attr.state_selected}, R.color.gray_a30);

                int selected;
                if (theme != null) {
                    // With a theme, the selected color comes from its operationIconColor string;
                    // otherwise it is the view's existing selected color.
                    selected = Color.parseColor(theme.operationIconColor);
                } else {
                    selected = colors.getColorForState(new int[]{android.R.attr.state_selected}, android.R.color.black);
                }
                // ColorStateList uses the first state set that matches, so the disabled entry
                // comes first and wins over the selection state on disabled chips.
                int[][] states = new int[3][];
                states[0] = new int[]{-android.R.attr.state_enabled};
                states[1] = new int[]{-android.R.attr.state_selected};
                states[2] = new int[]{android.R.attr.state_selected};
                int colorsArray[] = new int[]{disable_color, normal_color, selected};
                ColorStateList newColors = new ColorStateList(states, colorsArray);
                view.mNameTextView.setTextColor(newColors);
            } catch (Exception e) {
                // 颜色设置失败时保留默认文字颜色
            }
            return new ItemViewHolder(view);
        }

        @Override
        public void onAttachViewHolder(SkuDetailFlowSelector.ItemViewHolder viewHolder, int position, ViewGroup parent) {
            super.onAttachViewHolder(viewHolder, position, parent);
            // Exposure is logged each time a holder is attached, not once per item.
            trackExposure(position);
        }

        private void trackExposure(final int position) {
            UTTrackerUtil.trackExpo("exposure_mulskuwindow", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "mulskuwindow";
                }

                @Override
                public String getSpmd() {
                    // spmd is the 1-based position: the first chip, at position 0, reports "1".
                    return String.valueOf(position + 1);
                }
            });
        }

        @Override
        public void onBindViewHolder(SkuDetailFlowSelector.ItemViewHolder viewHolder, int position) {
            // Position is stored even when no item exists for it, so the holder never keeps a
            // stale index.
            viewHolder.position = position;
            SelectedItem item = getModel(position);
            if (item == null) {
                return;
            }
            viewHolder.item = item;
            viewHolder.getItemView().setEnabled(item.enabled);
            bindItem(viewHolder, position, item);
        }

        /**
         * 选中状态在两个几个地方影响到绑定
         * 1. setModel
         * 2. 点击事件
         */
        protected void bindItem(SkuDetailFlowSelector.ItemViewHolder viewHolder,
                                int position, SelectedItem item) {
            // Views that are not a SkuDetailView are left unbound.
            if (viewHolder.getItemView() instanceof SkuDetailView) {
                ((SkuDetailView) viewHolder.getItemView()).update(item.detailModel);
                viewHolder.getItemView().setSelected(item.detailModel.selected);
            }
        }

        @Override
        public void onViewRecycled(SkuDetailFlowSelector.ItemViewHolder viewHolder) {
            super.onViewRecycled(viewHolder);
            if (viewHolder != null) {
                // A position of -1 and a null item mark the holder as unbound, so
                // findDisplayedHolderByModel skips it.
                viewHolder.position = -1;
                viewHolder.item = null;
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero items when there is no model or no item list.
            if (mModel == null || mModel.items == null) {
                return 0;
            }
            return mModel.items.size();
        }
    }

    /**
     * One selectable option plus its source models. Its type decides which message a click on it
     * reports while it is disabled.
     */
    public static class SelectedItem {
        public SelectedItem(ItemType type, MultiSpecs2Layout.Spec.SpecModel specModel, MultiSpecsLayout.Spec.GroupModel groupModel, MultiSpecsLayout.Spec.GroupModel.DetailModel detailModel, boolean enabled) {
            this.type = type;
            this.specModel = specModel;
            this.groupModel = groupModel;
            this.detailModel = detailModel;
            this.enabled = enabled;
        }

        public ItemType type;
        public MultiSpecs2Layout.Spec.SpecModel specModel;
        public MultiSpecsLayout.Spec.GroupModel groupModel;
        public MultiSpecsLayout.Spec.GroupModel.DetailModel detailModel;
        /**
         * Fixed at construction; a disabled item is never picked by a click and is dropped when
         * the list is rebuilt.
         */
        public final boolean enabled;

        public enum ItemType {
            ATTR, SPEC, INGREDIENT_GROUP
        }
    }

    public static class ItemViewHolder extends me.ele.cartv2.ui.food.skuselect.adapter.BaseViewHolder {
        public int position;
        public SkuDetailFlowSelector.SelectedItem item;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Settings for one selector group. maxSelectCount -1 equals UNLIMITED; singleChoice turns a
     * click at the limit into a replacement instead of an error; selectFirstIfNone makes the
     * rebuild pick a default.
     */
    public static class SelectorModel {
        public CharSequence title;
        public CharSequence subtitle;
        public List<SelectedItem> items = new ArrayList<>();
        public SelectionListener listener;
        public int maxSelectCount = -1;
        public boolean singleChoice = false;
        public boolean deselectable = true;
        public boolean selectFirstIfNone = false;
        public boolean multiChoice = false;

        /**
         * Allows at most one pick, replaced on each new click; deselectable keeps its default of
         * true.
         */
        public static SelectorModel newSingleChoice(String title, String subtitle) {
            SelectorModel model = new SelectorModel();
            model.title = title;
            model.subtitle = subtitle;
            model.maxSelectCount = 1;
            model.singleChoice = true;
            model.multiChoice = false;
            return model;
        }

        /**
         * Pass UNLIMITED, or any negative count, for no cap.
         */
        public static SelectorModel newMultiChoice(String title, String subtitle, int maxSelectCount) {
            SelectorModel model = new SelectorModel();
            model.title = title;
            model.subtitle = subtitle;
            model.maxSelectCount = maxSelectCount;
            model.singleChoice = false;
            model.deselectable = true;
            model.multiChoice = true;
            return model;
        }
    }

    /**
     * onItemSelectedChanged fires for each chip flip, onSelectionChanged once per accepted click
     * or model load, and onSelectionError when a click is refused.
     */
    public interface SelectionListener {
        void onItemSelectedChanged(SkuDetailFlowSelector.ItemViewHolder viewHolder, int position, boolean selected);

        void onSelectionError(SkuDetailFlowSelector.ItemViewHolder viewHolder, int position, SelectionException exception);

        void onSelectionChanged(List<SkuDetailFlowSelector.SelectedItem> modelList);
    }

    /**
     * Base type for the reasons a click is refused; it is passed to the listener and never thrown
     * in this file.
     */
    public static class SelectionException extends Exception {
        public SelectionException(String detailMessage) {
            super(detailMessage);
        }

    }

    public static class StockException extends SelectionException {
        /**
         * The model of the group in which the disabled item was clicked.
         */
        public final SelectorModel model;

        public StockException(String detailMessage, SelectorModel model) {
            super(detailMessage);
            this.model = model;
        }
    }

    public static class LimitException extends SelectionException {
        /**
         * The cap that was hit when the click was refused.
         */
        private int maxSelectCount = 0;

        public LimitException(String detailMessage, int maxSelectCount) {
            super(detailMessage);
            this.maxSelectCount = maxSelectCount;
        }

        public int getMaxSelectCount() {
            return maxSelectCount;
        }
    }

    public static class DeselectException extends SelectionException {

        public DeselectException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Return null to allow the pick, or an exception to veto it; the exception is forwarded
     * unchanged to onSelectionError.
     */
    public interface DataChecker {
        SkuDetailFlowSelector.SelectionException onCheck(SkuDetailFlowSelector.ItemViewHolder viewHolder, int position, SkuDetailFlowSelector.SelectorModel mModel,
                                                         SkuDetailFlowSelector.SelectedItem item);
    }

}

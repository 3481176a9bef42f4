/*
 * A bottom-sheet dialog lets the user pick items from each package group of a set-meal food and
 * add the result to the shop cart. show() opens it only when the food has a package description
 * and a non-empty group list. On each resume it logs an exposure event and builds one SelectorItem
 * per group, which the RecyclerView adapter binds to SetMealSelector views. Each group's
 * SetMealSelectionListener stores its checked ItemModels in the shared selectedItems map, which
 * drives the header subtitle and the submit button's enabled state. On submit the map becomes
 * per-group Sku lists that go to the cart, a buy click is tracked, and the sheet is dismissed.
 */
package me.ele.shopping.ui.food.setmeal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.util.CartUtils;
import me.ele.service.cart.CartAddCallback;
import me.ele.service.cart.model.CartFood;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.PackageGroup;
import me.ele.shopping.biz.model.Sku;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.ui.food.ShopBackgrounds;
import me.ele.shopping.ui.food.selector.FlowSelector;
import me.ele.shopping.ui.food.selector.SelectHelper;
import me.ele.shopping.ui.food.setmeal.SetMealInfoLayout.InfoModel;
import me.ele.shopping.ui.food.setmeal.SetMealItemView.ItemModel;
import me.ele.shopping.ui.food.setmeal.SetMealSelector.SelectorItem;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.shopping.utils.SetMealCartUtils;

public class SelectSetMealFragment extends BottomSheetDialogFragment {

    private static int margin = DensityUtils.dp2px(8.0f);

    private View rootView;

    private SetMealInfoLayout infoLayout;
    private RecyclerView recyclerView;
    private View closeButton;
    private TextView submitButton;
    private Food shopFood;
    private FoodItem2 food;
    /**
     * Rebuilt from food.packageGroupList by refreshSelectors; the adapter's item count and bound
     * positions come straight from this list, so it must change only together with
     * notifyDataSetChanged.
     */
    private ArrayList<SelectorItem> selectors = new ArrayList<>();
    private SetMealAdapter adapter;
    /**
     * Keyed by PackageGroup, so lookups rely on PackageGroup's equals/hashCode; each group's
     * listener replaces its entry with the latest selection list, and a group with no entry counts
     * as nothing selected.
     */
    private HashMap<PackageGroup, List<ItemModel>> selectedItems = new HashMap<>();


    public static SelectSetMealFragment newInstance() {
        return new SelectSetMealFragment();
    }

    /**
     * The fragment is returned even when the food has no package groups; in that case it is
     * neither given the food nor shown.
     */
    public static SelectSetMealFragment show(Food shopFood, FragmentManager fm) {
        SelectSetMealFragment fragment = newInstance();
        if (fragment.hasPackageGroups(shopFood)) {
            fragment.setShopFood(shopFood);
            fragment.show(fm, "selectsetmeal");
        }
        return fragment;
    }

    private boolean hasPackageGroups(Food shopFood) {
        return shopFood != null && shopFood.packageDescription != null && shopFood.getSpecFood() != null && CollectionUtils2.isNotEmpty(shopFood.getSpecFood().packageGroupList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because onViewCreated and setupPeekHeight look views and the
        // sheet parent up through it rather than through the view argument.
        rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.activity_select_set_meal, null, false);
        return rootView;
    }

    public void setShopFood(Food shopFood) {
        this.shopFood = shopFood;
        if (shopFood != null) {
            this.food = this.shopFood.getSpecFood();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoLayout = (SetMealInfoLayout) rootView.findViewById(R.id.info_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new SetMealAdapter();
        recyclerView.setAdapter(adapter);

        closeButton = rootView.findViewById(R.id.layout_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSetMealFragment.this.dismiss();
            }
        });
        submitButton = (TextView) rootView.findViewById(R.id.submit_button);
        // Requires setShopFood to have been called with a non-null food before the view is
        // created, since the shop id is read here to pick the button background.
        submitButton.setBackground(ShopBackgrounds.getBackground(shopFood.getShopId()));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection rules are checked again at click time, so a submit goes ahead only
                // when the current selection passes them.
                if (!computeSubmitEnabled()) {
                    return;
                }

                submitCart();
                dismiss();
            }
        });
    }

    private void submitCart() {
        if (food == null) {
            return;
        }
        List<List<Sku>> packageSelections = buildPackageSelections();
        // Nothing is sent to the cart when no group has a selection, but the buy click below is
        // still tracked, with an empty sub_foodid in that case.
        if (food != null && CollectionUtils2.isNotEmpty(packageSelections)) {
            SetMealCartUtils.submitSetMeal(
                    this.shopFood,
                    food,
                    packageSelections,
                    CartUtils.getShopCart(shopFood, shopFood.getShopId()),
                    new CartAddCallback()
            );
        }

        trackBuyClick(packageSelections);
    }

    /**
     * For each group in food order, keeps the group's pack SKUs that match a checked ItemModel, in
     * the group's SKU order. Groups with no SKUs or no selection are skipped, so the result can be
     * shorter than packageGroupList. Example: group SKUs [A, B, C] with checked models [C, A]
     * yields [A, C].
     */
    private List<List<Sku>> buildPackageSelections() {
        List<List<Sku>> list = new ArrayList<>();
        if (CollectionUtils2.isNotEmpty(food.packageGroupList)) {
            for (PackageGroup packageGroup : food.packageGroupList) {
                List<ItemModel> itemModels = selectedItems.get(packageGroup);
                if (packageGroup == null || CollectionUtils2.isEmpty(packageGroup.getPackSkus())
                        || itemModels == null || CollectionUtils2.isEmpty(itemModels)) {
                    continue;
                }
                List<Sku> skus = new ArrayList<>();
                for (Sku sku : packageGroup.getPackSkus()) {
                    if (sku == null) {
                        continue;
                    }
                    for (ItemModel model : itemModels) {
                        if (sku.equals(model.food)) {
                            skus.add(model.food);
                        }
                    }
                }
                list.add(skus);
            }
        }
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The BottomSheetBehavior sits on the sheet's parent view, so the peek height can only be
        // set once rootView is attached to the dialog, which is why this runs here and not in
        // onCreateView.
        setupPeekHeight();
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> properties = new ArrayMap<>();
        if (shopFood != null) {
            properties.put("shopid", shopFood.getShopId());
        }
        if (food != null) {
            properties.put("foodid", food.getId());
        }
        // The exposure event lists every SKU offered in every group, not only the selected ones,
        // joined by joinSkuIds.
        if (food != null && CollectionUtils2.isNotEmpty(food.packageGroupList)) {
            List<List<Sku>> packageSelections = new ArrayList<>();
            for (PackageGroup packageGroup : food.packageGroupList) {
                if (packageGroup != null && CollectionUtils2.isNotEmpty(packageGroup.getPackSkus())) {
                    packageSelections.add(packageGroup.getPackSkus());
                }
            }
            properties.put("sub_foodid", joinSkuIds(packageSelections));
        }
        UTTrackerUtil.trackExpo("exposure_food", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "packagewindow";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // Runs on every resume, so the selector models are rebuilt from each Sku's own selected
        // flag; selectedItems is not cleared here.
        refreshSelectors();
    }


    public void refreshSelectors() {
        if (shopFood == null || food == null) {
            return;
        }
        updateInfoLayout();

        // The list is cleared and refilled in place because the adapter holds no copy and reads
        // this same list.
        selectors.clear();
        if (food != null && CollectionUtils2.isNotEmpty(food.packageGroupList)) {
            for (PackageGroup packageGroup : food.packageGroupList) {
                SelectorItem selector = createSelector(packageGroup);
                selectors.add(selector);
            }
        }
        // The button state is computed from the freshly built selectors before the adapter
        // redraws.
        updateSubmitButton();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateInfoLayout() {
        infoLayout.setData(createInfoModel(shopFood, food));
    }

    private SetMealSelector.SelectorItem createSelector(PackageGroup packageGroup) {

        SelectorItem selector = new SelectorItem();
        selector.name = packageGroup.getName();
        selector.subName = packageGroup.getSubName();
        selector.expanded = true;
        // A positive select count becomes the limit; zero or negative stores -1. Only a count of
        // exactly 1 makes the group single-select, so a count of 2 gives maxCount 2 with
        // multi-select, and 0 gives -1 with multi-select.
        selector.maxCount = packageGroup.getSelectCount() > 0 ? packageGroup.getSelectCount() : -1;
        selector.singleSelect = packageGroup.getSelectCount() == 1;
        selector.setMeal = packageGroup;
        selector.selectionListener = new SetMealSelectionListener(packageGroup);
        selector.items = new ArrayList<>();

        if (CollectionUtils2.isNotEmpty(packageGroup.getPackSkus())) {
            // If any SKU in the group has a non-blank picture, every item in that group gets
            // showImage true; otherwise all get false, overriding the true set in createItemModel.
            boolean hasImage = false;
            for (Sku sku : packageGroup.getPackSkus()) {
                ItemModel itemModel = createItemModel(sku);
                selector.items.add(itemModel);
                if (StringUtils2.isNotBlank(sku.getPicture())) {
                    hasImage = true;
                }
            }
            for (ItemModel itemModel : selector.items) {
                itemModel.showImage = hasImage;
            }
        }

        return selector;
    }

    private ItemModel createItemModel(Sku sku) {
        ItemModel item = new ItemModel();
        item.imageUrl = sku.getPicture();
        item.text = sku.getName();
        item.setShowImage(true);
        item.checked = true;
        // The initial checked state comes from the SKU's own selected flag.
        item.setChecked(sku.isSelected());
        item.food = sku;
        return item;
    }

    private InfoModel createInfoModel(Food shopFood, CartFood cartFood) {
        InfoModel info = new InfoModel();
        // Falls back to the food's plain image URL when the selected logo is empty.
        info.imageUrl = shopFood.getSelectedFoodLogo();
        if (StringUtils2.isEmpty(info.imageUrl)) {
            info.imageUrl = shopFood.getImageUrl();
        }
        info.title = cartFood.getName();
        // The subtitle is built only after some group has reported a selection; the "已选："
        // (selected) prefix is added only when the joined names are not empty.
        if (!CollectionUtils2.isEmpty(selectedItems)) {
            List<Sku> selectedSkus = new ArrayList<>();
            List<List<Sku>> selection = buildPackageSelections();
            for (List<Sku> skus : selection) {
                if (skus != null) {
                    selectedSkus.addAll(skus);
                }
            }
            info.subTitle = SetMealTextUtils.joinNames(selectedSkus);
            if (StringUtils2.isNotEmpty(info.subTitle)) {
                info.subTitle = "已选：" + info.subTitle;
            }
        }

        // The caller passes the spec food, which is a FoodItem2, so this cast holds for the calls
        // made in this class.
        info.price = PriceFormatter.formatPrice((FoodItem2) cartFood, 12, 18);
        return info;
    }

    private void setupPeekHeight() {
        ViewParent viewParent = rootView.getParent();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) viewParent);
        // Sets the collapsed height of the sheet to 504dp, converted to pixels for the device
        // density.
        behavior.setPeekHeight(DensityUtils.dp2px(504.0f));
    }

    private void putSelectedItems(PackageGroup packageGroup, List<ItemModel> itemModels) {
        selectedItems.put(packageGroup, itemModels);
    }

    private void updateSubmitButton() {
        submitButton.setEnabled(computeSubmitEnabled());
    }

    // Enabled only when at least one group was checked and every checked group satisfies its selection rule
    private boolean computeSubmitEnabled() {
        boolean enabled = false;
        for (SelectorItem selector : selectors) {
            if (selector.setMeal != null) {
                List<ItemModel> items = selectedItems.get(selector.setMeal);
                if (selector.setMeal.isRequired()) {
                    // A required group fails when it has no selection or fewer items than its
                    // select count. For example, select count 2 with one item checked returns
                    // false. An optional group may be left empty but fails when partly filled,
                    // such as 1 of 2. Every selector that passes sets enabled, so an empty
                    // selectors list gives false.
                    if (CollectionUtils2.isEmpty(items) || !(CollectionUtils2.size(items) >= selector.setMeal.getSelectCount())) {
                        return false;
                    }
                } else {
                    if (!CollectionUtils2.isEmpty(items) && CollectionUtils2.size(items) < selector.setMeal.getSelectCount()) {
                        return false;
                    }
                }
                enabled = true;
            }
        }
        return enabled;
    }

    public void trackSelectorClick(SetMealSelector.ItemHolder holder) {
        Map<String, String> properties = new ArrayMap<>();
        properties.put("shopid", food.getShopId());
        properties.put("foodid", food.getId());
        // sub_foodid is added only when the holder has a view and its item carries a SKU; the spm
        // d value is the holder's position plus one, so the first item reports "1".
        if (holder.getView() != null && holder.getItem().food != null) {
            properties.put("sub_foodid", String.valueOf(holder.getItem().food.getSkuId()));
        }
        UTTrackerUtil.trackClick(holder.getView(), "click_food", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "packagewindow";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(holder.getPosition() + 1);
            }
        });
    }

    private void trackBuyClick(List<List<Sku>> packageSelections) {
        Map<String, String> properties = new ArrayMap<>();
        properties.put("shopid", food.getShopId());
        properties.put("foodid", food.getId());
        properties.put("sub_foodid", joinSkuIds(packageSelections));
        UTTrackerUtil.trackClick(submitButton, "click_buy", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "packagewindow";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Joins the skuIds of all groups in order, with "、" between entries and none before the first.
     * Example: [[1, 2], [3]] gives "1、2、3", and an empty list gives "".
     */
    private String joinSkuIds(List<List<Sku>> packageSelections) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (List<Sku> packageSelection : packageSelections) {
            for (Sku sku : packageSelection) {
                if (index != 0) {
                    builder.append("、");
                }
                builder.append(sku.getSkuId());
                index++;
            }
        }
        return builder.toString();
    }

    public class SetMealAdapter extends RecyclerView.Adapter<SetMealViewHolder> {

        private SetMealAdapter() {
        }

        @NonNull
        @Override
        public SetMealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SetMealViewHolder();
        }

        @Override
        public void onBindViewHolder(SetMealViewHolder holder, int position) {
            // The cast holds because SetMealViewHolder always builds its itemView as a
            // SetMealSelector.
            SetMealSelector setMealSelector = (SetMealSelector) holder.itemView;
            setMealSelector.setModel(selectors.get(position));
        }

        @Override
        public int getItemCount() {
            return selectors.size();
        }
    }

    public class SetMealViewHolder extends RecyclerView.ViewHolder {

        public SetMealViewHolder() {
            // Uses the enclosing fragment's context, so holders can only be created while the
            // fragment is attached.
            super(new SetMealSelector(getContext()));
        }

    }

    public class SetMealSelectionListener implements
            FlowSelector.SelectionListener<ItemModel, SetMealSelector.ItemHolder> {

        private PackageGroup packageGroup;

        public SetMealSelectionListener(PackageGroup packageGroup) {
            this.packageGroup = packageGroup;
        }

        @Override
        public void onSelectedChanged(SetMealSelector.ItemHolder holder, boolean checked) {
            // Keeps the view's selected state and the model's checked flag in step, then logs the
            // item click.
            holder.getView().setSelected(checked);
            if (holder.getItem() != null) {
                holder.getItem().setChecked(checked);
            }
            trackSelectorClick(holder);
        }

        @Override
        public void onSelectLimitReached(SetMealSelector.ItemHolder holder, SelectHelper.SelectEvent event) {
            if (event instanceof SelectHelper.SelectLimitEvent) {
                // The toast shows the limit carried by the event through the %d placeholder; other
                // kinds of limit event produce no message.
                Toast.makeText(getContext(), String.format("最多选%d样，请取消后再选", ((SelectHelper.SelectLimitEvent) event).getMaxSelectCount()), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onItemsSelected(List<ItemModel> selectedItems) {
            // The selection must be stored first, because the header and the submit button both
            // read selectedItems when they refresh.
            putSelectedItems(packageGroup, selectedItems);
            updateInfoLayout();
            updateSubmitButton();
        }
    }


}

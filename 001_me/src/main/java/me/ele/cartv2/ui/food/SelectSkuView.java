/*
 * Shows a panel for choosing the specs, attributes and ingredients of a SuperFood and adding the
 * chosen variant to the cart. setup converts the food into a MultiSpecs2Layout.Model, seeds a
 * SelectedFood from the values already marked selected, then builds one SkuDetailFlowSelector per
 * group and wires the add button. Each selection change goes through SelectedListener, which
 * rebuilds the SelectedFood, pushes it into mSuperFood and refreshes the food info and the
 * button's enabled state. The add button either posts a SelectFoodEvent or calls ServerCartManager
 * directly, depending on requestCode, and then notifies the close listener.
 */
package me.ele.cartv2.ui.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventCenter;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.cartv2.ui.food.skuselect.FoodInfoLayout;
import me.ele.cartv2.ui.food.skuselect.SkuDetailFlowSelector;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;

public class SelectSkuView extends RelativeLayout {

    private String TAG = "SelectSkuView";
    /**
     * Looked up once in init through ServiceLocator; used only when requestCode is -1.
     */
    protected me.ele.cart.ServerCartManager serverCartManager;
    protected SuperFood mSuperFood;
    protected CartV2ResponseData.Data.Shop.Theme theme;
    protected FoodInfoLayout mFoodInfoLayout;
    private LinearLayout mSelectorContainer;
    private MultiSpecs2Layout.Model mMultiSpecs2;
    private TextView mAddFoodButton;
    /**
     * -1 selects the direct server-cart path in addFood; any other value is forwarded inside a
     * SelectFoodEvent.
     */
    private int requestCode;
    protected String itemId;
    /**
     * Extra request parameters merged last into the direct add-to-cart call, so its keys override
     * the built-in ones.
     */
    private HashMap mCommodityDict;
    private HashMap userTrackMap;
    private OnCloseListener mOnCloseListener;
    /**
     * Rebuilt from scratch on every selection change; createItemModelBySpec reads it to decide
     * which spec buttons stay enabled.
     */
    private SelectedFood mSelectedFood;

    public SelectSkuView(Context context) {
        super(context);
        init();
    }

    public SelectSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SelectSkuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflation must come before the findViewById calls, so a subclass overriding inflateView must
     * supply a layout with the add, food_info and sku_selector_container ids.
     */
    private void init() {
        MistHelper.LogD(TAG, "init");
        serverCartManager = me.ele.base.ServiceLocator.get(me.ele.cart.ServerCartManager.class);
        inflateView();
        mAddFoodButton = (TextView) findViewById(R.id.add);
        mFoodInfoLayout = (FoodInfoLayout) findViewById(R.id.food_info);
        mSelectorContainer = (LinearLayout) findViewById(R.id.sku_selector_container);
    }

    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cart2_select_sku_view, this);
    }

    public void setup(SuperFood superFood,
                      String itemId,
                      CartV2ResponseData.Data.Shop.Theme shopTheme,
                      int requestCode) {
        // A null food or a TYPE_SET_MEAL_2 item leaves the view unpopulated, and the add button
        // gets no click listener.
        if (superFood == null) {
            return;
        }
        if (superFood.itemType == SuperFood.ItemType.TYPE_SET_MEAL_2.getIntValue()) {
            return;
        }
        // Parameters must be stored and the selection seeded before setupViews, because building
        // selectors reads both mMultiSpecs2 and mSelectedFood. The tracking map is passed as null
        // here.
        setParams(superFood,
                requestCode,
                itemId,
                null,
                shopTheme);
        setupViews();
    }

    public void setCommodityDict(HashMap commodityDict) {
        mCommodityDict = commodityDict;
    }


    public void setOnCloseListener(OnCloseListener closeListener) {
        this.mOnCloseListener = closeListener;
    }

    private void setParams(SuperFood superFood,
                           int requestCode,
                           String itemId,
                           HashMap userTrackMap,
                           CartV2ResponseData.Data.Shop.Theme theme) {
        this.mSuperFood = superFood;
        this.requestCode = requestCode;
        this.itemId = itemId;
        this.userTrackMap = userTrackMap;
        this.theme = theme;

        // Produces the spec, attr and ingredient-group lists that both the selection seeding and
        // the selector building iterate.
        mMultiSpecs2 = MultiSpecsConverter.convert(mSuperFood);

        updateSelectedFood();
    }

    private void setupViews() {
        setFoodInfo();

        List<SkuDetailFlowSelector.ItemModel> selectedItemModelList = updateSkuSelector();

        // The background drawable is chosen by enabled state, so enableAddFood and the selection
        // listener visibly grey the button out.
        ViewUtils.setBackground(mAddFoodButton, getAddButtonDrawable());
        mAddFoodButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Spec food and attributes are read at click time, so they reflect the latest
                // selection pushed in by SelectedListener.
                SpecFood specFood = mSuperFood.getSpecFood();
                HashSet<FoodAttr> selectedAttrs = mSuperFood.getSelectedAttrs();
                trackAddFoodButtonClick(v, mSuperFood, specFood);
                addFood(specFood, selectedAttrs);
                // Runs even when addFood returns early on a null spec food or attribute set.
                close(v);
            }
        });

        afterSetup(mSuperFood, selectedItemModelList);
    }

    protected void setFoodInfo() {
        mFoodInfoLayout.setTheme(theme);
        // Before any selection change the food itself is passed as the second argument; later
        // refreshes pass the selected spec food instead.
        mFoodInfoLayout.update(mSuperFood, mSuperFood);
    }

    private void close(View v) {
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose(v, null);
        }
    }

    private Drawable getAddButtonDrawable() {
        // Without a shop theme the shop's default drawable is used; the same fallback applies if
        // building the themed drawable throws, for example on an unparsable operationIconColor.
        if (theme == null) {
            return FoodThemeUtils.getAddButtonDrawable(mSuperFood.getShopId());
        }

        try {
            Drawable enableDrawable = getShapeDrawable(ColorUtils.parseColor(theme.operationIconColor));
            Drawable disEnableDrawable = getShapeDrawable(Color.LTGRAY);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable returns the first matching entry, so the disabled state must come
            // first; the empty state set that follows matches everything else.
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disEnableDrawable);
            stateListDrawable.addState(new int[]{}, enableDrawable);

            return stateListDrawable;
        } catch (Exception e) {
            return FoodThemeUtils.getAddButtonDrawable(mSuperFood.getShopId());
        }
    }

    private static GradientDrawable getShapeDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // A radius far beyond any button height gives fully rounded, pill-shaped ends whatever
        // size the button gets.
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(9999.0F));
        return gradientDrawable;
    }

    /**
     * Adds selectors in a fixed order (specs, then attributes, then ingredient groups) and
     * collects each selector's preselected items, which afterSetup receives.
     */
    private List<SkuDetailFlowSelector.ItemModel> updateSkuSelector() {
        List<SkuDetailFlowSelector.ItemModel> selected = new ArrayList<>();

        //规格
        for (MultiSpecsLayout.Model.SpecGroup spec : mMultiSpecs2.specs) {
            SkuDetailFlowSelector selector = createFlowSelector(
                    spec,
                    SkuDetailFlowSelector.ItemModel.Type.SPEC, null);
            selected.addAll(selector.getSelectedModelList());
            mSelectorContainer.addView(selector);
        }

        //属性
        for (MultiSpecsLayout.Model.SpecGroup spec : mMultiSpecs2.attrs) {
            SkuDetailFlowSelector selector = createFlowSelector(
                    spec,
                    SkuDetailFlowSelector.ItemModel.Type.ATTR,
                    null);
            selected.addAll(selector.getSelectedModelList());
            mSelectorContainer.addView(selector);
        }

        //配料
        for (MultiSpecs2Layout.Model.IngredientGroup ingGroup : mMultiSpecs2.ingredientGroups) {
            //配料分组下有且只有一个配料，才认为是有效的配料分组。
            if (ingGroup.ingredients == null || ingGroup.ingredients.isEmpty() || ingGroup.ingredients.size() != 1) {
                // Groups whose ingredients list is null or holds anything other than exactly one
                // spec group get no selector, matching getSpec, which also ignores them during
                // selection seeding.
                continue;
            }
            MultiSpecsLayout.Model.SpecGroup spec = ingGroup.ingredients.get(0);
            if (TextUtils.isEmpty(spec.name)) {
                // This writes the group name into the shared model, so the fallback name also
                // appears wherever that spec object is used later.
                spec.name = ingGroup.name;
            }
            SkuDetailFlowSelector selector = createFlowSelector(
                    spec,
                    SkuDetailFlowSelector.ItemModel.Type.INGREDIENT_GROUP, ingGroup);
            selected.addAll(selector.getSelectedModelList());
            mSelectorContainer.addView(selector);
        }

        return selected;
    }

    /**
     * Builds the header and the item buttons for one group; the ingredient group argument is null
     * for specs and attributes.
     */
    private SkuDetailFlowSelector createFlowSelector(MultiSpecsLayout.Model.SpecGroup spec,
                                                     SkuDetailFlowSelector.ItemModel.Type itemType,
                                                     MultiSpecs2Layout.Model.IngredientGroup ingredientGroup) {
        SkuDetailFlowSelector skuDetailFlowSelector = getSkuDetailFlowSelector();
        skuDetailFlowSelector.setTheme(theme);

        SkuDetailFlowSelector.DisplayModel displayModel;

        if (ingredientGroup instanceof FoodIngredientGroup) {
            FoodIngredientGroup groupItem = (FoodIngredientGroup) ingredientGroup;
            // Multi-select ingredient groups show their hint in full-width parentheses and pass
            // the select limit, which the selector enforces and reports through onSelectFailed.
            if (groupItem.multiSelect == true) {
                displayModel = SkuDetailFlowSelector.DisplayModel.create(spec.name, "（" + groupItem.hint + "）", groupItem.selectLimit);
            } else {
                displayModel = SkuDetailFlowSelector.DisplayModel.create(spec.name, null);
            }
        } else {
            displayModel = SkuDetailFlowSelector.DisplayModel.create(spec.name, null);
        }

        // Specs and attributes are always required; an ingredient group is required only if its
        // own flag is set.
        if (itemType == SkuDetailFlowSelector.ItemModel.Type.INGREDIENT_GROUP) {
            displayModel.required = ingredientGroup != null && ingredientGroup.required;
        } else {
            displayModel.required = true;
        }

        for (MultiSpecsLayout.Model.SpecGroup.SpecValue spec2 : spec.values) {
            SkuDetailFlowSelector.ItemModel itemDisplayModel = createItemModelBySpec(
                    spec,
                    itemType,
                    ingredientGroup,
                    spec2);
            displayModel.items.add(itemDisplayModel);
        }

        // Each selector gets its own listener from the overridable factory, and all of them write
        // into this view's shared state.
        displayModel.onSelectedChangeListener = getOnSelectedChangeListener();
        skuDetailFlowSelector.setModel(displayModel);

        return skuDetailFlowSelector;
    }

    protected SkuDetailFlowSelector.OnSelectedChangeListener getOnSelectedChangeListener() {
        return new SelectedListener();
    }

    protected SkuDetailFlowSelector getSkuDetailFlowSelector() {
        return new SkuDetailFlowSelector(getContext());
    }

    /**
     * Only spec and attribute items can be disabled; ingredient items are always enabled.
     */
    private SkuDetailFlowSelector.ItemModel createItemModelBySpec(MultiSpecsLayout.Model.SpecGroup spec,
                                                                  SkuDetailFlowSelector.ItemModel.Type itemType,
                                                                  MultiSpecs2Layout.Model.IngredientGroup ingredientGroup,
                                                                  MultiSpecsLayout.Model.SpecGroup.SpecValue spec2) {
        boolean enabled = true;
        if (itemType == SkuDetailFlowSelector.ItemModel.Type.SPEC) {
            // The current selections are copied, and this group's value is replaced, to test the
            // combination the user would get. Example: with {size: large, temp: hot} selected,
            // testing size=small checks {size: small, temp: hot} without touching mSelectedFood.
            Map<String, MultiSpecsLayout.Model.SpecGroup.SpecValue> selectedSpecs = new HashMap<>(mSelectedFood.getSpecs());
            selectedSpecs.put(spec.name, spec2);
            enabled = isFoodCanPurchaseEnable(selectedSpecs);
        } else if (itemType == SkuDetailFlowSelector.ItemModel.Type.ATTR) {
            // Attribute values that are not AttrValue instances stay enabled.
            if (spec2 instanceof MultiSpecsConverter.AttrValue) {
                enabled = ((MultiSpecsConverter.AttrValue) spec2).enabled;
            }
        }

        return new SkuDetailFlowSelector.ItemModel(
                itemType,
                ingredientGroup,
                spec,
                spec2,
                enabled);
    }

    /**
     * Order matters only for readability: specs, attributes and ingredients are written into
     * separate parts of the fresh SelectedFood.
     */
    private void updateSelectedFood() {
        mSelectedFood = new SelectedFood();

        updateSelectSpecs();
        updateSelectAttrs();
        updateSelectIngredients();
    }

    private void updateSelectSpecs() {
        for (MultiSpecsLayout.Model.SpecGroup spec : mMultiSpecs2.specs) {
            // A null entry is written first so every spec group has a key even when nothing valid
            // is selected.
            mSelectedFood.putSpec(spec.name, (MultiSpecsLayout.Model.SpecGroup.SpecValue) null);
            for (MultiSpecsLayout.Model.SpecGroup.SpecValue spec2 : spec.values) {
                Map<String, MultiSpecsLayout.Model.SpecGroup.SpecValue> selectedSpecs = new HashMap<>();
                selectedSpecs.put(spec.name, spec2);

                // Each value is checked alone, not combined with other groups; if several are
                // selected and purchasable, the last one in the list wins.
                if (spec2.selected && isFoodCanPurchaseEnable(selectedSpecs)) {
                    mSelectedFood.putSpec(spec.name, spec2);
                }
            }
        }
    }

    private void updateSelectAttrs() {
        for (MultiSpecsLayout.Model.SpecGroup spec : mMultiSpecs2.attrs) {
            // As with specs, each attribute group first gets a null entry; the last selected value
            // in the list replaces it.
            mSelectedFood.putAttr(spec.name, (MultiSpecsLayout.Model.SpecGroup.SpecValue) null);
            for (MultiSpecsLayout.Model.SpecGroup.SpecValue spec2 : spec.values) {
                if (spec2.selected) {
                    mSelectedFood.putAttr(spec.name, spec2);
                }
            }
        }
    }

    private void updateSelectIngredients() {
        for (MultiSpecs2Layout.Model.IngredientGroup group : mMultiSpecs2.ingredientGroups) {
            // Only a FoodIngredientGroup with multiSelect set collects several values; every other
            // group, including non-Food groups, is treated as single-select.
            if (group instanceof FoodIngredientGroup) {
                FoodIngredientGroup ingredient = (FoodIngredientGroup) group;
                if (ingredient.multiSelect) {
                    updateMultiSelectIngredient(group);
                    continue;
                }
            }

            updateSingleSelectIngredient(group);
        }
    }

    /**
     * Overridable so subclasses can change which spec combinations count as purchasable.
     */
    protected boolean isFoodCanPurchaseEnable(Map<String, MultiSpecsLayout.Model.SpecGroup.SpecValue> selectedSpecs) {
        return me.ele.cartv2.ui.food.skuselect.PurchaseChecker.canPurchase(mSuperFood, selectedSpecs);
    }

    private void updateSingleSelectIngredient(MultiSpecs2Layout.Model.IngredientGroup group) {
        MultiSpecsLayout.Model.SpecGroup spec = getSpec(group);
        if (spec == null) {
            return;
        }
        // A required group gets a null entry even with nothing chosen, while an optional group
        // with no choice gets no entry at all.
        if (group.required) {
            mSelectedFood.putIngredient(group.name, (Map<String, MultiSpecsLayout.Model.SpecGroup.SpecValue>) null);
        }

        Map<String, MultiSpecsLayout.Model.SpecGroup.SpecValue> map = new HashMap<>();
        // All values share the key spec.name, so if several are selected only the last one is
        // kept.
        for (MultiSpecsLayout.Model.SpecGroup.SpecValue spec2 : spec.values) {
            if (spec2.selected) {
                map.put(spec.name, spec2);
            }
        }

        if (!map.isEmpty()) {
            mSelectedFood.putIngredient(group.name, map);
        }
    }

    private void updateMultiSelectIngredient(MultiSpecs2Layout.Model.IngredientGroup group) {
        MultiSpecsLayout.Model.SpecGroup spec = getSpec(group);
        if (spec == null) {
            return;
        }
        if (group.required) {
            mSelectedFood.putMultiIngredient(group.name, (Map<String, List<MultiSpecsLayout.Model.SpecGroup.SpecValue>>) null);
        }

        Map<String, List<MultiSpecsLayout.Model.SpecGroup.SpecValue>> map = new HashMap<>();
        List<MultiSpecsLayout.Model.SpecGroup.SpecValue> list = null;
        // Keeps every selected value in list order; the list stays null when nothing is selected,
        // so no entry is added for optional groups.
        for (MultiSpecsLayout.Model.SpecGroup.SpecValue spec2 : spec.values) {
            if (!spec2.selected) {
                continue;
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(spec2);
        }
        if (list != null && !list.isEmpty()) {
            map.put(spec.name, list);
        }

        if (!map.isEmpty()) {
            mSelectedFood.putMultiIngredient(group.name, map);
        }
    }

    /**
     * Returns null unless the group holds exactly one spec group, the same rule updateSkuSelector
     * applies.
     */
    private MultiSpecsLayout.Model.SpecGroup getSpec(MultiSpecs2Layout.Model.IngredientGroup ingredientGroup) {
        if (ingredientGroup.ingredients == null || ingredientGroup.ingredients.size() != 1) {
            return null;
        }

        return ingredientGroup.ingredients.get(0);
    }

    private void addFood(SpecFood specFood, HashSet<FoodAttr> selectedAttrs) {
        if (specFood == null || selectedAttrs == null) {
            return;
        }

        // With a request code the add is delegated through EventCenter to whoever listens for
        // SelectFoodEvent; nothing is sent to the server from here.
        if (requestCode != -1) {
            SelectFoodEvent selectFoodEvent = new SelectFoodEvent(specFood,
                    selectedAttrs,
                    mSuperFood.getSelectedIngredientDetails(),
                    getStep());
            selectFoodEvent.setShopId(mSuperFood.getShopId());
            selectFoodEvent.setRequestCode(requestCode);
            selectFoodEvent.setSuperFood(mSuperFood);
            selectFoodEvent.setSpecs(mSuperFood.getSelectedSpecs());
            selectFoodEvent.setItemId(itemId);
            selectFoodEvent.setFoodType(0);
            EventCenter.getInstance().post(selectFoodEvent);

        } else {
            // This path always uses the first spec food for skuId and id, whatever spec was
            // selected.
            final HashMap<String, Object> params = new HashMap<>();
            params.put("step", getStep());
            params.put("skuId", mSuperFood.getSpecFoods().get(0).getSkuId());
            params.put("id", mSuperFood.getFoodId());
            params.put("attrs", selectedAttrs);
            params.put("ingredients", mSuperFood.getSelectedIngredientDetails());
            params.put("specs", mSuperFood.getSelectedSpecs());
            params.put("foodType", 0);
            params.put("itemId", itemId);
            // This second put replaces the earlier id, so the value sent is the first spec food's
            // food id.
            params.put("id", mSuperFood.getSpecFoods().get(0).getFoodId());
            if (mCommodityDict != null) {
                // Merged last, so any key in the commodity dictionary overrides the values set
                // above.
                params.putAll(mCommodityDict);
            }

            serverCartManager.addFood(mSuperFood.getShopId(),
                    params,
                    getContext(),
                    null,
                    null);
        }
    }

    /**
     * Nothing is tracked when no spec food is selected.
     */
    private void trackAddFoodButtonClick(View v, SuperFood superFood, SpecFood specFood) {
        if (specFood != null) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("item_id", itemId);
            properties.put("skuid", specFood.getSkuId());
            properties.put("packageId", specFood.getPackageId());
            properties.put("tbPackageId", specFood.getTbPackageId());
            properties.put("entitytype", "sku");
            if (userTrackMap != null) {
                properties.putAll(userTrackMap);
            }

            UTTrackerUtil.trackClick(v, "buy_mulskuwindow", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "mulskuwindow";
                }

                @Override
                public String getSpmd() {
                    // The spmd is the 1-based position of the chosen spec food, for example "2"
                    // for the second SKU; a spec food not found in the list gives "0".
                    return String.valueOf(superFood.getSpecFoods().indexOf(specFood) + 1);
                }
            });
        }
    }

    /**
     * Sends one exposure event per spec food, numbering them from 1 in list order through the
     * captured finalIndex.
     */
    private void trackExposure() {
        if (mSuperFood == null || mSuperFood.getSpecFoods() == null) {
            return;
        }
        int index = 0;

        for (final SpecFood specFood : mSuperFood.getSpecFoods()) {
            final Map<String, Object> properties = new HashMap<>();
            properties.put("skuid", specFood.getSkuId());
            properties.put("item_id", itemId);
            properties.put("entitytype", "sku");
            if (userTrackMap != null) {
                properties.putAll(userTrackMap);
            }

            final int finalIndex = index;
            UTTrackerUtil.trackExpo("exposure_mulskuwindow", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "mulskuwindow";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(finalIndex + 1);
                }
            });
            index++;

        }
    }


    /**
     * The spmd comes from the position of the currently selected spec food, not from the index
     * passed in.
     */
    private void trackClick(int selectedIndex) {
        final SpecFood specFood = mSuperFood.getSpecFood();
        if (specFood == null) {
            return;
        }

        final Map<String, Object> properties = new HashMap<>();
        properties.put("skuid", specFood.getSkuId());
        properties.put("item_id", itemId);
        properties.put("entitytype", "sku");
        if (userTrackMap != null) {
            properties.putAll(userTrackMap);
        }

        UTTrackerUtil.trackClick("click_mulskuwindow", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "mulskuwindow";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(mSuperFood.getSpecFoods().indexOf(specFood) + 1);
            }
        });
    }

    /**
     * Lets the host override the enabled state that SelectedListener sets after each change.
     */
    public void enableAddFood(boolean enabled) {
        mAddFoodButton.setEnabled(enabled);
    }

    /**
     * Hook for subclasses, called once after the selectors are built, with the items that were
     * preselected.
     */
    protected void afterSetup(SuperFood mSuperFood,
                              List<SkuDetailFlowSelector.ItemModel> selectedItemList) {
    }

    /**
     * Quantity step sent with every add, both in the event and in the direct request.
     */
    protected int getStep() {
        return 1;
    }

    /**
     * Shared by every selector in this view and keeps the model values, SelectedFood and add
     * button in step.
     */
    public class SelectedListener implements SkuDetailFlowSelector.OnSelectedChangeListener {
        protected SelectedListener() {
        }

        @Override
        public void onItemSelected(SkuDetailFlowSelector.ItemHolder horizontalGridView, int position, boolean isSelected) {
            if (horizontalGridView != null && horizontalGridView.model != null) {
                // Writes the choice back into the model value, because updateSelectedFood rebuilds
                // the selection only from these selected flags.
                horizontalGridView.model.value.selected = isSelected;
            }
            SelectSkuView.this.trackClick(position);
        }

        @Override
        public void onSelectedChanged(List<SkuDetailFlowSelector.ItemModel> selectedItemList) {
            MistHelper.LogD(TAG, "onSelectedChanged");

            // Rebuild first, then push into the food, so getSpecFood and canSelectedPurchase below
            // see the new selection.
            updateSelectedFood();
            mSuperFood.setSelectedFood(mSelectedFood);
            mFoodInfoLayout.update(mSuperFood, mSuperFood.getSpecFood());

            boolean enabled = true;
            // The button stays enabled only if every food returned by getFoods can be purchased
            // with its selection; an empty list leaves it enabled.
            for (SuperFood food : mSuperFood.getFoods()) {
                if (!food.canSelectedPurchase()) {
                    enabled = false;
                    break;
                }
            }
            SelectSkuView.this.mAddFoodButton.setEnabled(enabled);
        }

        @Override
        public void onSelectFailed(SkuDetailFlowSelector.ItemHolder horizontalGridView, int position, SkuDetailFlowSelector.SelectFailure itemDisplayModel) {
            // Only the max-count failure produces feedback, a long toast naming the limit; other
            // failures are ignored.
            if (itemDisplayModel instanceof SkuDetailFlowSelector.MaxSelectCountFailure) {
                String text = String.format("最多选%d件哦", ((SkuDetailFlowSelector.MaxSelectCountFailure) itemDisplayModel).getMaxSelectCount());
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Shows a set-meal picker panel: a header with picture, title, chosen items and price, a scrolling
 * list with one selector per package group, and an add button. setup stores the food, shop, theme
 * and tracking data, then update logs an exposure event and rebuilds the header, the group models
 * and the button. Each group's SelectionListener writes that group's picks into mSelectedItems,
 * and the header text and button state are recomputed from that map. A click on the enabled button
 * gathers the picks in group order, sends them either as a SelectFoodEvent or straight to the cart
 * manager, logs a click and notifies the close listener.
 */
package me.ele.cartv2.ui.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartManager;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.cartv2.ui.food.setmeal.FlowSelector;
import me.ele.cartv2.ui.food.setmeal.SelectHelper;
import me.ele.cartv2.ui.food.setmeal.SetMealInfoLayout;
import me.ele.cartv2.ui.food.setmeal.SetMealItemView;
import me.ele.cartv2.ui.food.setmeal.SetMealSelector;
import me.ele.cartv2.ui.food.setmeal.SetMealTextUtils;
import me.ele.cartv2.ui.food.FoodDisplayUtils;
import me.ele.cartv2.ui.food.widget.MaxHeightRecyclerView;

/**
 * Subclasses can change the layout, item views and item models through the protected inflate,
 * getItemView and createSetMealItem methods, and can react through the empty afterSetup and
 * onSelectChange hooks.
 */
public class SelectSetMealView extends RelativeLayout {

    private SetMealInfoLayout mSetMealInfoLayout;
    private MaxHeightRecyclerView mRecyclerView;
    private ItemAdapter mAdapter;
    private TextView mAddView;

    /**
     * Rebuilt by every updateViews call and read by ItemAdapter, so each adapter position is the
     * index into this list.
     */
    protected ArrayList<SetMealSelector.GroupData> mSelectorModelArrayList = new ArrayList<>();
    /**
     * Keyed by PackageGroup through its equals and hashCode; updateViews never clears it, so picks
     * stored here outlast a rebuild of the group models.
     */
    private HashMap<PackageGroup, List<SetMealItemView.ItemData>> mSelectedItems = new HashMap<>();

    private OnCloseListener mOnCloseListener;
    protected CartManager serverCartManager;
    private SuperFood mSuperFood;
    protected SpecFood mSpecFood;
    private String mItemId;
    private ArrayList<String> mSkuIds;
    private CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo mTheme;
    /**
     * A value of -1 sends the add straight to serverCartManager; any other value posts a
     * SelectFoodEvent carrying this code.
     */
    private int mRequestCode;

    /**
     * Merged into the addToCart params last, so any of its keys replace step, skuId, id, foodType
     * or packageSubFoods.
     */
    private HashMap mCommodityDict;
    private String mRestaurantId;
    private Map mUserTrackMap;

    public SelectSetMealView(Context context) {
        super(context);
        init();
    }

    public SelectSetMealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectSetMealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SelectSetMealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /***
     * 套餐数据设置
     */
    public void setup(SuperFood superFood, String itemId, final String restaurantId, ArrayList<String> skuIds
        , CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo theme, Map userTrackMap, int requestCode) {
        // The fields are assigned before update() because the tracking and view rebuild read them;
        // superFood must be non-null, since getSpecFood is called on it.
        mTheme = theme;
        mItemId = itemId;
        mSkuIds = skuIds;
        mSuperFood = superFood;
        mRequestCode = requestCode;
        mRestaurantId = restaurantId;
        mUserTrackMap = userTrackMap;
        mSpecFood = mSuperFood.getSpecFood();

        update();
        // Runs after update(), so an override sees views already built for the new data.
        afterSetup(superFood, itemId, restaurantId, skuIds, theme, userTrackMap, requestCode);
    }

    public void setCommodityDict(HashMap commodityDict) {
        mCommodityDict = commodityDict;
    }


    protected void afterSetup(SuperFood superFood, String itemId, String restaurantId, ArrayList<String> skuIds
        , CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo theme, Map userTrackMap, int requestCode) {

    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    /**
     * Called from every constructor after super(), so the field initializers of this class have
     * already run, but those of a subclass have not when an overridden inflate runs.
     */
    protected void init() {
        this.serverCartManager = ServiceLocator.get(CartManager.class);
        // Inflation must come first because the findViewById lookups below expect the layout's ids
        // to be present.
        inflate();

        mSetMealInfoLayout = (SetMealInfoLayout) findViewById(R.id.sp_select_set_meal_info_view);
        mRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.sp_select_set_meal_recycler_view);
        mAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAddView = (TextView) findViewById(R.id.sp_select_set_meal_add_view);
        // The add and the close happen only when canAddFood passes, so a click on a button in a
        // failing state does nothing.
        mAddView.setOnClickListener(v -> {
            if (canAddFood()) {
                addSetMeal();
                tryClosePanel(v);
            }

        });

    }

    protected void inflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.cart2_select_set_meal_view, this);
    }

    private void tryClosePanel(View v) {
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose(v, null);
        }
    }

    protected void addSetMeal() {
        addSetMeal(1);
    }

    /**
     * The step is clamped to at least 1, so 0 or -3 both add one set.
     */
    protected void addSetMeal(int step) {
        if (mSpecFood == null) {
            return;
        }
        if (step < 1) {
            step = 1;
        }
        // Empty when no group has a stored pick; in that case nothing is added, but the click is
        // still tracked below.
        List<List<SetMealExtra>> subFoods = getSelectedSubFoodList();
        if (mSpecFood != null && CollectionUtils.isNotEmpty(subFoods)) {

            // Both branches send foodType 7 and the same sub-food lists; they differ only in who
            // performs the add.
            if (mRequestCode != -1) {
                SelectFoodEvent event = new SelectFoodEvent();
                event.setSpecFood(mSpecFood);
                event.setShopId(mRestaurantId);
                event.setRequestCode(mRequestCode);
                event.step = step;
                event.setSubFoods(subFoods);
                event.setItemId(mItemId);
                event.setFoodType(7);
                EventBus2.getInstance().post(event);
            } else {
                Map params = new HashMap<>();
                params.put("step", step);
                params.put("skuId", mSpecFood.getSkuId());
                params.put("id", mSpecFood.getFoodId());
                params.put("foodType", 7);
                params.put("packageSubFoods", subFoods);
                if (mCommodityDict != null) {
                    params.putAll(mCommodityDict);
                }
                serverCartManager.addToCart(mRestaurantId, params, getContext(), null, null);
            }
        }
        trackClickBuy(subFoods);
    }

    /**
     * Builds one list per group in packageGroupList order and skips groups with no pack skus or no
     * stored picks. Within a group, the order follows getPackSkus and not the order of picking.
     * For example, packSkus [A, B, C] with picks [C, A] gives [A, C].
     */
    protected List<List<SetMealExtra>> getSelectedSubFoodList() {
        List<List<SetMealExtra>> dataList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(mSpecFood.packageGroupList)) {
            List<PackageGroup> packageGroupList = mSpecFood.packageGroupList;
            for (PackageGroup packageGroup : packageGroupList) {
                List<SetMealItemView.ItemData> itemDataList = mSelectedItems.get(packageGroup);
                if (packageGroup == null || CollectionUtils.isEmpty(packageGroup.getPackSkus())
                    || itemDataList == null || CollectionUtils.isEmpty(itemDataList)) {
                    continue;
                }
                List<SetMealExtra> subFoods = new ArrayList<>();
                for (SetMealExtra extra : packageGroup.getPackSkus()) {
                    if (extra == null) {
                        continue;
                    }
                    for (SetMealItemView.ItemData itemData : itemDataList) {
                        // Matching uses SetMealExtra.equals against each pick's extraInfo, so an
                        // extra that matches two picks is added twice.
                        if (extra.equals(itemData.extraInfo)) {
                            subFoods.add(itemData.extraInfo);
                        }
                    }
                }
                // A group whose picks match none of its pack skus still adds an empty list.
                dataList.add(subFoods);
            }
        }
        return dataList;
    }

    public void update() {
        trackUTExpo();
        updateViews();
    }


    /**
     * sub_skuid here joins every offered sub sku of every group, not the chosen ones;
     * mUserTrackMap is merged last, so its keys override shopid, skuid and sub_skuid.
     */
    public void trackUTExpo() {
        Map<String, String> params = new ArrayMap<>();

        if (mSuperFood != null) {
            params.put("shopid", mRestaurantId);
        }
        if (mSpecFood != null) {
            params.put("skuid", mSpecFood.getId());
        }

        if (mSpecFood != null && CollectionUtils.isNotEmpty(mSpecFood.packageGroupList)) {
            List<List<SetMealExtra>> dataList = new ArrayList<>();
            for (PackageGroup packageGroup : mSpecFood.packageGroupList) {
                if (packageGroup == null || !CollectionUtils.isNotEmpty(packageGroup.getPackSkus())) {
                    continue;
                }
                dataList.add(packageGroup.getPackSkus());
            }
            params.put("sub_skuid", connectSkuIdToString(dataList));
        }

        if (mUserTrackMap != null) {
            params.putAll(mUserTrackMap);
        }

        UTTrackerUtil.trackExpo("exposure_packagewindow", params, new UTTrackerUtil.SpmProvider() {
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
     * Does nothing until setup has supplied both foods. The item selection shown comes from each
     * extra's isSelected flag, while the button state comes from the picks already stored in
     * mSelectedItems.
     */
    public void updateViews() {
        if (mSuperFood == null || mSpecFood == null) {
            return;
        }

        updateInfoLayout();
        mSelectorModelArrayList.clear();
        if (mSpecFood != null && CollectionUtils.isNotEmpty(mSpecFood.packageGroupList)) {
            List<PackageGroup> packageGroupList = mSpecFood.packageGroupList;
            for (PackageGroup packageGroup : packageGroupList) {
                SetMealSelector.GroupData groupData = createGroupModel(packageGroup);
                mSelectorModelArrayList.add(groupData);
            }
        }
        // Must follow the list rebuild because canAddFood walks mSelectorModelArrayList.
        updateAddView();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void updateInfoLayout() {
        mSetMealInfoLayout.setData(createSetMealInfoModel(mSuperFood, mSpecFood));
    }


    private SetMealSelector.GroupData createGroupModel(PackageGroup packageGroup) {
        SetMealSelector.GroupData groupData = new SetMealSelector.GroupData();
        groupData.name = packageGroup.getName();
        groupData.subName = packageGroup.getSubName();
        groupData.hasSelectType = packageGroup.getSelectType() != 0;
        // A positive select count becomes the group's maximum; zero or a negative count becomes
        // -1. singleSelect is set only when the count is exactly 1.
        groupData.maxSelectCount = packageGroup.getSelectCount() > 0 ? packageGroup.getSelectCount() : -1;
        groupData.singleSelect = packageGroup.getSelectCount() == 1;
        groupData.packageGroup = packageGroup;
        // Each group gets its own listener bound to its PackageGroup, so selection changes land
        // under that key in mSelectedItems.
        groupData.selectionCallback = new SelectionListener(packageGroup);
        groupData.items = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(packageGroup.getPackSkus())) {
            boolean showImage = false;
            for (SetMealExtra extra : packageGroup.getPackSkus()) {
                SetMealItemView.ItemData itemData = createSetMealItem(extra, packageGroup.getSelectCount());
                groupData.items.add(itemData);

                if (StringUtils2.isNotBlank(extra.getPicture())) {
                    showImage = true;
                }
            }
            // images are shown for every item once any item of the group has a picture
            for (SetMealItemView.ItemData d: groupData.items) {
                d.showImage = showImage;
            }
        }
        return groupData;
    }

    protected SetMealItemView.ItemData createSetMealItem(SetMealExtra extra, int selectCount) {
        SetMealItemView.ItemData itemData = new SetMealItemView.ItemData();
        itemData.imageUrl = extra.getPicture();
        itemData.title = extra.getName();
        itemData.setEnabled(true);
        // Items are highlighted only in groups whose select count is above 1.
        itemData.highlighted = selectCount > 1;
        itemData.marked = true;
        itemData.setSelected(extra.isSelected());
        itemData.extraInfo = extra;

        return itemData;
    }


    private SetMealInfoLayout.SetMealInfo createSetMealInfoModel(SuperFood superFood, SpecFood specFood) {
        SetMealInfoLayout.SetMealInfo info = new SetMealInfoLayout.SetMealInfo();
        info.imageUrl = superFood.getSelectedFoodLogo();
        // Falls back to the food's image URL when the selected-food logo is blank.
        if (StringUtils2.isBlank(info.imageUrl)) {
            info.imageUrl = superFood.getImageUrl();
        }
        info.title = superFood.getName();

        // 已选 XXX
        if (!CollectionUtils.isEmpty(mSelectedItems)) {
            // The subtitle is built only once some group has stored picks, and the prefix label is
            // added only when the built text is non-empty.
            List<SetMealExtra> selectedExtraList = new ArrayList<>();
            for (List<SetMealExtra> subFoods : getSelectedSubFoodList()) {
                if (subFoods != null) {
                    selectedExtraList.addAll(subFoods);
                }
            }
            info.subTitle = SetMealTextUtils.buildSelectedText(selectedExtraList);

            if (StringUtils2.isNotEmpty(info.subTitle)) {
                info.subTitle = "已选：" + info.subTitle;
            }
        }

        String prefixText = specFood.prefixText;

        if (!TextUtils.isEmpty(prefixText)) {
            SpannableString prefixString = new SpannableString(prefixText);
            // Needs specFood.getTheme() to be non-null whenever prefixText is set; an empty text
            // color falls back to the literal string on the next line.
            String color = specFood.getTheme().getTextColor();
            color = TextUtils.isEmpty(color) ? "FE5339" : color;
            // The true flag makes the size 12 dp rather than 12 px.
            prefixString.setSpan(
                new AbsoluteSizeSpan(12, true), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            prefixString.setSpan(
                new ForegroundColorSpan(ColorUtils.parseColor(color)), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            info.prefix = prefixString;
        }

        info.price = FoodDisplayUtils.buildPriceText(specFood, 12, 21);

        return info;
    }

    private void updateSelection(PackageGroup packageGroup, List<SetMealItemView.ItemData> selectedList) {
        // Replaces the group's earlier list wholesale with the list handed over by the selector.
        mSelectedItems.put(packageGroup, selectedList);
    }

    private void updateAddView() {
        mAddView.setEnabled(canAddFood());
        mAddView.setBackground(getAddButtonDrawable());
    }

    private Drawable getAddButtonDrawable() {
        // The fallback applies only when mTheme is null; a theme with a null operationIconColor
        // passes null to parseColor.
        String color = mTheme != null? mTheme.operationIconColor : "#02B6FD";
        Drawable d = getShapeDrawable(ColorUtils.parseColor(color));
        Drawable disableDrawable = getShapeDrawable(Color.LTGRAY);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the disabled entry must come
        // before the empty state set, which matches every state.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[]{}, d);
        return drawable;
    }

    private static GradientDrawable getShapeDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable limits the radius to half the shorter side, so this very large value
        // gives a button with fully rounded ends.
        drawable.setCornerRadius(DisplayUtils.dp2px(9999f));
        return drawable;
    }

    public int getTheme() {
        return R.style.SeetMealBottomSheetDialogTheme;
    }

    /**
     * Returns false when there are no groups, or when every group has a null packageGroup.
     * Otherwise the loop stops at the first failing group, so the result is true only if every
     * checked group passes. A required group needs a non-empty pick list with at least selectCount
     * picks. An optional group needs either no picks or at least selectCount picks. For example,
     * with selectCount 2, one pick fails in both kinds of group, and zero picks passes only in an
     * optional group.
     */
    private boolean canAddFood() {
        boolean canAdd = false;
        for (SetMealSelector.GroupData groupData : mSelectorModelArrayList) {
            if (groupData.packageGroup == null) {
                continue;
            }
            List<SetMealItemView.ItemData> itemDataList = mSelectedItems.get(groupData.packageGroup);
            canAdd = groupData.packageGroup.isRequired()
                ? CollectionUtils.isNotEmpty(itemDataList) && CollectionUtils.size(itemDataList) >= groupData.packageGroup.getSelectCount()
                : CollectionUtils.isEmpty(itemDataList) || CollectionUtils.size(itemDataList) >= groupData.packageGroup.getSelectCount();
            if (!canAdd) {
                break;
            }
        }
        return canAdd;
    }


    /**
     * Unlike the exposure event, sub_skuid here holds only the chosen sub skus, as gathered by
     * getSelectedSubFoodList.
     */
    private void trackClickBuy(List<List<SetMealExtra>> subFoods) {
        Map<String, String> params = new ArrayMap<>();

        params.put("shopid", mRestaurantId);
        params.put("skuid", mSpecFood.getSkuId());
        params.put("buy", "1");
        // 选中的套餐子项的skuid
        params.put("sub_skuid", connectSkuIdToString(subFoods));
        if (mUserTrackMap != null) {
            params.putAll(mUserTrackMap);
        }

        UTTrackerUtil.trackClick(mAddView, "click_packagewindow", params, new UTTrackerUtil.SpmProvider() {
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
     * Flattens every list and puts "、" before each sku id except the first one overall, so [[a,
     * b], [c]] gives "a、b、c" and empty inner lists add nothing.
     */
    private String connectSkuIdToString(List<List<SetMealExtra>> dataList) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (List<SetMealExtra> subFoods : dataList) {
            for (SetMealExtra extra : subFoods) {
                if (index != 0) {
                    builder.append("、");
                }
                builder.append(extra.getSkuId());
                index++;
            }
        }
        return builder.toString();
    }

    /**
     * Called last in onSelectionChanged, after the map, header and button are already up to date.
     */
    protected void onSelectChange(List<SetMealItemView.ItemData> selectedList) {

    }

    /**
     * The result must be a SetMealSelector or a subclass of it, because onBindViewHolder casts
     * itemView to that type.
     */
    protected View getItemView() {
        SetMealSelector setMealSelector = new SetMealSelector(getContext());

        return setMealSelector;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Every holder gets a fresh view from getItemView; the adapter uses a single view type.
         */
        ItemViewHolder() {
            super(getItemView());
        }
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private ItemAdapter() {
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder();
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            ((SetMealSelector) holder.itemView).setModel(mSelectorModelArrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return mSelectorModelArrayList.size();
        }
    }

    public class SelectionListener implements FlowSelector.SelectionCallback<SetMealSelector.ItemViewHolder> {

        private PackageGroup packageGroup;

        public SelectionListener(PackageGroup packageGroup) {
            this.packageGroup = packageGroup;
        }

        @Override
        public void setItemSelected(SetMealSelector.ItemViewHolder holder, boolean selected) {
            if (holder == null) {
                return;
            }
            View view = holder.getView();
            if (view == null) {
                return;
            }
            view.setSelected(selected);
            SetMealItemView.ItemData itemData = holder.getItemData();
            if (itemData == null) {
                return;
            }
            itemData.setSelected(selected);
        }

        @Override
        public void showMaxSelectToast(SetMealSelector.ItemViewHolder holder, SelectHelper.SelectCallback callback) {
            // The toast appears only for the MaxSelectLimit callback, and its message shows that
            // limit's maximum count.
            if (callback instanceof SelectHelper.MaxSelectLimit) {
                Toast.makeText(getContext(), String.format(Locale.getDefault(),"最多选%d样，请取消后再选", ((SelectHelper.MaxSelectLimit) callback).getMaxSelectCount()), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSelectionChanged(List selectedItems) {
            updateSelection(packageGroup, selectedItems);
            updateInfoLayout();
            updateAddView();
            onSelectChange(selectedItems);
        }
    }
}

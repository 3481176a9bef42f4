/*
 * Feeds a RecyclerView with a flat list of row items: shop rows wrapped from Shop2, tag rows of
 * food categories, a spacer row, and loading or empty placeholders. appendShops, replaceShops and
 * setLoading rebuild the list and notify the view. getItemViewType maps each item class to a
 * number from 1 to 5, which onCreateViewHolder turns back into a holder. onBindViewHolder binds
 * the row and records each shop's position for exposure tracking. On the home page type,
 * appendShops also inserts tag rows at fixed list positions, filled from slices of the food
 * categories set beforehand.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.PageTrackParams;
import me.ele.cart.CartManager;
import me.ele.components.recyclerview.ItemInfoProvider;
import me.ele.shopping.biz.model.HotWord;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.TipMessage;
import me.ele.shopping.ui.common.cell.SpaceViewHolder;
import me.ele.shopping.ui.common.items.SpaceItem;
import me.ele.shopping.ui.holderfeedback.FeedbackAdapter;
import me.ele.shopping.ui.home.cell.DynamicTagViewHolder;
import me.ele.shopping.ui.home.cell.HomeNoShopCell;
import me.ele.shopping.ui.home.cell.NoFilteredShopsCell;
import me.ele.shopping.utils.EntryStatsHelper;
import me.ele.shopping.utils.PriceDisplayable;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.utils.UniqueList;
import me.ele.shopping.utils.Validatable;

public class HomeFeedAdapter extends FeedbackAdapter implements ItemInfoProvider {

    /**
     * Absolute list indices for tag rows; each tag row carries one or two groups of GROUP_SIZE
     * categories.
     */
    private static final int FIRST_INSERT_POSITION = 25;
    private static final int SECOND_INSERT_POSITION = 41;
    private static final int GROUP_SIZE = 3;

    private List<Integer> cartPositions = new LinkedList<>();
    private List<HotWord> foodCategories;
    private TipMessage header;
    /**
     * Counts shops received, not rows; tag and spacer rows are not included.
     */
    private int totalCount;

    /**
     * Last bound position of each shop, filled during binding and reset by replaceShops or
     * clearPositionMap.
     */
    private Map<ShopExposureTracker.ExposureItem, Integer> positionByKey = new LinkedHashMap<>();

    protected String trackingId = "";

    private List<PriceDisplayable> items = new UniqueList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers must match getItemViewType; an unknown number yields null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = DynamicTagViewHolder.create(parent);
                break;
            case 2:
                viewHolder = ShopViewHolder.create(parent, getPageType(), trackingId);
                break;
            case 3:
                viewHolder = SpaceViewHolder.create(parent);
                break;
            case 4:
                viewHolder = NoFilteredShopsCell.create(parent);
                break;
            case 5:
                viewHolder = HomeNoShopCell.create(parent);
                break;
        }
        return viewHolder;
    }

    protected ShopViewHolder.ShopSource getPageType() {
        // Only the exact HomeFeedAdapter class gets HOME; any subclass that does not override this
        // throws, and both appendShops and shop holder creation call it.
        if (TextUtils.equals(getClass().getName(), HomeFeedAdapter.class.getName())) {
            return ShopViewHolder.ShopSource.HOME;
        } else {
            throw new RuntimeException("extended class has to overwrite this getCurrentPage method");
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ShopViewHolder) {
            Shop2 shop = ((ShopItem) getItem(position)).getShop();
            // LinkedHashMap keeps first-insertion order, so rebinding a shop updates its position
            // without reordering the map.
            positionByKey.put(ShopExposureTracker.toExposureItem(shop), position);
            ShopViewHolder viewHolder = (ShopViewHolder) holder;
            viewHolder.bind(shop, position, isFeedbackEnabled() ? attachListener : null);
            viewHolder.setRankId(trackingId);
            viewHolder.trackDiscountFoodsExposure();
            viewHolder.setShopId(shop.getId());
            // Exposure uses a one-based rank, so position 0 is reported as 1.
            EntryStatsHelper.exposeView(holder.itemView, PageTrackParams.of("\u9644\u8fd1\u5546\u5bb6", String.valueOf(position + 1)));
        } else if (holder instanceof DynamicTagViewHolder) {
            DynamicTagViewHolder viewHolder = (DynamicTagViewHolder) holder;
            DynamicTagItem item = (DynamicTagItem) getItem(position);
            viewHolder.bind(item.getFoodCategories(), item.getHeaderInfo());
        } else if (holder instanceof SpaceViewHolder) {
            ((SpaceViewHolder) holder).bind((SpaceItem) getItem(position));
        } else if (holder instanceof NoFilteredShopsCell) {
            ((NoFilteredShopsCell) holder).bind((LoadingItem) getItem(position));
        } else if (holder instanceof HomeNoShopCell) {
            ((HomeNoShopCell) holder).bind((EmptyStateItem) getItem(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // With no payloads this is a full bind; otherwise only List payloads on shop rows are
        // applied, as recommendations.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof ShopViewHolder) {
                try {
                    for (Object payload : payloads) {
                        if (payload instanceof List) {
                            List shops = (List) payload;
                            ((ShopViewHolder) holder).setRecommendations(shops, null);
                        }
                    }
                } catch (Exception ex) {
                    // A bad payload is logged to Crashlytics instead of crashing the list.
                    Crashlytics.logException(ex);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        Object item = getItem(position);
        if (item instanceof ShopItem) {
            itemType = 2;
        } else if (item instanceof DynamicTagItem) {
            itemType = 1;
        } else if (item instanceof MinimumShopsItem) {
            itemType = 3;
        } else if (item instanceof LoadingItem) {
            itemType = 4;
        } else if (item instanceof EmptyStateItem) {
            itemType = 5;
        } else {
            // Any item class not listed above throws here.
            throw new RuntimeException("Unknown item type.");
        }

        return itemType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Linear scan that returns the first shop whose id matches, paired with its index, or null; id
     * must be non-null because equals is called on it.
     */
    public Pair<Shop2, Integer> findShopPosition(String id) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            PriceDisplayable item = items.get(i);
            if (item instanceof ShopItem) {
                Shop2 shop = ((ShopItem) item).getShop();
                if (id.equals(shop.getId())) {
                    return new Pair<>(shop, i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the categories for a tag row at pos, or null for any other pos or when there are too
     * few categories. At 25 it takes the first 3 when 3 to 5 exist, else the first 6. At 41 it
     * needs at least 9 and takes indices 6 to 8, or 6 to 11 once there are 12 or more. Example:
     * with 10 categories, pos 25 gets indices 0 to 5 and pos 41 gets 6 to 8. Each non-null slice
     * holds 3 or 6 items, inside the range DynamicTagItem.isValid accepts.
     */
    private List<HotWord> getInsertSlice(int pos) {
        int size = CollectionUtils.size(foodCategories);
        List<HotWord> container = null;
        if (pos == FIRST_INSERT_POSITION) {
            if (size >= GROUP_SIZE) {
                container = size < 2 * GROUP_SIZE ? foodCategories.subList(0, GROUP_SIZE) : foodCategories.subList(0, 2 * GROUP_SIZE);
            }
        } else if (pos == SECOND_INSERT_POSITION) {
            if (size >= 3 * GROUP_SIZE) {
                container = size < 4 * GROUP_SIZE ? foodCategories.subList(2 * GROUP_SIZE, 3 * GROUP_SIZE) : foodCategories.subList(2 * GROUP_SIZE, 4 * GROUP_SIZE);
            }
        }
        return container;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setFoodCategories(List<HotWord> foodCategories) {
        this.foodCategories = foodCategories;
    }

    public void setHeader(TipMessage header) {
        this.header = header;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Map<ShopExposureTracker.ExposureItem, Integer> getPositionByKey() {
        return positionByKey;
    }

    public void clearPositionMap() {
        positionByKey.clear();
    }

    /**
     * Rebuilds and returns the same shared list on each call, so a caller's earlier result changes
     * too; it holds the indices of shop rows whose cart has at least one food.
     */
    public List<Integer> getCartPositions() {
        cartPositions.clear();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            PriceDisplayable item = items.get(i);
            if (item instanceof ShopItem) {
                Shop2 shop = ((ShopItem) item).getShop();
                if (CartManager.getInstance().getShopCart(shop.getId()).quantityOfAllFoods() > 0) {
                    cartPositions.add(i);
                }
            }
        }
        return cartPositions;
    }

    public void appendShops(List<Shop2> shops) {
        int count = CollectionUtils.size(shops);
        totalCount += count;
        // count is reused: first it is the number of new shops added to totalCount, then the old
        // row count, which is where the inserted range starts.
        count = getItemCount();
        List<PriceDisplayable> wraps = wrapShops(shops);
        items.addAll(wraps);
        if (getPageType() == ShopViewHolder.ShopSource.HOME) {
            int[] pos = {FIRST_INSERT_POSITION, SECOND_INSERT_POSITION};
            for (int i = 0; i < pos.length; i++) {
                try {
                    int value = pos[i];
                    // Adding i shifts the second index by the row the first insertion added,
                    // giving 25 and then 41 + 1 = 42. An index past the end throws under the List
                    // contract, and the catch drops that tag row. Example: starting empty, 30
                    // shops give 31 rows with a tag at 25, and index 42 is skipped.
                    int idx = value + i;
                    items.add(idx, new DynamicTagItem(getInsertSlice(value), header));
                } catch (Exception ex) {
                    // a tag row that cannot be inserted is skipped
                }
            }
        }
        // The range covers both the new shop rows and any tag rows inserted.
        notifyItemRangeInserted(count, items.size() - count);
    }

    public void replaceShops(List<Shop2> shops) {
        totalCount = CollectionUtils.size(shops);
        clearPositionMap();
        items.clear();
        items.addAll(wrapShops(shops));
        // A trailing 300 dp spacer row closes the list; replaceShops inserts no tag rows.
        items.add(new MinimumShopsItem(DisplayUtils.dp2px(300.0F)));
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with a single placeholder; totalCount and the position map are left as
     * they were.
     */
    public void setLoading(boolean showLoadingAnim) {
        items.clear();
        if (showLoadingAnim) {
            items.add(new LoadingItem());
        } else {
            items.add(new EmptyStateItem());
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, with no notification.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    private List<PriceDisplayable> wrapShops(List<Shop2> shops) {
        UniqueList<PriceDisplayable> items = new UniqueList<>();
        int size = CollectionUtils.size(shops);
        for (int i = 0; i < size; i++) {
            items.add(new ShopItem(shops.get(i)));
        }
        return items;
    }

    @Nullable
    protected <T extends PriceDisplayable> T getItem(int index) {
        if (index >= 0 && index < CollectionUtils.size(items)) {
            return (T) items.get(index);
        }
        return null;
    }

    /**
     * Tag row; equality and hash use only the category list, so two rows with equal slices compare
     * equal.
     */
    public class DynamicTagItem implements Validatable {

        private List<HotWord> foodCategories;
        private TipMessage headerInfo;

        public DynamicTagItem(List<HotWord> foodCategories, TipMessage headerInfo) {
            this.foodCategories = foodCategories;
            this.headerInfo = headerInfo;
        }

        public List<HotWord> getFoodCategories() {
            return foodCategories;
        }

        public TipMessage getHeaderInfo() {
            return headerInfo;
        }

        @Override
        public boolean isValid() {
            int size = CollectionUtils.size(foodCategories);
            // Valid for 3 to 6 categories, the sizes getInsertSlice produces.
            boolean validSize = size >= GROUP_SIZE && size <= 2 * GROUP_SIZE;
            return validSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o == null || getClass() != o.getClass()) {
                return false;
            }
            DynamicTagItem that = (DynamicTagItem) o;
            return foodCategories.equals(that.foodCategories);
        }

        @Override
        public int hashCode() {
            return foodCategories.hashCode();
        }
    }

    /**
     * Shop row whose equality and hash follow the wrapped Shop2, with a null shop handled.
     */
    public class ShopItem implements PriceDisplayable {
        private Shop2 shop;

        public ShopItem(Shop2 shop) {
            this.shop = shop;
        }

        public Shop2 getShop() {
            return shop;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShopItem shopItem = (ShopItem) o;

            return shop != null ? shop.equals(shopItem.shop) : shopItem.shop == null;
        }

        @Override
        public int hashCode() {
            return shop != null ? shop.hashCode() : 0;
        }
    }

    /**
     * Spacer row whose validity reads the adapter's current items.
     */
    public class MinimumShopsItem extends SpaceItem {
        private final int threshold = 4;

        public MinimumShopsItem(int height) {
            super(height);
        }

        /**
         * True only when there are 1 to 3 shop rows, because the loop returns false at the 4th
         * shop. Example: 2 shops give true, 5 give false, and none gives false.
         */
        @Override
        public boolean isValid() {
            int count = 0;
            for (PriceDisplayable each : items) {
                if (each instanceof ShopItem) {
                    count++;
                }
                if (count >= threshold) {
                    return false;
                }
            }
            return count > 0;
        }
    }

    /**
     * Marker rows with no data; their class alone selects view types 4 and 5.
     */
    public class LoadingItem implements PriceDisplayable {
    }

    public class EmptyStateItem implements PriceDisplayable {
    }
}

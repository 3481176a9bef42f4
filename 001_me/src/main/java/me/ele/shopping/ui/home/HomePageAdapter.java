/*
 * Feeds a home-page RecyclerView from one ordered list of marker items: shop rows, tag cards
 * holding slices of a keyword list, a blank spacer, and two empty-state cells. replaceShops and
 * showEmptyState rebuild the list and refresh every row. appendShops adds shops at the end and, on
 * the home page, tries to insert tag cards at fixed indices. getItemViewType maps each item class
 * to a number, onCreateViewHolder turns that number into a holder, and onBindViewHolder casts the
 * item at the same position back to the matching class. Binding a shop row also records its
 * exposure and its position for later lookup.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.CartManager;
import me.ele.components.recyclerview.TotalCountProvider;
import me.ele.shopping.biz.model.SearchHint2;
import me.ele.shopping.biz.model.SearchKeyword;
import me.ele.shopping.ui.common.cell.BlankViewHolder;
import me.ele.shopping.ui.common.items.BlankItem;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.home.cell.CloudThemeViewHolder;
import me.ele.shopping.ui.home.cell.DynamicTagViewHolder;
import me.ele.shopping.ui.home.cell.NoFilterShopsViewHolder;
import me.ele.shopping.ui.home.cell.NoShopsViewHolder;
import me.ele.shopping.utils.DedupList;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.utils.Marker2;
import me.ele.shopping.utils.Selectable;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.ObjectIdTracker;
import me.ele.shopping.vo.home.HomeShop;

public class HomePageAdapter extends BaseShopsAdapter implements TotalCountProvider {

    /**
     * Index in items where the first tag card is inserted; the same value selects which keyword
     * slice getSlotShops returns.
     */
    public static final int FIRST_SLOT_POSITION = 25;
    private static final int SECOND_SLOT_POSITION = 41;
    /**
     * Keywords per block; each tag card takes one or two blocks.
     */
    private static final int SLOT_ITEM_COUNT = 3;


    /**
     * Keyword list that tag cards slice; it is set apart from the shop rows and may be null.
     */
    private List<SearchKeyword> shops;
    private SearchHint2 extraInfo;
    /**
     * Counts shops received, without tag cards or spacer items; replaceShops resets it and
     * appendShops adds to it.
     */
    private int totalCount;
    /**
     * Reused buffer that each getCartShopPositions call empties and refills.
     */
    private List<Integer> cartShopPositions = new LinkedList<>();
    /**
     * Most recent adapter position of each bound shop, keyed by its exposure key and kept in
     * insertion order; replaceShops empties it.
     */
    private Map<ExposureTracker.ItemKey, Integer> shopPositions = new LinkedHashMap<>();
    private ShopExposureTracker tracker = new ShopExposureTracker();
    protected String sourceTag = "";
    /**
     * Backing list for every row; getItemCount and getItem read it directly.
     */
    private List<Marker2> items = new DedupList<>();

    protected Context context;

    public HomePageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The numbers match getItemViewType: 1 tag card, 3 spacer, 4 and 5 empty states, 6 shop
        // row; any other type returns null.
        switch (viewType) {
            case 1:
                return DynamicTagViewHolder.create(parent);
            case 3:
                return BlankViewHolder.create(parent);
            case 5:
                return NoShopsViewHolder.create(parent);
            case 4:
                return NoFilterShopsViewHolder.create(parent);
            case 6:
                return ListShopViewHolder.create(parent, getCurrentPage(), sourceTag);
        }
        return null;
    }

    /**
     * The check is on the runtime class name, so a subclass that does not override this throws
     * instead of passing as the home page.
     */
    protected PageType getCurrentPage() {
        if (TextUtils.equals(getClass().getName(), HomePageAdapter.class.getName())) {
            return PageType.HOME;
        }
        throw new RuntimeException("extended class has to overwrite this getCurrentPage method");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The base adapter binds every holder first, before the type-specific work below.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ListShopViewHolder) {
            // The cast holds because type 6 is produced only for ShopItem.
            final HomeShop shop = ((ShopItem) getItem(position)).getShop();
            if (context != null) {
                // Exposure is tracked only when a context was given, using that context's object
                // id and the source tag.
                tracker.trackExposure(holder.itemView, shop, ObjectIdTracker.getInstance().getId(context),
                        sourceTag, position);
            }
            // Overwritten on each bind, so the map keeps the shop's latest position.
            shopPositions.put(ExposureTracker.toItemKey((Object) shop), position);
            ListShopViewHolder shopViewHolder = ((ListShopViewHolder) holder);
            shopViewHolder.bindWithFeedback(shop, position, feedbackCallback);
            shopViewHolder.setRankId(sourceTag);
            shopViewHolder.setShopId(shop.getShopId());

        } else if (holder instanceof DynamicTagViewHolder) {
            DynamicTagItem tagItem = (DynamicTagItem) getItem(position);
            ((DynamicTagViewHolder) holder).bindTags(tagItem.getShops(), tagItem.getTagInfo(), position);
        } else if (holder instanceof BlankViewHolder) {
            ((BlankViewHolder) holder).bind(((BlankItem) getItem(position)));
        } else if (holder instanceof NoFilterShopsViewHolder) {
            ((NoFilterShopsViewHolder) holder).bind((NoFilterShopsItem) getItem(position));
        } else if (holder instanceof NoShopsViewHolder) {
            ((NoShopsViewHolder) holder).bind((NoShopsItem) getItem(position));
        } else if (holder instanceof CloudThemeViewHolder) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position gives null, which matches no check below and ends in the
        // exception.
        Marker2 item = getItem(position);
        if (item instanceof ShopItem) {
            return 6;
        }
        if (item instanceof DynamicTagItem) {
            return 1;
        }
        // FewShopsItem extends BlankItem, so it is shown by the blank holder.
        if (item instanceof FewShopsItem) {
            return 3;
        }
        if (item instanceof NoFilterShopsItem) {
            return 4;
        }
        if (item instanceof NoShopsItem) {
            return 5;
        }
        throw new RuntimeException("Unknown item type.");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With 10 keywords, position 25 gets indices 0–5 (10 ≥ 6) and position 41 gets 6–8 (9 ≤ 10 <
     * 12). With 5 keywords, 25 gets 0–2 and 41 gets null. Any other position returns null.
     */
    private List<SearchKeyword> getSlotShops(int position) {
        int size = CollectionUtils2.collectionSize(shops);
        if (position == FIRST_SLOT_POSITION) {
            if (size < SLOT_ITEM_COUNT) {
                return null;
            } else if (size < 2 * SLOT_ITEM_COUNT) {
                return shops.subList(0, SLOT_ITEM_COUNT);
            } else {
                return shops.subList(0, 2 * SLOT_ITEM_COUNT);
            }
        }

        if (position == SECOND_SLOT_POSITION) {
            if (size < 3 * SLOT_ITEM_COUNT) {
                return null;
            } else if (size < 4 * SLOT_ITEM_COUNT) {
                return shops.subList(2 * SLOT_ITEM_COUNT, 3 * SLOT_ITEM_COUNT);
            } else {
                return shops.subList(2 * SLOT_ITEM_COUNT, 4 * SLOT_ITEM_COUNT);
            }
        }

        return null;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setShops(List<SearchKeyword> shops) {
        this.shops = shops;
    }

    public void setExtraInfo(SearchHint2 extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public Map<ExposureTracker.ItemKey, Integer> getShopPositions() {
        return shopPositions;
    }

    public void clearShopPositions() {
        shopPositions.clear();
    }

    public List<Integer> getCartShopPositions() {
        // Cleared on every call, so a list returned earlier changes when this runs again.
        cartShopPositions.clear();
        for (int i = 0, count = items.size(); i < count; i++) {
            Marker2 item = items.get(i);
            if (item instanceof ShopItem) {
                HomeShop shop = ((ShopItem) item).getShop();
                // A shop counts when its cart holds at least one food.
                if (CartManager.getInstance().getCartModel(shop.getShopId()).quantityOfAllFoods() > 0) {
                    cartShopPositions.add(i);
                }
            }
        }
        return cartShopPositions;
    }

    public void appendShops(List<HomeShop> shops) {
        // Counted from the shop list alone, so tag cards inserted below are not included.
        totalCount += CollectionUtils2.collectionSize(shops);
        int originCount = getItemCount();
        items.addAll(wrapShops(shops));
        // Tag cards are inserted only when the page is HOME; a subclass reporting another page
        // gets shops only.
        if (HomePageAdapter.this.getCurrentPage() == PageType.HOME) {
            int[] slotPositions = new int[]{FIRST_SLOT_POSITION, SECOND_SLOT_POSITION};
            // each slot shifts by the number of tag cards already inserted before it
            for (int i = 0; i < slotPositions.length; i++) {
                // If items holds fewer entries than the target index, add throws
                // IndexOutOfBoundsException and that card is skipped silently. For example, with
                // 30 items the first card goes in at 25, giving 31 items, and the second target,
                // 42, is then out of range. A card can also be built with a null slice when the
                // keyword list is short.
                try {
                    items.add(slotPositions[i] + i, new DynamicTagItem(getSlotShops(slotPositions[i]), extraInfo));
                } catch (Exception e) {
                }
            }
        }
        // Everything added is reported as one range that starts at the old item count.
        notifyItemRangeInserted(originCount, items.size() - originCount);
    }

    public void replaceShops(List<HomeShop> shops) {
        // Reset rather than added to, and positions of the old rows are dropped along with them.
        this.totalCount = CollectionUtils2.collectionSize(shops);
        clearShopPositions();
        items.clear();
        items.addAll(wrapShops(shops));
        // A 300dp spacer is placed last; its isAvailable is true only while one to three shop rows
        // exist.
        items.add(new FewShopsItem(ScreenUtil2.dpToPx(300)));
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with a single empty-state cell: NoFilterShopsItem (type 4) when noFilter
     * is true, otherwise NoShopsItem (type 5).
     */
    public void showEmptyState(boolean noFilter) {
        items.clear();
        if (noFilter) {
            items.add(new NoFilterShopsItem());
        } else {
            items.add(new NoShopsItem());
        }
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position is ignored and sends no notification.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    private List<Marker2> wrapShops(List<HomeShop> shops) {
        List<Marker2> shopItems = new DedupList<>();
        int shopCount = CollectionUtils2.collectionSize(shops);
        for (int i = 0; i < shopCount; i++) {
            HomeShop shop = shops.get(i);
            // Changes the caller's shop objects: each one is labeled before it is wrapped.
            shop.setLabel("recommend");
            shopItems.add(new ShopItem(shop));
        }
        return shopItems;
    }

    @Nullable
    protected <T extends Marker2> T getItem(int position) {
        if (position >= 0 && position < CollectionUtils2.collectionSize(items)) {
            return (T) items.get(position);
        }
        return null;
    }

    /**
     * Tag card holding a keyword slice plus the shared extra info; equality and hash use only the
     * slice.
     */
    public static class DynamicTagItem implements Selectable {
        private List<SearchKeyword> shops;
        private SearchHint2 tagInfo;

        public DynamicTagItem(List<SearchKeyword> shops, SearchHint2 tagInfo) {
            this.shops = shops;
            this.tagInfo = tagInfo;
        }

        public List<SearchKeyword> getShops() {
            return shops;
        }

        public SearchHint2 getTagInfo() {
            return tagInfo;
        }

        @Override
        public boolean isAvailable() {
            int size = CollectionUtils2.collectionSize(shops);
            return size >= SLOT_ITEM_COUNT && size <= 2 * SLOT_ITEM_COUNT;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DynamicTagItem that = (DynamicTagItem) o;

            return shops.equals(that.shops);
        }

        @Override
        public int hashCode() {
            return shops.hashCode();
        }
    }

    public class NoFilterShopsItem implements Marker2 {

    }

    public class NoShopsItem implements Marker2 {

    }

    /**
     * An inner class, so isAvailable can scan the adapter's current items.
     */
    public class FewShopsItem extends BlankItem {
        private final int shopLimit = 4;

        public FewShopsItem(int height) {
            super(height);
        }

        @Override
        public boolean isAvailable() {
            // The loop stops at the fourth shop row: 0 rows gives false, 1–3 gives true, 4 or more
            // gives false.
            int shopCount = 0;
            for (Marker2 item : items) {
                if (item instanceof ShopItem) {
                    shopCount++;
                }

                if (shopCount >= shopLimit) {
                    return false;
                }
            }
            return shopCount > 0;
        }
    }

    /**
     * Shop row whose equality and hash delegate to HomeShop, null-safe on both sides.
     */
    public class ShopItem implements Marker2 {
        private HomeShop shop;

        public ShopItem(HomeShop shop) {
            this.shop = shop;
        }

        public HomeShop getShop() {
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
}

/*
 * Feeds a RecyclerView with the sections of a shop's info screen. Callers hand setItems a list of
 * ShopInfoItem values, and getItemViewType maps each item's concrete class to a ViewType ordinal.
 * onCreateViewHolder turns that ordinal back into the matching ShopInfoViewHolder subclass, and
 * onBindViewHolder passes the item to that holder's bindData. The nested item classes are thin
 * wrappers that read display strings and lists from Shop2, BrandBanner and other models. When a
 * row kind is added, typeOf and newViewHolder must both learn the new ViewType constant.
 */
package me.ele.shopping.ui.shop.info;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.BrandBanner;
import me.ele.shopping.biz.model.LiveStream;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;

public class ShopInfoAdapter extends RecyclerView.Adapter<ShopInfoViewHolder> {

    /**
     * The ordinal of each constant is the int view type RecyclerView carries from getItemViewType
     * to onCreateViewHolder, so both sides must use this same enum.
     */
    public enum ViewType {
        STORY, PROMOTION, QUALIFICATION, YOUCAI, INFORMATION, REPORT, DETAIL;
    }

    /**
     * The adapter's own copy of the caller's list, replaced as a whole by setItems.
     */
    private List<ShopInfoItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    public ShopInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given list rather than keeping it, so later changes to the caller's list are not
     * seen until setItems runs again. A null argument throws from addAll. notifyDataSetChanged
     * redraws every row because no per-item difference is computed.
     */
    public void setItems(List<ShopInfoItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ShopInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ShopInfoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: INFORMATION has ordinal 4, so viewType 4 selects it here. A
        // number outside the enum range throws ArrayIndexOutOfBoundsException.
        ViewType type = ViewType.values()[viewType];
        // Every constant has a case below, so holder stays null only if the enum gains a constant
        // without a case.
        ShopInfoViewHolder holder = null;
        switch (type) {
            case STORY:
                holder = new ShopInfoViewHolder.StoryViewHolder(inflater, parent);
                break;
            case PROMOTION:
                holder = new ShopInfoViewHolder.PromotionViewHolder(inflater, parent);
                break;
            case QUALIFICATION:
                holder = new ShopInfoViewHolder.QualificationViewHolder(inflater, parent);
                break;
            case YOUCAI:
                holder = new ShopInfoViewHolder.YoucaiViewHolder(inflater, parent);
                break;
            case INFORMATION:
                holder = new ShopInfoViewHolder.InformationViewHolder(inflater, parent);
                break;
            case REPORT:
                holder = new ShopInfoViewHolder.ReportViewHolder(inflater, parent);
                break;
            case DETAIL:
                holder = new ShopInfoViewHolder.DetailViewHolder(inflater, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ShopInfoViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ShopInfoViewHolder holder, int position) {
        ShopInfoItem item = getItem(position);
        // The holder class was chosen from this same item's class in getItemViewType, so bindData
        // receives the item kind that holder was built for.
        holder.bindData(item);
    }

    @Override
    public int getItemViewType(int position) {
        ShopInfoItem item = getItem(position);
        ViewType type = typeOf(item);
        // An item whose class is not listed in typeOf fails here, before any holder is created for
        // it.
        if (type == null) {
            throw new RuntimeException("Unknown item type.");
        }
        return type.ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private ShopInfoItem getItem(int position) {
        return items.get(position);
    }

    private ViewType typeOf(ShopInfoItem item) {
        // Tests the item's class against each row kind in turn and returns null for any other
        // ShopInfoItem, which getItemViewType turns into an exception.
        return item instanceof StoryItem ? ViewType.STORY :
                item instanceof PromotionItem ? ViewType.PROMOTION :
                        item instanceof QualificationItem ? ViewType.QUALIFICATION :
                                item instanceof YoucaiItem ? ViewType.YOUCAI :
                                        item instanceof InformationItem ? ViewType.INFORMATION :
                                                item instanceof ReportItem ? ViewType.REPORT :
                                                        item instanceof ShopDetailItem ? ViewType.DETAIL :
                                                                null;
    }


    /**
     * Holds promotions, each paired with a Boolean flag; the list is stored as given, not copied.
     */
    public static class PromotionItem implements ShopInfoItem {

        private List<Pair<ShopActivity2, Boolean>> promotions;

        public PromotionItem(List<Pair<ShopActivity2, Boolean>> promotions) {
            this.promotions = promotions;
        }

        public List<Pair<ShopActivity2, Boolean>> getPromotions() {
            return promotions;
        }
    }

    /**
     * Keeps a Shop2.Qualification in a package-visible field with no getter, next to the title.
     */
    public static class QualificationItem implements ShopInfoItem {

        Shop2.Qualification qualification;

        String title;

        public QualificationItem(Shop2.Qualification qualification, String title) {
            this.qualification = qualification;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

    }

    public static class YoucaiItem implements ShopInfoItem {

        private String title;

        private String subtitle;

        private String detail;

        public YoucaiItem(String title, String subtitle, String detail) {
            this.title = title;
            this.subtitle = subtitle;
            this.detail = detail;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDetail() {
            return detail;
        }
    }

    /**
     * Reads the description, albums, videos and id from the wrapped Shop2 on each call, so shop
     * must not be null.
     */
    public static class InformationItem implements ShopInfoItem {

        private Shop2 shop;

        public InformationItem(Shop2 shop) {
            this.shop = shop;
        }

        public String getDescriptionText() {
            // Falls back to the sp_no_brief string resource when StringUtils2 reports the shop
            // description as empty.
            return StringUtils2.isEmpty(shop.getDescription()) ? ResourceUtils.getString(R.string.sp_no_brief) : shop.getDescription();
        }

        public List<PhotoAlbum> getAlbums() {
            return shop.getAlbums();
        }

        public List<LiveStream> getVideos() {
            return shop.getVideos();
        }

        public boolean hasMedia() {
            return CollectionUtils.isEmpty(getAlbums()) && CollectionUtils.isEmpty(getVideos());
        }

        public String getId() {
            return shop.getId();
        }
    }

    /**
     * Exposes the address, name, hours, phone and categories of the wrapped Shop2, recomputed on
     * every call.
     */
    public static class ShopDetailItem implements ShopInfoItem {

        private Shop2 shop;

        public ShopDetailItem(Shop2 shop) {
            this.shop = shop;
        }

        public String getAddress() {
            return shop.getAddress();
        }

        public String getName() {
            return shop.getName();
        }

        public String getBusinessHour() {
            return shop.getBusinessHour();
        }

        public String getPhone() {
            // Only the first phone number is shown. With no numbers the result is an empty string
            // rather than null.
            return CollectionUtils.isNotEmpty(shop.getPhone()) ? shop.getPhone().get(0) : "";
        }

        private boolean hasCategories() {
            return CollectionUtils.isNotEmpty(shop.getCategories());
        }

        /**
         * Joins category names with " / " and writes a null name as empty text: two categories
         * named Pizza and Drinks give "Pizza / Drinks". With no categories the result is "".
         */
        public String getCategoryText() {
            List<Shop2.Category> categories = shop.getCategories();
            StringBuilder categoryBuilder;
            String text = "";
            if (hasCategories()) {
                categoryBuilder = new StringBuilder();
                for (Shop2.Category cat : categories) {
                    categoryBuilder.append(StringUtils2.nullToEmpty(cat.getName()));
                    // Finds the element's position with indexOf, which compares with equals, and
                    // leaves out the separator only at the last position.
                    if (categories.indexOf(cat) != categories.size() - 1) {
                        categoryBuilder.append(" / ");
                    }
                }

                text = categoryBuilder.toString();
            }

            return text;
        }
    }

    /**
     * Wraps a BrandBanner for the story row and reads one banner field per getter on every call.
     */
    public static class StoryItem implements ShopInfoItem {

        private BrandBanner story;

        public StoryItem(BrandBanner story) {
            this.story = story;
        }

        public String getHeadline() {
            return story.getTargetUrl();
        }

        public String getBody() {
            return story.getHeaderImage();
        }

        public String getAuthor() {
            return story.getTitle();
        }

        public String getDate() {
            return story.getFirstBrief();
        }
    }

    /**
     * Carries only the shop id that the report row needs.
     */
    public static class ReportItem implements ShopInfoItem {

        private String shopId;

        public ReportItem(String shopId) {
            this.shopId = shopId;
        }

        public String getShopId() {
            return shopId;
        }
    }

    /**
     * Empty marker interface: typeOf picks the row kind from the implementing class alone.
     */
    public static interface ShopInfoItem {

    }
}

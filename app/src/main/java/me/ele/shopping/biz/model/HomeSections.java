/*
 * Builds the ordered list of home page sections from the banners, entries and hot-sale combo
 * blocks in the response. Each block is added only when it has enough items to show, and the
 * result is sorted by the index the server sends. Banners also work out their display size from
 * the server's dimensions, with a fixed fallback aspect ratio.
 */
package me.ele.shopping.biz.model;

import android.support.v4.util.Pair;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;

public class HomeSections {

    @SerializedName("banners")
    private Banners banners;

    @SerializedName("entries")
    private Entries entries;

    @SerializedName("hot_sale_combo")
    private HotSaleCombo hotSaleCombo;

    /**
     * Needs at least one banner item.
     */
    private boolean hasBanners() {
        return banners != null && CollectionUtils.isNotEmpty(banners.getItems());
    }

    /**
     * Needs at least two entries. The size is taken from getItems, which caps the list at three.
     */
    private boolean hasEntries() {
        return entries != null && CollectionUtils.size(entries.getItems()) >= 2;
    }

    /**
     * Because getItems caps the list at three, any combo with three or more items passes and one
     * with fewer fails.
     */
    private boolean hasHotSaleCombo() {
        return hotSaleCombo != null && CollectionUtils.size(hotSaleCombo.getItems()) == 3;
    }

    public List<SectionBase> getSections() {
        List<SectionBase> sections = new ArrayList<>();
        if (hasBanners()) {
            sections.add(banners);
        }
        if (hasEntries()) {
            sections.add(entries);
        }
        if (hasHotSaleCombo()) {
            sections.add(hotSaleCombo);
        }
        // Sorts ascending by the server index. Collections.sort is stable, so sections with equal
        // indexes keep the order banners, entries, combo.
        Collections.sort(sections, new Comparator<SectionBase>() {
            @Override
            public int compare(SectionBase lhs, SectionBase rhs) {
                return lhs.getIndex() - rhs.getIndex();
            }
        });
        return sections;
    }

    public static class SectionBase {

        @SerializedName("title")
        private String title;

        @SerializedName("index")
        private int index;

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class Banners extends SectionBase {

        @SerializedName("items")
        private List<ShopAdvertisement> items;

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        public List<ShopAdvertisement> getItems() {
            return items;
        }

        public float getAspectRatio() {
            // For example, 750x300 gives 2.5. If either dimension is 0, it falls back to 2.16.
            return width != 0 && height != 0 ? width / (height * 1f) : 2.16f;
        }

        public Pair<Integer, Integer> getSize() {
            // With both dimensions set, 750x300 gives (750, 300). If one is missing, the screen
            // width is used, so 1080 gives a height of (int)(1080 / 2.16) = 500.
            int w = width == 0 || height == 0 ? DisplayUtils.getScreenWidth() : width;
            return new Pair<>(w, (int) (w / getAspectRatio()));
        }

    }

    public static class Entries extends SectionBase {

        @SerializedName("items")
        private List<Entrance> items;

        public List<Entrance> getItems() {
            // Returns a subList view of the first three items, so changes to it write through to
            // the backing list. A null list is returned as null.
            if (CollectionUtils.size(items) > 3) {
                return items.subList(0, 3);
            }
            return items;
        }

        public void setItems(List<Entrance> items) {
            this.items = items;
        }
    }

    public static class HotSaleCombo extends SectionBase {

        @SerializedName("items")
        private List<FoodItem> items;

        @SerializedName("more_url")
        private String moreUrl;

        @SerializedName("description")
        private String description;

        @SerializedName("rank_id")
        private String rankId;

        public String getMoreUrl() {
            return moreUrl;
        }

        public List<FoodItem> getItems() {
            // Capped at the first three items in the same way as Entries.getItems.
            if (CollectionUtils.size(items) > 3) {
                return items.subList(0, 3);
            }
            return items;
        }

        public String getDescription() {
            return description;
        }

        public String getRankId() {
            return rankId;
        }
    }

}

/*
 * Declares the search requests and the shared response they fill. Each request method returns
 * SearchApi itself, so calls can be chained. For four of the five requests its retrofit2.am key
 * matches a SearchResponse field key: entrance, result, dom_entry and filter_bar. SearchResponse
 * answers queries from whichever parts arrived. It flattens entrance groups by template type
 * before filtering them. Its result-based getters read result without a null check, so they need
 * the result part to be present.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.CollectionUtils;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.StringUtils2;
import me.ele.search.biz.model.DomEntry;

import retrofit2.Batch;

public interface SearchApi extends Batch<SearchApi.SearchResponse> {

    class SearchResponse implements retrofit2.e {

        // 搜索结果
        @retrofit2.am(a = "result")
        private me.ele.shopping.biz.model.SearchResponse result;

        // 频道入口
        @retrofit2.am(a = "entrance", b = true)
        private List<EntryGroup> entrances;

        // 搜索卡片
        @retrofit2.am(a = "dom_entry", b = true)
        private List<DomEntry> domEntries;

        @retrofit2.am(a = "filter_bar", b = true)
        private SortFilterGroup filterBar;

        /**
         * Like the other result getters, this dereferences result directly and throws
         * NullPointerException if the result part was not returned.
         */
        public ShopSearchResult getRestaurantList() {
            return result.getInside();
        }

        /**
         * A non-empty target link from the result counts as a keyword; getKeyword returns that
         * same link.
         */
        public boolean hasKeyword() {
            return StringUtils2.isNotEmpty(result.getTargetLink());
        }

        public boolean hasOutOfScope() {
            return result.getHongbao() != null;
        }

        public String getKeyword() {
            return result.getTargetLink();
        }

        public me.ele.shopping.biz.model.SearchResponse.Hongbao getOutOfScope() {
            return result.getHongbao();
        }

        /**
         * Starts from the flattened ENTRY-template entries and keeps only those whose
         * isBelongToEntrance is true; returns an empty list, never null, when no entrance data
         * arrived.
         */
        public List<Entrance> getEntrances() {
            List<Entrance> entrances = new ArrayList<>();
            if (this.entrances != null) {
                List<Entrance> entrances1 = getEntryItems();
                for (Entrance entrance : entrances1) {
                    if (entrance.isBelongToEntrance()) {
                        entrances.add(entrance);
                    }
                }
            }
            return entrances;
        }

        @Nullable
        public Entrance getEntryByBusinessFlag(int businessFlag) {
            if (this.entrances != null) {
                List<Entrance> entrances;
                // Flags 15 and 12 are looked up among HELP_BUY groups only, and every other flag
                // among ENTRY groups. So a flag-12 entry placed in an ENTRY group is not found.
                // The first entry whose flag matches wins, and null means no match.
                if (businessFlag == 15 || businessFlag == 12) {
                    entrances = getEntriesOfType(EntryGroup.GroupTemplate.HELP_BUY);
                } else {
                    entrances = getEntryItems();
                }

                for (Entrance entrance : entrances) {
                    if (entrance.getBusinessFlag() == businessFlag) {
                        return entrance;
                    }
                }
            }
            return null;
        }

        public boolean isShopEmpty() {
            final RestaurantListResult outside = result.getOutside();
            // True when the outside part is missing or reports itself empty.
            return outside == null || outside.isEmpty();
        }

        /**
         * Returns the same outside part that isShopEmpty checks, so it may be null.
         */
        public RestaurantListResult getRecommendation() {
            return result.getOutside();
        }

        /**
         * True only when at least one entry exists across the ENTRY-template groups.
         */
        public boolean hasEntryItems() {
            return this.entrances != null && CollectionUtils.isNotEmpty(getEntryItems());
        }

        public List<DomEntry> getDomEntries() {
            return domEntries;
        }

        @Nullable
        public SortFilterGroup getFilterBar() {
            return filterBar;
        }

        public boolean hasFilterBar() {
            return this.filterBar != null;
        }

        private List<Entrance> getEntryItems() {
            return getEntriesOfType(EntryGroup.GroupTemplate.ENTRY);
        }

        @Nullable
        public Entrance getBannerItem() {
            // Uses only the first entry across all BANNER groups, in response order, or null when
            // there is none.
            List<Entrance> entrances = getEntriesOfType(EntryGroup.GroupTemplate.BANNER);
            return CollectionUtils.isNotEmpty(entrances) ? entrances.get(0) : null;
        }

        /**
         * Concatenates the entries of every group whose template equals type, keeping group order;
         * the list is empty when entrances is null or no group matches.
         */
        private List<Entrance> getEntriesOfType(EntryGroup.GroupTemplate type) {
            List<Entrance> list = new ArrayList<>();
            if (this.entrances != null) {
                for (EntryGroup entrance : entrances) {
                    if (entrance.getTemplate() == type) {
                        list.addAll(entrance.getEntries());
                    }
                }
            }
            return list;
        }
    }

    /**
     * search entry api
     */
    @retrofit2.am(a = "entrance")
    @ApiPath("/shopping/v2/search/entries")
    SearchApi searchEntries(@QueryParam("latitude") double latitude,
                            @QueryParam("longitude") double longitude,
                            @QueryParam("city_id") String cityId,
                            @QueryParam("keyword") String keyword);

    /**
     * search restaurant api
     */
    @retrofit2.am(a = "result")
    @ApiPath("/shopping/v2/restaurants/search?extras[]=activities&extras[]=coupon")
    SearchApi searchRestaurants(@QueryParam("rank_id") String rankId,
                                @QueryMap Map<String, Object> query);

    @retrofit2.am(a = "out_scope_result")
    @ApiPath("/shopping/restaurants/search/outside?extras[]=activities")
    SearchApi searchOutside(@QueryMap Map<String, Object> query);

    /**
     * search dom entry api
     */
    @retrofit2.am(a = "dom_entry")
    @ApiPath("/shopping/v1/search/dom/entries")
    SearchApi searchDomEntries(@QueryParam("latitude") double latitude,
                               @QueryParam("longitude") double longitude,
                               @QueryParam("city_id") String cityId,
                               @QueryParam("keyword") String keyword);

    /**
     * search filter bar API
     */
    @retrofit2.am(a = "filter_bar")
    @ApiPath("/shopping/v1/restaurants/outside_filter/attributes")
    SearchApi searchFilterBar(@QueryParam("latitude") double latitude,
                              @QueryParam("longitude") double longitude,
                              @QueryParam("city_id") String cityId,
                              @QueryParam("keyword") String keyword);

}

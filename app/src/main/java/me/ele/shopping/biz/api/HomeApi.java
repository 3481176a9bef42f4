/*
 * Declares the home screen's batched requests and the HomeData object that holds their results.
 * Each request method carries a path and a result key and returns HomeApi, so calls can be chained
 * into one batch. The same key strings appear on HomeData's fields, pairing each request with the
 * field that holds its result. HomeData exposes those fields through getters and also combines
 * them. buildDisplayList orders the entrance groups by template and places the notice, retail
 * entry, banners, government entry and dividers among them, and getShopItems caches the shop list
 * taken from the shops response.
 */
package me.ele.shopping.biz.api;

import android.support.annotation.Nullable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.ApiPath;
import me.ele.CollectionUtils;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.HotWord;
import me.ele.shopping.biz.model.ParticleConfig;
import me.ele.shopping.biz.model.RankedShopResponse;
import me.ele.shopping.biz.model.RefreshHeaderStyle;
import me.ele.shopping.biz.model.SchemeImage;
import me.ele.shopping.biz.model.SearchBarConfig;
import me.ele.shopping.biz.model.SearchEntry;
import me.ele.shopping.biz.model.SearchSuggestion2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.biz.model.ShopBanner;
import me.ele.shopping.biz.model.ShopEntryWrapper;
import me.ele.shopping.biz.model.ShopNotice;
import me.ele.shopping.biz.model.SortFilterGroup;
import me.ele.shopping.biz.model.Weather;

import retrofit2.Batch;
import retrofit2.am;
import retrofit2.an;
import retrofit2.e;

public interface HomeApi extends Batch<HomeApi.HomeData> {
    /**
     * Query parameter names used by most request methods below; SearchApi2 writes the same names
     * as its own literals, so changing these does not reach it.
     */
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String CITY_ID = "city_id";

    /**
     * The consumer and type values are fixed in the path and only the coordinates vary; the key
     * matches the banners field that buildDisplayList shows as EXTRA_BANNER.
     */
    @ApiPath("/shopping/v2/banners?consumer=1&type=-1")
    @am(a = "app_banners")
    HomeApi fetchBanners(@QueryParam(LATITUDE) double latitude,
                         @QueryParam(LONGITUDE) double longitude);

    /**
     * The path fixes the extras and the home filter, and queryMap appends any further parameters
     * the caller supplies; the key matches shopsResponse, which getShopItems and getShopsTitle
     * read.
     */
    @ApiPath("/shopping/v3/restaurants?extras[]=activities&extra_filters=home&extras[]=coupon")
    @am(a = "shops")
    HomeApi fetchShops(@QueryParam(LATITUDE) double latitude,
                       @QueryParam(LONGITUDE) double longitude,
                       @QueryParam(CITY_ID) String cityId,
                       @QueryMap Map<String, Object> queryMap);

    @ApiPath("/shopping/v2/hot_search_words?limit=13&offset=0")
    @am(a = "tags")
    HomeApi fetchHotSearchWords(@QueryParam(LATITUDE) double latitude,
                                @QueryParam(LONGITUDE) double longitude,
                                @QueryParam(CITY_ID) String cityId);

    /**
     * The key matches retailEntries, of which getRetailEntry uses only the first entry.
     */
    @ApiPath("/shopping/v2/home_page/new_retail/entry")
    @am(a = "retail_entry")
    HomeApi fetchRetailEntry(@QueryParam(LATITUDE) double latitude,
                             @QueryParam(LONGITUDE) double longitude,
                             @QueryParam(CITY_ID) String cityId);

    /**
     * The caller chooses which templates to request; buildDisplayList then orders and places the
     * returned groups by template, for example MAIN, FAVORABLE, SVIP and SHOP.
     */
    @ApiPath("/shopping/v2/entries")
    @am(a = "entrance_groups")
    HomeApi fetchEntranceGroups(@QueryParam(LATITUDE) double latitude,
                                @QueryParam(LONGITUDE) double longitude,
                                @QueryParam(CITY_ID) String cityId,
                                @QueryParam("templates[]") String... templates);

    /**
     * The key is hello, matching the SearchBarConfig field whose flag gates hasFilterBar.
     */
    @ApiPath("/shopping/v1/wishes")
    @am(a = "hello")
    HomeApi fetchWishes(@QueryParam(LATITUDE) double latitude,
                        @QueryParam(LONGITUDE) double longitude,
                        @QueryParam("user_id") String userId,
                        @QueryParam(CITY_ID) String cityId);

    @ApiPath("/shopping/v1/pull_transition")
    @am(a = "live_transition")
    HomeApi fetchLiveTransition(@QueryParam(CITY_ID) String cityId);

    /**
     * Takes no parameters; the returned notice becomes the EXTRA_NOTICE item and the text that
     * getNoticeContent returns.
     */
    @ApiPath("/misc/app_bulletins/current")
    @am(a = "system_notice")
    HomeApi fetchSystemNotice();

    @ApiPath("/bgs/weather/current")
    @am(a = "weather")
    HomeApi fetchWeather(@QueryParam(LATITUDE) double latitude,
                         @QueryParam(LONGITUDE) double longitude);

    /**
     * Unlike fetchHotSearchWords, this uses the v3 path, sends the user id and fixes no limit; its
     * key matches toolbarHotSearchWords.
     */
    @ApiPath("/shopping/v3/hot_search_words")
    @am(a = "toolbar_hot_search_words")
    HomeApi fetchToolbarHotSearchWords(@QueryParam(LATITUDE) double latitude,
                                       @QueryParam(LONGITUDE) double longitude,
                                       @QueryParam("user_id") String userId,
                                       @QueryParam(CITY_ID) String cityId);

    @ApiPath("/promotion/activities/nearby")
    @am(a = "toolbar_promotion")
    HomeApi fetchToolbarPromotion(@QueryParam(LATITUDE) double latitude,
                                  @QueryParam(LONGITUDE) double longitude,
                                  @QueryParam(CITY_ID) String cityId);

    /**
     * getFilterBar exposes this result, but hasFilterBar also needs the hello config to enable the
     * bar.
     */
    @ApiPath("/shopping/v1/restaurants/outside_filter/attributes")
    @am(a = "filter_bar")
    HomeApi fetchFilterBar(@QueryParam(LATITUDE) double latitude,
                           @QueryParam(LONGITUDE) double longitude,
                           @QueryParam(CITY_ID) String cityId);

    @ApiPath("/shopping/v1/falling")
    @am(a = "floater")
    HomeApi fetchFloater(@QueryParam(LATITUDE) double latitude,
                         @QueryParam(LONGITUDE) double longitude,
                         @QueryParam(CITY_ID) String cityId);

    @ApiPath("/shopping/v1/government/irregular")
    @am(a = "government")
    HomeApi fetchGovernment(@QueryParam(LATITUDE) double latitude,
                            @QueryParam(LONGITUDE) double longitude,
                            @QueryParam(CITY_ID) String cityId);


    /**
     * Holds the batch results in one field per request key and derives display data from them;
     * getters return the fields as stored, and any field stays null unless it has been set.
     */
    class HomeData implements e {
        /**
         * Templates that buildDisplayList shows with no divider before them; any other template
         * gets a divider.
         */
        static final Set<EntranceGroup.TemplateType> MAIN_TEMPLATES;
        /**
         * Templates after which removeTrailingDividers drops the next divider; only EXTRA_RETAIL
         * is listed.
         */
        static final Set<EntranceGroup.TemplateType> RETAIL_TEMPLATES;

        static {
            // Both sets are wrapped as unmodifiable, so no caller can change these shared static
            // sets.
            final Set<EntranceGroup.TemplateType> main = new LinkedHashSet<>();
            main.add(EntranceGroup.TemplateType.MAIN);
            main.add(EntranceGroup.TemplateType.BOOM_CHEAP_FOOD);
            main.add(EntranceGroup.TemplateType.FAVORABLE);
            main.add(EntranceGroup.TemplateType.NEW_USER_PRESENT);
            main.add(EntranceGroup.TemplateType.SVIP);
            MAIN_TEMPLATES = Collections.unmodifiableSet(main);

            final Set<EntranceGroup.TemplateType> retail = new LinkedHashSet<>();
            retail.add(EntranceGroup.TemplateType.EXTRA_RETAIL);
            RETAIL_TEMPLATES = Collections.unmodifiableSet(retail);
        }

        /**
         * Each annotated field's key string equals the key on one request method above, which ties
         * that request's result to the field.
         */
        @am(a = "shops", b = true)
        private an<RankedShopResponse> shopsResponse;
        @am(a = "app_banners", b = true)
        private List<ShopAdvertisement> banners;
        @am(a = "system_notice", b = true)
        private ShopNotice systemNotice;
        @am(a = "tags", b = true)
        private List<HotWord> tags;
        @am(a = "retail_entry", b = true)
        private List<SearchEntry> retailEntries;
        @am(a = "entrance_groups", b = true)
        private List<EntranceGroup> entranceGroups;
        @am(a = "hello", b = true)
        private SearchBarConfig hello;
        @am(a = "weather", b = true)
        private Weather weather;
        /**
         * Has no request key; getShopItems fills it on first use from shopsResponse.
         */
        private List<Shop2> shopItems;
        @am(a = "toolbar_hot_search_words", b = true)
        private List<SearchSuggestion2> toolbarHotSearchWords;
        @am(a = "toolbar_promotion", b = true)
        private ShopBanner toolbarPromotion;
        @am(a = "live_transition", b = true)
        private RefreshHeaderStyle liveTransition;
        @am(a = "new_user", b = true)
        private SchemeImage newUser;
        @am(a = "filter_bar", b = true)
        private SortFilterGroup filterBar;
        @am(a = "floater", b = true)
        private ParticleConfig floater;
        @am(a = "government", b = true)
        private ShopEntryWrapper government;

        public List<ShopAdvertisement> getBanners() {
            return banners;
        }

        @Nullable
        public List<EntranceGroup> getEntranceGroups() {
            return entranceGroups;
        }

        /**
         * Indexes entrance groups by template in server order, since LinkedHashMap keeps insertion
         * order. It is rebuilt on every buildDisplayList call, so the removals made there never
         * change entranceGroups.
         */
        private Map<EntranceGroup.TemplateType, EntranceGroup> buildTemplateMap() {
            Map<EntranceGroup.TemplateType, EntranceGroup> map = new LinkedHashMap<>();
            int n = CollectionUtils.size(entranceGroups);
            for (int i = 0; i < n; i++) {
                EntranceGroup entranceGroup = entranceGroups.get(i);
                // A group with no template is skipped and never displayed.
                if (entranceGroup.getTemplate() != null) {
                    // When a template appears twice, the later group replaces the earlier value
                    // but keeps the first one's position in the order.
                    map.put(entranceGroup.getTemplate(), entranceGroup);
                }
            }
            return map;
        }

        public ShopEntryWrapper getGovernment() {
            return government;
        }

        // Orders the entrance groups and inserts the notice, retail, banner, government and divider items between them.
        public List<Pair<EntranceGroup.TemplateType, Object>> buildDisplayList() {
            // Example: groups MAIN, FAVORABLE, SHOP, with no SVIP, BOOM_CHEAP_FOOD or
            // NEW_USER_PRESENT, a retail entry and no government, give NOTICE, MAIN, BANNER,
            // FAVORABLE, RETAIL, DIVIDER, SHOP, DIVIDER. removeTrailingDividers then drops the
            // divider after RETAIL, leaving NOTICE, MAIN, BANNER, FAVORABLE, RETAIL, SHOP,
            // DIVIDER.
            List<Pair<EntranceGroup.TemplateType, Object>> entries = new ArrayList<>();
            Map<EntranceGroup.TemplateType, EntranceGroup> templateMap = buildTemplateMap();
            // When present, a big-sale group leads the list; removing it from the map stops the
            // loop below from adding it again.
            if (templateMap.containsKey(EntranceGroup.TemplateType.BIG_SALE_PROMOTION)) {
                entries.add(new Pair<>(EntranceGroup.TemplateType.BIG_SALE_PROMOTION, templateMap.remove(EntranceGroup.TemplateType.BIG_SALE_PROMOTION)));
            }
            // The notice slot is added even when systemNotice is null, so every display list holds
            // it.
            entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_NOTICE, getExtraNotice()));
            if (CollectionUtils.isNotEmpty(templateMap)) {
                boolean svipExist = templateMap.containsKey(EntranceGroup.TemplateType.SVIP);
                // When SVIP is present, the BOOM_CHEAP_FOOD and NEW_USER_PRESENT groups are
                // dropped, which also makes extraBanner true below.
                if (svipExist) {
                    templateMap.remove(EntranceGroup.TemplateType.BOOM_CHEAP_FOOD);
                    templateMap.remove(EntranceGroup.TemplateType.NEW_USER_PRESENT);
                }
                boolean extraRetail = getRetailEntry() != null;
                // The government entry counts only when it is present and not empty.
                boolean extraGovernment = getGovernment() != null && !(getGovernment().isEmpty());
                // Banners are placed only when neither BOOM_CHEAP_FOOD nor NEW_USER_PRESENT
                // remains. Without SVIP, either one removes banners from the list entirely,
                // because the append after the loop checks the same flag.
                boolean extraBanner = !templateMap.containsKey(EntranceGroup.TemplateType.BOOM_CHEAP_FOOD) && !templateMap.containsKey(EntranceGroup.TemplateType.NEW_USER_PRESENT);
                for (EntranceGroup.TemplateType type : templateMap.keySet()) {
                    // Each template outside MAIN_TEMPLATES, such as SHOP, gets a divider before
                    // it.
                    if (!MAIN_TEMPLATES.contains(type)) {
                        entries.add(createDivider());
                    }
                    entries.add(new Pair<>(type, templateMap.get(type)));
                    // The retail entry follows FAVORABLE; clearing the flag stops the append after
                    // the loop from adding it a second time.
                    if (type == EntranceGroup.TemplateType.FAVORABLE && extraRetail) {
                        entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_RETAIL, getRetailEntry()));
                        extraRetail = false;
                    }
                    if (svipExist) {
                        // With SVIP, banners go after SHOP with their own divider, and government
                        // goes after SVIP. SVIP is a key in the map, so the loop always reaches it
                        // and places government there whenever it is present.
                        if (type == EntranceGroup.TemplateType.SHOP && extraBanner) {
                            entries.add(createDivider());
                            entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_BANNER, getBanners()));
                            extraBanner = false;
                        }
                        if (type == EntranceGroup.TemplateType.SVIP && extraGovernment) {
                            entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_GOVERNMENT, getGovernment()));
                            extraGovernment = false;
                        }
                    } else {
                        // Without SVIP, banners and government go right after the first group in
                        // map order, after the retail entry if that group is FAVORABLE; the
                        // cleared flags keep them from repeating.
                        if (extraBanner) {
                            entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_BANNER, getBanners()));
                            extraBanner = false;
                        }
                        if (extraGovernment) {
                            entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_GOVERNMENT, getGovernment()));
                            extraGovernment = false;
                        }
                    }
                }
                // Items the loop did not place are appended here: retail when there was no
                // FAVORABLE group, and banners when SVIP was present but no SHOP group.
                if (extraRetail) {
                    entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_RETAIL, getRetailEntry()));
                }
                if (extraBanner) {
                    entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_BANNER, getBanners()));
                }
                // A divider closes the groups section; it stays unless it directly follows a
                // retail item.
                entries.add(createDivider());
            } else {
                // With no groups left, only the banner slot follows the notice, and no divider is
                // added.
                entries.add(new Pair<EntranceGroup.TemplateType, Object>(EntranceGroup.TemplateType.EXTRA_BANNER, getBanners()));
            }
            return removeTrailingDividers(entries);
        }

        private Pair<EntranceGroup.TemplateType, Object> createDivider() {
            // A new Object for each divider keeps every divider unequal under Pair.equals, so
            // removeAll in removeTrailingDividers deletes only the chosen instances.
            return new Pair<>(EntranceGroup.TemplateType.EXTRA_DIVIDER, new Object());
        }

        // Drops a divider that directly follows a retail item.
        private List<Pair<EntranceGroup.TemplateType, Object>> removeTrailingDividers(List<Pair<EntranceGroup.TemplateType, Object>> displayList) {
            // Dividers are collected first and removed after the scan, so the indices used to look
            // ahead stay valid throughout.
            List<Pair<EntranceGroup.TemplateType, Object>> toRemove = new ArrayList<>();
            int n = CollectionUtils.size(displayList);
            for (int i = 0; i < n; i++) {
                Pair<EntranceGroup.TemplateType, Object> item = displayList.get(i);
                // The i + 1 < n check stops a retail item at the end of the list from reading past
                // the last element.
                if ((RETAIL_TEMPLATES.contains(item.first)) && i + 1 < n) {
                    Pair<EntranceGroup.TemplateType, Object> next = displayList.get(i + 1);
                    if (next.first == EntranceGroup.TemplateType.EXTRA_DIVIDER) {
                        toRemove.add(next);
                    }
                }
            }
            displayList.removeAll(toRemove);
            return displayList;
        }

        /**
         * Returns the cached list when it is set; otherwise it reads the shops from the response's
         * b() value and caches them. With no response or no b() value, it returns a new empty list
         * that is not cached.
         */
        public List<Shop2> getShopItems() {
            if (shopItems != null) {
                return shopItems;
            }
            if (shopsResponse != null && shopsResponse.b() != null) {
                shopItems = shopsResponse.b().getShops();
                return shopItems;
            }
            return new ArrayList<>();
        }

        /**
         * Uses the shops response's rank id as the title, or an empty string when the response or
         * its b() value is missing.
         */
        public String getShopsTitle() {
            if (shopsResponse != null && shopsResponse.b() != null) {
                return shopsResponse.b().getRankId();
            }
            return "";
        }

        public boolean hasShopItems() {
            return CollectionUtils.isEmpty(getShopItems());
        }

        public an<RankedShopResponse> getShopsResponse() {
            return shopsResponse;
        }

        public List<HotWord> getTags() {
            return tags;
        }

        private ShopNotice getExtraNotice() {
            return systemNotice;
        }

        /**
         * Returns an empty string when there is no notice.
         */
        public String getNoticeContent() {
            return systemNotice != null ? systemNotice.getContent() : "";
        }

        /**
         * Only the first retail entry is ever used; this returns null when the list is empty,
         * which buildDisplayList treats as no retail item.
         */
        public SearchEntry getRetailEntry() {
            return CollectionUtils.isEmpty(retailEntries) ? null : retailEntries.get(0);
        }

        /**
         * True only when shops, banners and entrance groups are all empty; the notice, the weather
         * and the other fields are not checked.
         */
        public boolean isEmpty() {
            return CollectionUtils.isEmpty(getShopItems()) &&
                    CollectionUtils.isEmpty(banners) &&
                    CollectionUtils.isEmpty(entranceGroups);
        }

        @Nullable
        public SearchBarConfig getHello() {
            return hello;
        }

        @Nullable
        public SortFilterGroup getFilterBar() {
            return filterBar;
        }

        /**
         * Needs both the hello config's show flag and a loaded filter bar; if either is missing,
         * this returns false.
         */
        public boolean hasFilterBar() {
            return hello != null && hello.isShowFilterBar() && filterBar != null;
        }

        @Nullable
        public Weather getWeather() {
            return weather;
        }

        @Nullable
        public List<SearchSuggestion2> getToolbarHotSearchWords() {
            return toolbarHotSearchWords;
        }

        @Nullable
        public ShopBanner getToolbarPromotion() {
            return toolbarPromotion;
        }

        @Nullable
        public RefreshHeaderStyle getLiveTransition() {
            return liveTransition;
        }

        @Nullable
        public ParticleConfig getFloater() {
            return floater;
        }

        /**
         * Needs a loaded floater config whose enabled flag is set.
         */
        public boolean hasFloater() {
            return floater != null && floater.isEnabled();
        }
    }
}

/*
 * Maps each kind of search result cell to the tracking identifiers logged for its exposure and
 * click events: two spm segments plus an event name for each event. Every constant shares the same
 * spmB. The shop and food-list variants of big food, food and shop reuse one click name per pair,
 * so within each pair clicks differ only by spmC.
 */
package me.ele.search.utils;

public enum SearchTrackingType {

    WF_FOOD_SHOP("11834799", "searchFeedsCell",
            "Exposure-Show_SearchFeedsCell",
            "Button-Click_SearchFeedsCell"),

    BIGFOOD_SHOP("11834799", "searchFoodList",
            "Exposure-Show_SearchStapleFoodShop",
            "Button-Click_SearchStapleFoodCell"),

    FOOD("11834799", "searchFoodList",
            "Exposure-Show_SearchFoodShop",
            "Button-Click_SearchFoodCell"),

    SHOP("11834799", "shopList",
            "Exposure-Show_SearchShopStore",
            "Button-Click_SearchShopCell"),

    BIGFOOD_FOODLIST("11834799", "SearchStapleFooditem",
            "Exposure-Show_SearchStapleFooditem",
            "Button-Click_SearchStapleFoodCell"),

    FOOD_FOODLIST("11834799", "SearchFooditem",
            "Exposure-Show_SearchFooditem",
            "Button-Click_SearchFoodCell"),

    SHOP_FOODLIST("11834799", "SearchShopFood",
            "Exposure-Show_SearchShopFood",
            "Button-Click_SearchShopCell"),

    ;


    SearchTrackingType(String spmB, String spmC, String exposureArg1, String clickArg1) {
        this.spmB = spmB;
        this.spmC = spmC;
        this.exposureArg1 = exposureArg1;
        this.clickArg1 = clickArg1;
    }

    /**
     * The constructor sets these fields once, in the order spmB, spmC, exposure name, click name.
     * They are package-visible and read through the getters below.
     */
    String spmB;
    String spmC;
    String exposureArg1;
    String clickArg1;

    public String getExposureArg1() {
        return exposureArg1;
    }

    public String getClickArg1() {
        return  clickArg1;
    }

    public String getSpmB() {
        return spmB;
    }

    public String getSpmC() {
        return spmC;
    }
}

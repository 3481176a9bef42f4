/*
 * Fixed catalogue of tracking identifiers for search result cells. Each constant bundles an spm B
 * segment, an spm C segment and arg1 names for an exposure event and a click event, read through
 * getters. All ten constants share the same spmB. Several share a click name, for example FOOD and
 * FOOD_FOODLIST both use "Button-Click_SearchFoodCell", so the click arg1 alone cannot tell them
 * apart.
 */
package me.ele.search.utils;

public enum SearchTrackSpm {
    WF_FOOD_SHOP("11834799", "searchFeedsCell", "Exposure-Show_SearchFeedsCell", "Button-Click_SearchFeedsCell"),
    BIGFOOD_SHOP("11834799", "searchFoodList", "Exposure-Show_SearchStapleFoodShop", "Button-Click_SearchStapleFoodCell"),
    FOOD("11834799", "searchFoodList", "Exposure-Show_SearchFoodShop", "Button-Click_SearchFoodCell"),
    SHOP("11834799", "shopList", "Exposure-Show_SearchShopStore", "Button-Click_SearchShopCell"),
    SPECIALSHOP("11834799", "shopList", "Exposure-Show_SpecialShop", "Button-Click_SpecialShop"),
    SPECIALSHOPPOPUP("11834799", "shopList", "Exposure-Show_SpecialShopPopup", "Button-Click_SpecialShopPopup"),
    EMPTYSHOP("11834799", "shopList", "Exposure-Show_NoResultShortcut", "Button-Click_NoResultShortcut"),
    BIGFOOD_FOODLIST("11834799", "SearchStapleFooditem", "Exposure-Show_SearchStapleFooditem", "Button-Click_SearchStapleFoodCell"),
    FOOD_FOODLIST("11834799", "SearchFooditem", "Exposure-Show_SearchFooditem", "Button-Click_SearchFoodCell"),
    SHOP_FOODLIST("11834799", "SearchShopFood", "Exposure-Show_SearchShopFood", "Button-Click_SearchShopCell");

    /**
     * Package-private and not final; outside the package they are read only through the getters.
     */
    String spmB;
    String spmC;
    String exposureArg1;
    String clickArg1;

    /**
     * Arguments come in the order spm B, spm C, exposure arg1, click arg1, matching each
     * constant's declaration.
     */
    SearchTrackSpm(String b, String c, String exposureArg1, String clickArg1) {
        this.spmB = b;
        this.spmC = c;
        this.exposureArg1 = exposureArg1;
        this.clickArg1 = clickArg1;
    }


    public String getExposureArg1() {
        return exposureArg1;
    }

    public String getClickArg1() {
        return clickArg1;
    }

    public String getSpmB() {
        return spmB;
    }

    public String getSpmC() {
        return spmC;
    }
}

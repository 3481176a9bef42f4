/*
 * Sets the brand single-page container's scene name, page name, SPM page name and the SPM b value
 * used in its tracking key.
 */
package me.ele.newretail.emagex.fragment;

public class EMagexBrandFragment extends EmagexSinglePageBaseFragment {
    @Override
    public String getPageName() {
        return "Page_Brand";
    }

    @Override
    protected String getPageSpmName() {
        return "brand";
    }

    @Override
    protected String getSceneName() {
        return "ELEME_RETAIL_BRAND_WHOLE";
    }

    @Override
    public String getSpmb() {
        return "20847892";
    }
}

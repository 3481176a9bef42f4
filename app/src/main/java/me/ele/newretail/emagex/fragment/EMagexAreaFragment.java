/*
 * Sets the area-wide single-page container's scene name, page name, SPM page name and the SPM b
 * value used in its "a2ogi." tracking key.
 */
package me.ele.newretail.emagex.fragment;

/**
 * areaEngine容器
 */
public class EMagexAreaFragment extends EmagexSinglePageBaseFragment {
    @Override
    public String getPageName() {
        return "Page_tmall";
    }

    @Override
    protected String getPageSpmName() {
        return "tmall";
    }

    @Override
    protected String getSceneName() {
        return "ELEME_RETAIL_AREA_WHOLE";
    }

    @Override
    public String getSpmb() {
        return "20830883";
    }
}

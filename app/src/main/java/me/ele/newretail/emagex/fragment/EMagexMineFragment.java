/*
 * Sets the welfare ("mine") single-page container's scene name, page name, SPM page name and the
 * SPM b value used in its tracking key.
 */
package me.ele.newretail.emagex.fragment;

public class EMagexMineFragment extends EmagexSinglePageBaseFragment {
    @Override
    public String getPageName() {
        return "Page_Mine";
    }

    @Override
    protected String getPageSpmName() {
        return "mine";
    }

    @Override
    protected String getSceneName() {
        return "ELEME_RETAIL_WELFARE_WHOLE";
    }

    @Override
    public String getSpmb() {
        return "20853315";
    }
}

/*
 * Holds tab configuration read through fastjson: Lottie keys for each tab, an index icon, and the
 * selected and unselected colors, with each field's @JSONField name giving the JSON key it is
 * bound to.
 */
package me.ele.tabcontainer.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TabConfig {

    /**
     * These constants double as the JSON keys of TabKeys below, so changing a value changes which
     * JSON entry the matching field reads.
     */
    public static final String HOME_TAB = "home_tab";
    public static final String HOME_UP = "home_up";
    public static final String HOME_REFRESH = "home_refresh";
    public static final String CHAOSHI_TAB = "CHAOSHI";
    public static final String IM_TAB = "IM";
    public static final String SHOPPINGCART_TAB = "SHOPPINGCART";
    public static final String MINE_TAB = "MINE";

    @JSONField(name = "tab_lotties")
    public TabKeys tabLotties;

    @JSONField(name = "tab_icons")
    public IndexIcons tabIcons;

    @JSONField(name = "tab_select_color")
    public String tabSelectColor;

    @JSONField(name = "tab_unSelect_color")
    public String tabUnselectColor;

    /**
     * Only the INDEX entry of tab_icons is bound; fastjson skips other keys in that object because
     * they have no field here.
     */
    public static class IndexIcons {

        @JSONField(name = "INDEX")
        public String index;
    }

    public static class TabKeys {

        @JSONField(name = HOME_TAB)
        public String homeTab;

        @JSONField(name = HOME_UP)
        public String homeUp;

        @JSONField(name = HOME_REFRESH)
        public String homeRefresh;

        @JSONField(name = CHAOSHI_TAB)
        public String chaoshiTab;

        @JSONField(name = IM_TAB)
        public String imTab;

        @JSONField(name = SHOPPINGCART_TAB)
        public String shoppingCartTab;

        @JSONField(name = MINE_TAB)
        public String mineTab;
    }

}

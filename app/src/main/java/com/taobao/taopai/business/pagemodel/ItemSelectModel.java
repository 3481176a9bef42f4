/*
 * A plain data tree for an item selection page: a title and a list of tabs. Each tab carries its
 * filter tabs and a BusinessModel that gives an API name, an API version and string params.
 */
package com.taobao.taopai.business.pagemodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ItemSelectModel implements Serializable {
    public String title;
    public ArrayList<ItemSelectTab> tabs;

    /**
     * Unlike the outer class, none of the nested classes implements Serializable.
     */
    public static class ItemSelectTab {
        public String type;
        public String name;
        public BusinessModel filterBusinessModel;
        public ArrayList<FilterTab> filterTabs;
        public String searchBarEnable;
    }

    public static class FilterTab {
        public String type;
        public String name;
        public String value;
    }

    public static class BusinessModel {
        public String apiName;
        public String apiVersion;
        public Map<String, String> params;
    }
}

/*
 * A Serializable bean holding a ranking filter's two option lists, categories and types, where
 * each item carries its own selected flag. getSelectedCategory and getSelectedType return the
 * first flagged item in list order. setCategorySelected and setTypeSelected rewrite every flag so
 * that only the passed instance stays true. Type items also carry icon urls, an icon ratio, and
 * color strings for the normal and selected states.
 */
package me.ele.search.views.rankfilter.model;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class RankFilterModel extends BaseTypedBean implements Serializable {

    private String keyword;
    private String rankId;

    /**
     * Both lists are public and may be null; every method below checks for that before iterating.
     */
    public List<RankCategory> rankListCategories;

    public List<RankType> rankListTypes;

    /**
     * Returns the first item flagged in list order, or null if the list is null or nothing is
     * flagged.
     */
    @Nullable
    public RankCategory getSelectedCategory() {
        RankCategory result = null;
        if (rankListCategories != null) {
            for (RankCategory tab : rankListCategories) {
                if (tab.selected) {
                    result = tab;
                    break;
                }
            }
        }
        return result;
    }

    @Nullable
    public RankType getSelectedType() {
        RankType result = null;
        if (rankListTypes != null) {
            for (RankType type : rankListTypes) {
                if (type.selected) {
                    result = type;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Compares by reference, not equals(). For list [A, B], passing B sets A false and B true.
     * Passing null or an item not in the list clears every flag.
     */
    public void setCategorySelected(RankCategory category) {
        if (rankListCategories != null) {
            for (RankCategory temp : rankListCategories) {
                temp.selected = (temp == category);
            }
        }
    }

    public void setTypeSelected(RankType type) {
        if (rankListTypes != null) {
            for (RankType temp : rankListTypes) {
                temp.selected = (temp == type);
            }
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    /**
     * Fields default to "" and false, so a freshly built item is unselected and has non-null
     * strings.
     */
    public static class RankCategory implements Serializable {
        public String rankListId = "";
        public String title = "";
        public boolean selected = false;
    }

    public static class RankType implements Serializable {

        public String rankListType = "";
        public String title = "";
        public boolean selected = false;

        public String icon = "";
        public String selectedIcon = "";

        /**
         * Defaults to 0 when not set.
         */
        public float iconRatio;

        public GradientColor backgroundColor;
        public GradientColor selectedBackgroundColor;
        public String textColor;
        public String selectedTextColor;
    }

    /**
     * A pair of color strings, start and end. Unlike the item fields above, both default to null.
     */
    public static class GradientColor implements Serializable {
        public String rgbFrom;
        public String rgbTo;
    }

}

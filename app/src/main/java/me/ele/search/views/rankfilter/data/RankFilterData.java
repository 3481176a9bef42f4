/*
 * Holds a ranking filter's two option lists, categories and types, along with a keyword and rank
 * id, and tracks which entry of each list is selected. The lookups scan for the first entry that
 * is flagged as selected. The setters rewrite every flag by reference identity, so only the very
 * object passed in ends up selected. Either list may be null, in which case lookups return null
 * and setters do nothing.
 */
package me.ele.search.views.rankfilter.data;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

public class RankFilterData extends BaseTypedBean implements Serializable {

    public List<RankCategory> rankListCategories;
    public List<RankType>     rankListTypes;

    @Nullable
    public RankCategory getSelectedCategory() {
        if (rankListCategories == null) {
            return null;
        }
        // The first flagged entry wins, so data arriving with two selected categories returns the
        // earlier one.
        for (RankCategory rankListCategory : rankListCategories) {
            if (rankListCategory.selected) {
                return rankListCategory;
            }
        }
        return null;
    }

    @Nullable
    public RankType getSelectedType() {
        if (rankListTypes == null) {
            return null;
        }
        for (RankType rankListType : rankListTypes) {
            if (rankListType.selected) {
                return rankListType;
            }
        }
        return null;
    }

    public void setCategorySelected(RankCategory category) {
        if (rankListCategories == null) {
            return;
        }
        for (RankCategory rankListCategory : rankListCategories) {
            // Compares with == rather than equals, so an equal but distinct copy (for example, one
            // deserialized separately) matches nothing, and all flags end up false.
            rankListCategory.selected = rankListCategory == category;
        }
    }

    public void setTypeSelected(RankType type) {
        if (rankListTypes == null) {
            return;
        }
        for (RankType rankListType : rankListTypes) {
            // The same identity rule applies here; passing null or a foreign object clears every
            // type flag.
            rankListType.selected = rankListType == type;
        }
    }

    /**
     * Lombok generates getKeyword and setKeyword when the code is compiled.
     */
    @Getter
    @Setter
    private String keyword;
    @Getter
    @Setter
    private String rankId;

    public static class RankCategory implements Serializable {
        public String  rankListId = "";
        public String  title      = "";
        public boolean selected   = false;

    }

    public static class RankType implements Serializable {
        public String     rankListType = "";
        public String     title        = "";
        public boolean    selected     = false;
        public String     icon         = "";
        public ColorRange backgroundColor;
        public ColorRange selectedBackgroundColor;
        public String     textColor;
        public String     selectedTextColor;
        public float      iconRatio;
        public String     selectedIcon = "";
    }

    /**
     * Pair of colour strings that RankType uses for both its normal and selected background.
     */
    public static class ColorRange implements Serializable {
        public String rgbFrom;
        public String rgbTo;
    }
}

/*
 * Keeps only the starting color of a keyword brand's background for display; isValid always
 * returns true.
 */
package me.ele.search.cell;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.utils.ValidatableItem;

public class BrandBackgroundCell implements ValidatableItem {

    /**
     * Defaults to an empty string, so a null brand or a null background leaves it empty instead of
     * null.
     */
    private String fromColor = "";

    public BrandBackgroundCell(SearchResponse.KeywordBrand keywordBrand){
        if (keywordBrand != null && keywordBrand.getBackGround() != null){
            fromColor = keywordBrand.getBackGround().getRgbFrom();
        }
    }

    public String getFromColor() {
        return fromColor;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}

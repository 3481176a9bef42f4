/*
 * Holds the data behind a category filter header in search results: a title, suggestion strings,
 * category filters, optional brand filters, the selected position and the header view bound to it.
 * Both constructors turn a null category list into an empty one. The four-argument constructor
 * does the same for brand filters, while the three-argument one leaves the field's initial empty
 * list in place. The selected index starts at 0 and changes only through setSelectedIndex. isValid
 * always reports true, so the cell counts as valid even with empty lists.
 */
package me.ele.search.cell;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.views.CategoryFilterHeaderView;

/**
 * @Description: 分类cell
 */
public class CategoryFilterCell implements BrowseItem {

    private String title;
    private List<String> suggestions;
    private List<SearchResponse.CategoryFilter> categoryFilters;
//    保存选中位置
    private int selectedIndex = 0;
    /**
     * Starts as an empty list, so getBrandFilters never returns null, even after the
     * three-argument constructor.
     */
    private List<SearchResponse.BrandFilter> brandFilters = new ArrayList<>();

    /**
     * Not set by either constructor; it stays null until setHeaderView is called.
     */
    private CategoryFilterHeaderView headerView;

    public CategoryFilterCell(List<SearchResponse.CategoryFilter> categoryFilters, List<String> suggestions, String title) {
        this.categoryFilters = categoryFilters == null ? new ArrayList<SearchResponse.CategoryFilter>() : categoryFilters;
        // Suggestions and title are stored as given, with no null replacement, so callers may get
        // null back.
        this.suggestions = suggestions;
        this.title = title;
    }

    public CategoryFilterCell(List<SearchResponse.CategoryFilter> categoryFilters,
                              List<SearchResponse.BrandFilter> brandFilters,
                              List<String> suggestions,
                              String title){
        this.categoryFilters = categoryFilters == null ? new ArrayList<SearchResponse.CategoryFilter>() : categoryFilters;
        this.brandFilters = brandFilters == null ? new ArrayList<SearchResponse.BrandFilter>() : brandFilters;
        this.suggestions = suggestions;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public CategoryFilterHeaderView getHeaderView() {
        return headerView;
    }

    public void setHeaderView(CategoryFilterHeaderView headerView) {
        this.headerView = headerView;
    }

    public List<SearchResponse.CategoryFilter> getCategoryFilters() {
        return categoryFilters;
    }

    public List<SearchResponse.BrandFilter> getBrandFilters() {
        return brandFilters;
    }

    /**
     * Returns true regardless of contents, including when both filter lists are empty.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}

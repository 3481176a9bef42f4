package me.ele.search.main;

import me.ele.search.views.ExpandableLabelFlowLayout;

/**
 * Fills a shop row's tag area. A shop keeps one (SearchShop.tagViewModel) and the cells hand it
 * their tag container on bind.
 */
public interface TagBinder {
    void bindTags(ExpandableLabelFlowLayout layout);
}

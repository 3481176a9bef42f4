/*
 * Declares four String getters that implementations supply for a search item's amount, condition,
 * name and validity.
 */
package me.ele.search.biz.model;

public interface SearchHongbaoItem {
    String getAmount();

    String getCondition();

    String getName();

    String getValidityPeridos();
}

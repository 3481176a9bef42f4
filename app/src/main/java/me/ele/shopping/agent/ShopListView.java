/*
 * Adds category-id and rank-id setters to the base shop list view.
 */
package me.ele.shopping.agent;

public interface ShopListView extends ShopListBaseView {

    void setCategoryId(String categoryId);

    void setRankId(String rankId);
}

/*
 * RecyclerView holder for the search suggestion tips header. create() builds a new
 * SearchSuggestionTipsHeaderView from the parent's context and wraps it; the holder has no binding
 * logic of its own.
 */
package me.ele.shopping.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import me.ele.shopping.ui.search.shop.SearchSuggestionTipsHeaderView;

public class SearchTipsHeaderHolder extends RecyclerView.ViewHolder {

    public SearchTipsHeaderHolder(View itemView) {
        super(itemView);
    }

    public static SearchTipsHeaderHolder create(ViewGroup parent) {
        // The view is only created with the parent's context and is not added to the parent;
        // RecyclerView attaches holder views itself.
        SearchSuggestionTipsHeaderView headerView = new SearchSuggestionTipsHeaderView(parent.getContext());
        return new SearchTipsHeaderHolder(headerView);
    }
}

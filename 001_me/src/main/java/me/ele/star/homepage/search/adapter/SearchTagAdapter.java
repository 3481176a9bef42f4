/*
 * Pairs SearchTagItemView rows with SearchResultTagModel items by specializing the generic
 * BasicAdapter; only the context is passed up to the base constructor.
 */
package me.ele.star.homepage.search.adapter;

import android.content.Context;

import me.ele.star.common.waimaihostutils.base.adapter.BasicAdapter;
import me.ele.star.homepage.model.SearchModel.SearchResultTagModel;
import me.ele.star.homepage.search.widget.SearchTagItemView;

public class SearchTagAdapter extends BasicAdapter<SearchTagItemView, SearchResultTagModel> {
    public SearchTagAdapter(Context context) {
        super(context);
    }
}

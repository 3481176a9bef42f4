/*
 * Shows a horizontal strip of search result tags in a RecyclerView and turns taps into filter
 * values for a TagClickListener. setTagData builds a new adapter and a horizontal layout manager,
 * then attaches a tap helper. Taps toggle one tag's selected flag and report the tag's value, or
 * "" when a tag is deselected. setmTagClickListener must be called before the user taps, because
 * the tap handler calls the listener every time.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultTagModel;
import me.ele.star.homepage.search.SearchRecyclerHelper;
import me.ele.star.homepage.search.adapter.SearchTagAdapter;
import me.ele.star.homepage.search.adapter.SearchTagRecyclerAdapter;
import me.ele.star.homepage.widget.HorizontalListView;

public class SearchTagHeader extends LinearLayout {
    public HorizontalListView listView;
    public SearchTagAdapter adapter;
    public RecyclerView recyclerView;
    public SearchTagRecyclerAdapter recyclerAdapter;
    public Context mContext;

    public TagClickListener mTagClickListener;

    public SearchTagHeader(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchTagHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.starhomepage_search_tag_header_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.search_tag_recyclerview);
    }

    /**
     * Each call replaces the adapter and attaches the click helper to the same RecyclerView again,
     * with list as the adapter's data.
     */
    public void setTagData(final List<SearchResultTagModel> list, String title) {
        recyclerAdapter = new SearchTagRecyclerAdapter(getContext(), list);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        SearchRecyclerHelper.attach(recyclerView).setOnItemClickListener(new SearchRecyclerHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View view) {
                // tapping the selected tag clears the filter, otherwise it becomes the only selected tag
                if (recyclerAdapter.getData().get(position).isSelected()) {
                    mTagClickListener.onTagClick("");
                    recyclerAdapter.getData().get(position).setSelected(false);
                } else {
                    // Clears the selected flag on every tag in the list passed to setTagData
                    // before the tapped tag is marked.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(false);
                    }
                    // The value comes from the tapped row's view holder, not from the model list.
                    mTagClickListener.onTagClick(((SearchTagRecyclerAdapter.TagViewHolder) recyclerView.getChildViewHolder(view)).getValue());
                    recyclerAdapter.getData().get(position).setSelected(true);
                    // Full refresh so that the row that lost its selection and the new one both
                    // draw again.
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public SearchTagAdapter getAdapter() {
        return adapter;
    }

    public void setmTagClickListener(TagClickListener mTagClickListener) {
        this.mTagClickListener = mTagClickListener;
    }

    public interface TagClickListener {
        void onTagClick(String value);
    }
}

/*
 * A vertical white list that rebuilds itself from a list of SearchPage entries. setEntries clears
 * the old rows, inflates one DomVH per entry, binds it and appends its item view. Each row shows a
 * name and a distance, and a click opens the entry's URL and reports a tracking event.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ClickTracker;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SearchPage;

public class SearchDomEntriesView extends LinearLayout {

    public SearchDomEntriesView(Context context) {
        this(context, null);
    }

    public SearchDomEntriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDomEntriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }

    public void setEntries(List<SearchPage> entries) {
        // Old rows are removed first, so repeated calls replace the list instead of appending to
        // it.
        removeAllViews();

        // The loop bound comes from CollectionUtils.size, and each entry is read by index.
        int size = CollectionUtils.size(entries);
        for (int i = 0; i < size; i++) {
            DomVH vh = DomVH.create(this);
            vh.bind(entries.get(i));

            addView(vh.itemView);
        }
    }

    /**
     * Holds one inflated row and its bound TextViews. create inflates the row for a parent, and
     * bind fills it and attaches the click listener.
     */
    public static class DomVH {
        @BindView(R.id.cart_list_view)
        protected TextView vName;
        @BindView(R.id.tv_buy)
        protected TextView vDistance;

        private final View itemView;

        public DomVH(View view) {
            itemView = view;
            ViewInjector.injectView(this, view);
        }

        public static DomVH create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_search_dom_view,
                    parent, false);

            return new DomVH(itemView);
        }

        public void bind(final SearchPage searchPage) {
            vName.setText(searchPage.getName());
            vDistance.setText(searchPage.getDistance());
            // A new listener is installed on each bind, so the captured searchPage is always the
            // row's current entry.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(final View view) {
                    UrlRouter.from(view.getContext(), searchPage.getUrl()).open();
                    // Type 2 marks a click on an entry row, while the out-of-scope header reports
                    // the same event with type 1.
                    TrackUtils.track(view, 100458, "type", 2);
                    // Tracking failures are caught and printed, so navigation is not affected by
                    // them.
                    try {
                        ClickTracker.track(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}

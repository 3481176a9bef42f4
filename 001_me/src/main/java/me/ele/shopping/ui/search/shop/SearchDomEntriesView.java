/*
 * Builds a vertical white list with one inflated row per entry, each row showing a name and a
 * distance. setEntries rebuilds the list from scratch. DomVH inflates, binds and wires the click
 * for a single row. A tap opens the entry's URL through ActionRouter and reports an event.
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

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.DomEntry;
import me.ele.CollectionUtils;
import me.ele.SafeClickListener;
import me.ele.ResourceUtils2;
import me.ele.EventTracker;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class SearchDomEntriesView extends LinearLayout {
    public SearchDomEntriesView(Context context) {
        this(context, null);
    }

    public SearchDomEntriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDomEntriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils2.getColor(R.color.white));
    }

    /**
     * Earlier rows are always removed first, so repeated calls replace the rows instead of
     * appending to them. No rows are reused between calls.
     */
    public void setEntries(List<DomEntry> entries) {
        removeAllViews();
        for (int i = 0, l = CollectionUtils.size(entries); i < l; i++) {
            // Each entry gets a freshly inflated holder. Only its itemView is kept in the layout,
            // and the holder stays reachable through the click listener.
            SearchDomEntriesView.DomVH dom = SearchDomEntriesView.DomVH.create(this);
            dom.bind(entries.get(i));
            addView(dom.itemView);
        }
    }

    /**
     * Holds one row's views. Its constructor injects the fields, so they are ready before bind.
     */
    public static class DomVH {
        @BindView(me.ele.R.id.third_party_login_title_for_show)
        protected TextView vName;
        @BindView(me.ele.R.id.notification_switch)
        protected TextView vDistance;

        /**
         * The inflated row. It is what the parent adds and what receives clicks.
         */
        private final View itemView;

        public DomVH(View itemView) {
            this.itemView = itemView;
            ViewInjector.inject(this, itemView);
        }

        /**
         * Inflates without attaching, so the parent's layout params are applied but the caller
         * decides when to add the row.
         */
        public static DomVH create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_search_dom_view, parent, false);
            return new DomVH(view);
        }

        public void bind(final DomEntry entry) {
            vName.setText(entry.getName());
            vDistance.setText(entry.getDistance());

            // Each bind sets a new listener capturing this entry. The listener is a
            // SafeClickListener subclass.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ActionRouter.from(v.getContext(), entry.getUrl()).open();
                    // Event 100458 with type 2 marks a dom-entry tap, versus type 1 from the
                    // out-scope header.
                    EventTracker.track(v, 100458, "type", 2);
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

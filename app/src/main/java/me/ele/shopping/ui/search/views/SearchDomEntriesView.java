/*
 * Shows a vertical list of entries, one inflated row per DomEntry, with each row showing a name
 * and a distance and opening the entry's link when tapped. setItems rebuilds every row from
 * scratch. DomVH inflates a row, binds its views and sets the click handler, which starts the
 * route and then records a click event.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.Router2;
import me.ele.TrackUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.base.ViewInjector;
import me.ele.search.biz.model.DomEntry;

public class SearchDomEntriesView extends LinearLayout {
    public SearchDomEntriesView(Context context) {
        this(context, null);
    }

    public SearchDomEntriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDomEntriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Width matches the parent and height wraps the rows.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(1);
        setBackgroundColor(ResourceUtils.getColor(2131689847));
    }

    public void setItems(List<DomEntry> items) {
        // Old rows are dropped first so a second call replaces the rows rather than appending to
        // them; an empty list leaves the view empty.
        removeAllViews();
        int size = CollectionUtils.size(items);
        for (int i = 0; i < size; i++) {
            DomVH vh = DomVH.create(this);
            vh.bind(items.get(i));
            addView(vh.itemView);
        }
    }

    public static class DomVH {
        private final View itemView;
        protected TextView vDistance;
        protected TextView vName;

        public DomVH(View itemView) {
            this.itemView = itemView;
            ViewInjector.inject(this, itemView);
        }

        public static DomVH create(ViewGroup parent) {
            // The row is inflated with the parent for its layout params but not attached, since
            // setItems adds it itself.
            return new DomVH(LayoutInflater.from(parent.getContext()).inflate(2130969372, parent, false));
        }

        public void bind(final DomEntry entry) {
            this.vName.setText(entry.getName());
            this.vDistance.setText(entry.getDistance());
            this.itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The entry is captured as final, so each row's listener opens its own link.
                    Router2.open(v.getContext(), entry.getLink()).start();
                    TrackUtils.trackClick(v, 100458, "type", Integer.valueOf(2));
                }
            });
        }
    }
}

/*
 * Renders a vertical, white-backed list of tappable rows, one per DomEntry, each showing the
 * entry's name and distance and opening the entry's link through UrlRouter when tapped. update
 * rebuilds the whole list: it clears existing children, then for each entry asks
 * DomEntryHolder.create to inflate a row from sc_search_dom_view, binds the entry and appends the
 * row. The nested holder keeps the row's two text views, so bind can fill them without looking
 * them up again.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.router.UrlRouter;
import me.ele.search.biz.model.DomEntry;

public class SearchDomEntriesView extends LinearLayout {

    /**
     * When AndroidInstantRuntime reports support for a method id, each guarded method hands its
     * receiver and arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1733885435);
    }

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
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30417")) {
            change.ipc$dispatch("30417", new Object[]{this});
            return;
        }
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }

    public void update(List<DomEntry> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30422")) {
            change.ipc$dispatch("30422", new Object[]{this, list});
            return;
        }
        // Clearing first makes repeated calls replace the rows instead of stacking them; no row
        // view is reused between calls.
        removeAllViews();
        // The loop reads list only for indices below this count; for example, a three-entry list
        // inflates three rows and adds them in list order.
        int size = CollectionUtils.size(list);
        for (int index = 0; index < size; index++) {
            DomEntryHolder holder = DomEntryHolder.create(this);
            holder.bind(list.get(index));
            addView(holder.itemView);
        }
    }

    /**
     * Wraps one inflated row. The constructor only looks up the two text views, so bind must run
     * before the row shows any data.
     */
    public static class DomEntryHolder {
        private static transient IpChange $ipChange;
        /**
         * Read directly by update in the enclosing class to add the row to the layout.
         */
        private final View itemView;
        protected TextView nameView;
        protected TextView distanceView;

        static {
            ReportUtil.addClassCallTime(755245931);
        }

        public DomEntryHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name);
            distanceView = (TextView) itemView.findViewById(R.id.distance);
        }

        /**
         * Inflating against the parent with attachToRoot false gives the row layout params
         * matching the parent's type without attaching it; update adds the row afterwards.
         */
        public static DomEntryHolder create(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30221")) {
                return (DomEntryHolder) change.ipc$dispatch("30221", new Object[]{parent});
            }
            return new DomEntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_dom_view,
                    parent, false));
        }

        public void bind(final DomEntry entry) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30228")) {
                change.ipc$dispatch("30228", new Object[]{this, entry});
                return;
            }
            nameView.setText(entry.getName());
            distanceView.setText(entry.getDistance());
            // The listener captures entry, so a tap opens the link of the entry bound at that
            // time; binding again replaces the listener.
            itemView.setOnClickListener(new SingleClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-58132168);
                }

                @Override
                public void onSingleClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30119")) {
                        change.ipc$dispatch("30119", new Object[]{this, v});
                        return;
                    }
                    UrlRouter.from(v.getContext(), entry.getLink()).open();
                }
            });

        }
    }

}

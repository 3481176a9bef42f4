/*
 * Shows category entrances in a paged ViewPager with a circle indicator. init inflates the header
 * layout, injects the pager and indicator, and attaches an EntranceAdapter and a touch listener to
 * the pager. setEntrances then hides or shows the whole view and toggles the indicator. It also
 * hands the list to the adapter and reports which titles are available and which are not.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.Analytics;
import me.ele.CollectionUtils;
import me.ele.EntranceData;
import me.ele.base.widget.CirclePageIndicator;
import me.ele.omniknight.ViewBinder;

public class CategoryEntranceView extends LinearLayout
{
    private EntranceAdapter adapter;
    @InjectView(R.id.entrance_pager_indicator)
    protected CirclePageIndicator entranceIndicator;
    @InjectView(R.id.entrance_pager)
    protected ViewPager entrancesPager;

    public CategoryEntranceView(Context context)
    {
        this(context, ((AttributeSet) (null)));
    }

    public CategoryEntranceView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        init();
    }

    private void init()
    {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.entrance_header_view, this);
        // The pager and indicator are dereferenced right after this, so injection must come before
        // the adapter setup.
        ViewBinder.inject(this, this);
        adapter = new EntranceAdapter(this, getContext());
        entrancesPager.setAdapter(adapter);
        // The adapter is set on the pager before the indicator is tied to it.
        entranceIndicator.setViewPager(entrancesPager);
        entrancesPager.setOnTouchListener(new PagerTouchListener(entrancesPager));
    }

    /**
     * Splits the titles by isAvailable into two comma-joined strings and drops the trailing comma
     * of each. For A (available), B (not) and C (available) it sends names A,C and later_names B.
     * A group with no titles is sent as an empty string, and an empty list sends no event at all.
     */
    private void reportNames(List<EntranceData> entrances)
    {
        int total = CollectionUtils.size(entrances);
        if (total == 0)
            return;
        StringBuilder availableBuilder = new StringBuilder();
        StringBuilder unavailableBuilder = new StringBuilder();
        int i = 0;
        for (i = 0; i < total; i++){
            EntranceData item = entrances.get(i);
            if (item.isAvailable()) {
                availableBuilder.append(item.getTitle());
                availableBuilder.append(",");
            } else {
                unavailableBuilder.append(item.getTitle());
                unavailableBuilder.append(",");
            }
        }
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("names",
                availableBuilder.length() > 0 ?
                        availableBuilder.deleteCharAt(availableBuilder.length() - 1).toString() : availableBuilder.toString());
        map.put("later_names",
                unavailableBuilder.length() > 0 ?
                        unavailableBuilder.deleteCharAt(unavailableBuilder.length() - 1).toString() : unavailableBuilder.toString());
        Analytics.onEvent((Activity) this.getContext(), 689, map);
    }

    public void setEntrances(List<EntranceData> entrances)
    {
        int total = CollectionUtils.size(entrances);
        // An empty list hides the view and returns before the adapter or the report is touched.
        if(total == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The indicator shows only above eight entries: nine entries show it, eight hide it.
        entranceIndicator.setVisibility(total > 8 ? VISIBLE : GONE);
        adapter.updateEntrances(entrances);

        // Reported after the adapter has the new list, on every non-empty call.
        reportNames(entrances);
    }

    public static final int INDICATOR_THRESHOLD = 8;

    public static final int ENTRANCES_PER_PAGE = 4;
}

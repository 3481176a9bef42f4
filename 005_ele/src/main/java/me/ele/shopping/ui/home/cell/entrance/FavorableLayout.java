/*
 * Chooses and fills a sub-layout for a group of promotional entrances and reports tracking events
 * for it. bindEntrances counts the entrances, replaces this frame's child with a three-, four- or
 * five-entrance layout and binds that layout with a click-tracking listener. It then sends one
 * exposure event for the group. A group with fewer than three entrances leaves the current child
 * in place, and the method returns false.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;

public class FavorableLayout extends FrameLayout {

    public FavorableLayout(Context context) {
        this(context, null);
    }

    public FavorableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        int padding = ResourceUtils.getDimensionPixelSize(R.dimen.sp_home_favorable_layout_padding);
        int spec = ResourceUtils.getDimensionPixelSize(R.dimen.sp_home_favorable_layout_spec);
        // Horizontal padding uses the layout padding and vertical padding uses the spacing value,
        // which are the same two sizes FavorableBelowCell subtracts when it sizes its images.
        setPadding(padding, spec, padding, spec);
        setBackgroundColor(0xffffffff);
    }

    /**
     * Returns true only when a sub-layout was built and bound. Each successful call creates a new
     * child layout instead of reusing the previous one.
     */
    public boolean bindEntrances(final EntranceGroup group) {
        boolean res = false;
        List<Entrance> entrances = group.getEntrances();
        int size = CollectionUtils.size(entrances);
        if (size >= 3) {
            // The listener captures the group, so each click reports the group's title and rank id
            // together with the clicked entrance's own fields as event 3637.
            EntranceClickListener listener = new EntranceClickListener() {
                @Override
                public void onEntranceClick(View view, Entrance entrance) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", group.getTitle());
                    map.put("url", entrance.getUrl());
                    map.put("id", entrance.getId());
                    map.put("name", entrance.getTitle());
                    map.put("type", entrance.isImageCustomized() ? "1" : "0");
                    map.put("page_title", ActivityUtils.getActivity(view).getTitle());
                    // indexOf gives the first match in the full group list, so a duplicate
                    // entrance reports the earlier index, and an entrance not in the list reports
                    // -1.
                    map.put("sort_index", group.getEntrances().indexOf(entrance));
                    map.put("rank_id", group.getRankId());
                    TrackUtils.trackEvent(view, 3637, map);
                }
            };

            // the layout depends on the entrance count; at most five are shown
            if (size == 3) {
                FavorableLayoutBelow3 below3 = new FavorableLayoutBelow3(getContext());
                // Calling removeAllViews before addView keeps a single sub-layout in this frame
                // across repeated binds.
                removeAllViews();
                addView(below3);
                below3.bind(entrances, listener);
            } else if (size == 4) {
                FavorableLayout4 layout4 = new FavorableLayout4(getContext());
                removeAllViews();
                addView(layout4);
                layout4.bind(entrances, listener);
            } else {
                // Reached for five or more entrances. For example, seven entrances show only the
                // first five, because the five-entrance layout ignores any other count.
                List<Entrance> entrances5 = entrances.subList(0, 5);
                FavorableLayout5 favorableLayout5 = new FavorableLayout5(getContext());
                removeAllViews();
                addView(favorableLayout5);
                favorableLayout5.bind(entrances5, listener);
            }
            res = true;
            // Exposure is reported only after a successful bind.
            reportExposure(group);
        }

        return res;
    }

    /**
     * Sends event 3636 with the comma-joined ids of every entrance in the group, including any
     * past the first five. The names field joins only the titles of entrances without a customized
     * image. For example, if the second of three entrances is customized, ids lists three values
     * and names lists two titles.
     */
    private void reportExposure(EntranceGroup group) {
        Map<String, Object> map = new HashMap<>();
        List<Entrance> entrances = group.getEntrances();
        List<Object> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();

        for (Entrance e : entrances) {
            ids.add(e.getId());
            if (!e.isImageCustomized()) {
                names.add(e.getTitle());
            }
        }

        map.put("title", group.getTitle());
        map.put("names", TextUtils.join(",", names));
        map.put("page_title", ActivityUtils.getActivity(this).getTitle());
        map.put("ids", TextUtils.join(",", ids));
        map.put("rank_id", group.getRankId());
        TrackUtils.trackEvent(this, 3636, map);
    }

    public interface EntranceClickListener {
        void onEntranceClick(View view, Entrance entrance);
    }
}

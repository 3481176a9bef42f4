/*
 * Chooses and hosts one of three arrangements of a group's entrance items, and reports display and
 * click events for them. bindData counts the group's entrances and rejects fewer than three. It
 * then replaces any previous child with a FavorableLayoutBelow3 for exactly three entrances, a
 * FavorableLayout4 for four, or a FavorableLayout5 given the first five for five or more. Each
 * arrangement gets the same click listener, which sends event 3637 with the tapped item's details.
 * After binding, trackEntrances sends event 3636 describing the group.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.EventTracker;
import me.ele.ResourceUtils2;
import me.ele.shopping.R;

public class FavorableLayout extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(View v, EntranceItem entrance);
    }

    public FavorableLayout(Context context) {
        this(context, null);
    }

    public FavorableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Left, right and bottom get the same dimension as padding; the top gets none.
     */
    private void init() {
        int padding = ResourceUtils2.getDimensionPixelSize(R.dimen.sp_home_favorable_layout_padding);
        setPadding(padding, 0, padding, padding);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Returns false without touching the current children when the group has fewer than three
     * entrances, so the caller decides what to do with that group. Returns true once a child
     * arrangement is bound and the exposure event has been sent.
     */
    public boolean bindData(final EntranceGroup group) {
        final List<EntranceItem> entrances = group.getEntrances();
        final int entranceCount = CollectionUtils.size(entrances);
        if (entranceCount < 3) {
            return false;
        }
        // One listener instance is shared by every cell of the chosen arrangement. It reads the
        // group when a click happens, so the event reflects the group object as it is at that
        // moment.
        final OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View v, EntranceItem entrance) {
                Map<String, Object> extParam = new HashMap<>();
                extParam.put("title", group.getTitle());
                extParam.put("url", entrance.getUrl());
                extParam.put("id", entrance.getId());
                extParam.put("name", entrance.getTitle());
                // type is "1" for entries whose image is customized and "0" otherwise.
                extParam.put("type", entrance.isImageCustomized() ? "1" : "0");
                extParam.put("page_title", ContextUtils.getActivity(v).getTitle());
                // sort_index is the item's position in the full entrance list, found with indexOf,
                // so an item that appears twice reports its first position.
                extParam.put("sort_index", group.getEntrances().indexOf(entrance));
                extParam.put("rank_id", group.getRankId());
                EventTracker.track(v, 3637, extParam);
            }
        };
        // Each branch removes the previous arrangement before adding a newly built one, so binding
        // again never stacks children.
        if (entranceCount == 3) {
            FavorableLayoutBelow3 below3 = new FavorableLayoutBelow3(getContext());
            removeAllViews();
            addView(below3);
            below3.bindEntrances(entrances, listener);
        } else if (entranceCount == 4) {
            FavorableLayout4 layout = new FavorableLayout4(getContext());
            removeAllViews();
            addView(layout);
            layout.bindEntrances(entrances, listener);
        } else {
            // With six or more entrances only the first five are passed on; for example, eight
            // entrances yield items 0 to 4. subList is a view of the group's list rather than a
            // separate list.
            final List<EntranceItem> temp = entrances.subList(0, 5);
            FavorableLayout5 layout = new FavorableLayout5(getContext());
            removeAllViews();
            addView(layout);
            layout.bindEntrances(temp, listener);
        }
        // The exposure event is sent only on the success paths, after the child has been added and
        // bound.
        trackEntrances(group);
        return true;
    }

    /**
     * Builds one exposure event from every entrance in the group. ids holds all ids, while names
     * leaves out items whose image is customized, and both are comma-joined. For example, ids a, b
     * and c with b customized give ids "a,b,c" and names for a and c only.
     */
    private void trackEntrances(EntranceGroup group) {
        Map<String, Object> extParam = new HashMap<>();
        List<EntranceItem> displayedEntrances = group.getEntrances();
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (EntranceItem entrance : displayedEntrances) {
            ids.add(entrance.getId());
            if (!entrance.isImageCustomized()) {
                names.add(entrance.getTitle());
            }
        }
        extParam.put("title", group.getTitle());
        extParam.put("names", TextUtils.join(",", names));
        extParam.put("page_title", ContextUtils.getActivity(this).getTitle());
        extParam.put("ids", TextUtils.join(",", ids));
        extParam.put("rank_id", group.getRankId());
        EventTracker.track(this, 3636, extParam);
    }
}

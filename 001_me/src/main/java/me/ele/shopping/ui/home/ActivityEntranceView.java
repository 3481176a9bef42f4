/*
 * Lays out four entrance cells and fills them from a list of entrances: one large cell on the
 * left, one top right and two sharing the bottom right. Each constructor inflates the layout and
 * builds the four cell holders. bindEntrances first reports every entrance title. It then shows
 * the view and binds the first four entries, or hides the view when fewer than four are given.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.Analytics;
import me.ele.CollectionUtils;
import me.ele.EntranceData;

public class ActivityEntranceView extends PercentRelativeLayout {

    public ActivityEntranceView(Context context) {
        super(context);
        initViews();
    }

    public ActivityEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ActivityEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private ActivityEntranceView$EntranceCellViewHolder leftCell;
    private ActivityEntranceView$EntranceCellViewHolder topRightCell;
    private ActivityEntranceView$EntranceCellViewHolder bottomRightLeftCell;
    private ActivityEntranceView$EntranceCellViewHolder bottomRightRightCell;

    /**
     * Called from all three constructors. The holders need the inflated child views, so inflate
     * must come first.
     */
    public void initViews() {
        inflate(getContext(), R.layout.activity_entrance_view, this);
        setBackgroundColor(getResources().getColor(R.color.white));

        leftCell = new ActivityEntranceView$EntranceCellViewHolder(this, findViewById(R.id.left));
        topRightCell = new ActivityEntranceView$EntranceCellViewHolder(this, findViewById(R.id.top_right));
        bottomRightLeftCell = new ActivityEntranceView$EntranceCellViewHolder(this, findViewById(R.id.bottom_right_left_half));
        bottomRightRightCell = new ActivityEntranceView$EntranceCellViewHolder(this, findViewById(R.id.bottom_right_right_half));
    }

    /**
     * Collects the titles in list order and sends them as one list event; an empty list sends
     * nothing. The context is cast to Activity.
     */
    private void reportEntranceNames(List<EntranceData> entriance) {
        if (!CollectionUtils.isEmpty(entriance)) {
            List<String> titles = new ArrayList<>(entriance.size());
            for (EntranceData data : entriance) {
                titles.add(data.getTitle());
            }
            Analytics.trackEventWithList((Activity) getContext(), 1529, "names", titles);
        }
    }

    public void bindEntrances(List<EntranceData> entrances) {

        // Reporting happens before the size check, so a list of three entries is still reported
        // even though the view then goes GONE.
        reportEntranceNames(entrances);

        int total = CollectionUtils.size(entrances);
        if (total < 4) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            leftCell.bind(entrances.get(0));
            topRightCell.bind(entrances.get(1));
            bottomRightLeftCell.bind(entrances.get(2));
            bottomRightRightCell.bind(entrances.get(3));
        }

    }

}

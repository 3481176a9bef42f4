/*
 * Shows three entrance cells in one horizontal row under a section title. Construction inflates
 * the layout, fills the cell array and sets the orientation. bindData fills each cell from the
 * entrance list and gives it a click handler. That handler opens the entrance URL and records
 * tracking event 3637 with the title, the entrance's url, id and name, and the cell's position.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.SafeClickListener;
import me.ele.UrlRouter3;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class CateMajorSuitBottomLayout3 extends LinearLayout {
    @BindViews({R.id.push_big_notification, R.id.push_big_notification_date, R.id.push_big_notification_title})
    protected CateMajorSuitBottomCell3[] vCells;

    public CateMajorSuitBottomLayout3(Context context) {
        this(context, null);
    }

    public CateMajorSuitBottomLayout3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateMajorSuitBottomLayout3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_cate_major_suit_bottom_layout_3, this);
        ViewInjector.inject(this);
        // The orientation is set after inflation; it is what puts the three cells side by side.
        setOrientation(HORIZONTAL);
    }

    public void bindData(final String title, List<Entrance> entrances) {
        // Exactly three entries are read: a shorter list makes get throw
        // IndexOutOfBoundsException, and extra entries are ignored. Calling again replaces each
        // cell's click handler.
        for (int i = 0; i < 3; i++) {
            // The final copy lets the listener capture its own position, giving sort_index 0, 1
            // and 2 for the three cells.
            final int index = i;
            final Entrance entrance = entrances.get(i);
            vCells[i].bind(entrance);
            vCells[i].setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    UrlRouter3.open(v.getContext(), entrance.getUrl());

                    Map<String, Object> params = new HashMap<>();
                    params.put("title", title);
                    params.put("url", entrance.getUrl());
                    params.put("id", entrance.getId());
                    params.put("name", entrance.getTitle());
                    params.put("sort_index", index);
                    TrackUtils.trackEvent(v, 3637, params);
                    // A ClickTracker exception is printed and swallowed, after navigation and the
                    // tracking event have already happened.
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

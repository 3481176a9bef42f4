/*
 * Shows two entrance cells under one section title. Construction inflates the layout and fills the
 * cell array. bindData then fills each cell from the entrance list. It also gives each cell a
 * click handler that opens the entrance URL and records tracking event 3637 with the title, the
 * entrance's url, id and name, and the cell's position.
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

public class CateMajorSuitBottomLayout2 extends LinearLayout {
    @BindViews({R.id.push_big_notification, R.id.push_big_notification_date})
    protected CateMajorSuitBottomCell2[] vCells;

    public CateMajorSuitBottomLayout2(Context context) {
        this(context, null);
    }

    public CateMajorSuitBottomLayout2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateMajorSuitBottomLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view before injection, so the cells exist as children
        // when the array is filled.
        inflate(getContext(), R.layout.sp_cate_major_suit_bottom_layout_2, this);
        ViewInjector.inject(this);
    }

    public void bindData(final String title, List<Entrance> entrances) {
        // Exactly two entries are read: a shorter list makes get throw IndexOutOfBoundsException,
        // and entries past the second are ignored. Calling bindData again replaces each cell's
        // click handler.
        for (int i = 0; i < 2; i++) {
            // The position is copied into a final local so the anonymous listener can capture it;
            // sort_index is 0 for the first cell and 1 for the second.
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
                    // An exception from ClickTracker is printed and does not leave the handler; by
                    // then the URL is already opened and the event already sent.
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

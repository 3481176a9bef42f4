/*
 * Shows a hot-sale combo card as a vertical LinearLayout: a title, a description, a "more" link
 * and three item views, all from one inflated layout. Every constructor reaches initView, which
 * inflates the layout, looks up the child views and fills the three-slot item array. update then
 * fills those views from a HotSaleCombo and logs an exposure event. It also attaches click
 * listeners that open the combo's URL through RouterUtils and log a click event. The more link and
 * the item views open the same URL and differ only in the from value they pass to
 * trackRecommendClick.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ClickTracker;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.PageInfoUtil;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.shopping.biz.model.HotSaleCombo;

public class HotSaleComboLayout extends LinearLayout {
    /**
     * When AndroidInstantRuntime reports support for a method id on this field, that method
     * forwards to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    protected TextView vDesc;
    /**
     * Three fixed slots, filled from item_1, item_2 and item_3 in initView; update indexes into
     * them by combo item position.
     */
    protected HotSaleComboItemView[] vItemViews = new HotSaleComboItemView[3];

    protected View vLine;

    protected TextView vMore;

    protected TextView vTitle;

    static {
        ReportUtil.addClassCallTime(759977680);
    }

    /**
     * Looks up the header views by id under the given root; it runs after inflation so that
     * findViewById can find the inflated children.
     */
    void initButterKnife_HotSaleComboLayout(View view) {
        if (AndroidInstantRuntime.support($ipChange, "40060")) {
            $ipChange.ipc$dispatch("40060", new Object[]{this, view});
            return;
        }
        this.vTitle = (TextView) view.findViewById(R.id.title);
        this.vDesc = (TextView) view.findViewById(R.id.desc);
        this.vMore = (TextView) view.findViewById(R.id.more);
        this.vLine = view.findViewById(R.id.line_delivery);
    }

    public HotSaleComboLayout(Context context) {
        this(context, null);
    }

    public HotSaleComboLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HotSaleComboLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "40067")) {
            $ipChange.ipc$dispatch("40067", new Object[]{this});
            return;
        }
        // Inflating with this as the root attaches the layout's views directly under this layout,
        // which is why the lookups below search this.
        inflate(getContext(), R.layout.sp_hot_sale_combo_layout, this);
        initButterKnife_HotSaleComboLayout(this);
        this.vItemViews[0] = (HotSaleComboItemView) findViewById(R.id.item_1);
        this.vItemViews[1] = (HotSaleComboItemView) findViewById(R.id.item_2);
        this.vItemViews[2] = (HotSaleComboItemView) findViewById(R.id.item_3);
        setBackgroundResource(R.color.white);
        // 1 is LinearLayout.VERTICAL, so the header and the items stack top to bottom.
        setOrientation(1);
    }

    public void update(final HotSaleCombo hotSaleCombo, final String title, final String pageTitle) {
        if (AndroidInstantRuntime.support($ipChange, "40082")) {
            $ipChange.ipc$dispatch("40082", new Object[]{this, hotSaleCombo, title, pageTitle});
            return;
        }
        // Exposure is logged on every update call, so binding the same combo again logs it again.
        trackRecommendExposure(title, hotSaleCombo.getTitle());
        // The divider shows only when both title and description are non-empty; if either is empty
        // it becomes GONE (8).
        this.vLine.setVisibility((TextUtils.isEmpty(hotSaleCombo.getTitle()) || TextUtils.isEmpty(hotSaleCombo.getDesc())) ? 8 : 0);
        this.vTitle.setText(hotSaleCombo.getTitle());
        this.vDesc.setText(hotSaleCombo.getDesc());
        // Each update puts a new listener in place of the previous one; it captures this call's
        // combo, title and pageTitle.
        this.vMore.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(194111325);
            }

            @Override // me.ele.base.utils.SingleClickListener
            public void onSingleClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "39931")) {
                    $ipChange.ipc$dispatch("39931", new Object[]{this, view});
                    return;
                }
                RouterUtils.open(PageInfoUtil.getActivity(view), hotSaleCombo.getUrl());
                // from 1 marks a tap on the more link.
                HotSaleComboLayout.this.trackRecommendClick(1, title, pageTitle, hotSaleCombo.getTitle());
            }
        });
        List<HotSaleComboItemView.HotSaleComboItem> items = hotSaleCombo.getItems();
        // CollectionUtils.size sets the loop bound, so a null item list fills no slots. The combo
        // may carry at most three items, since a fourth would index past vItemViews.
        int count = CollectionUtils.size(items);
        for (int i = 0; i < count; i++) {
            this.vItemViews[i].update(items.get(i));
            this.vItemViews[i].setOnClickListener(new SingleClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(194111326);
                }

                @Override // me.ele.base.utils.SingleClickListener
                public void onSingleClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "40110")) {
                        $ipChange.ipc$dispatch("40110", new Object[]{this, view});
                        return;
                    }
                    RouterUtils.open(PageInfoUtil.getActivity(view), hotSaleCombo.getUrl());
                    // from 0 marks a tap on an item, against 1 for the more link.
                    HotSaleComboLayout.this.trackRecommendClick(0, title, pageTitle, hotSaleCombo.getTitle());
                }
            });
        }
    }

    private void trackRecommendClick(int from, String title, String pageTitle, String name) {
        if (AndroidInstantRuntime.support($ipChange, "40072")) {
            $ipChange.ipc$dispatch("40072", new Object[]{this, Integer.valueOf(from), title, pageTitle, name});
            return;
        }
        // Builds the click payload from the from value, the caller's title and pageTitle, and the
        // combo title as name, then passes it to ClickTracker with this view.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("from", Integer.valueOf(from));
        hashMap.put("title", title);
        hashMap.put("page_title", pageTitle);
        hashMap.put("name", name);
        ClickTracker.track(this, 3631, hashMap);
    }

    private void trackRecommendExposure(String title, String name) {
        if (AndroidInstantRuntime.support($ipChange, "40079")) {
            $ipChange.ipc$dispatch("40079", new Object[]{this, title, name});
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", title);
        // Unlike the click payload, page_title here comes from the hosting activity's title
        // through PageInfoUtil, and there is no from key. getTitle is called on the result
        // directly, so PageInfoUtil must find an activity for this view whenever update runs.
        hashMap.put("page_title", PageInfoUtil.getActivity(this).getTitle());
        hashMap.put("name", name);
        ClickTracker.track(this, 3630, hashMap);
    }
}

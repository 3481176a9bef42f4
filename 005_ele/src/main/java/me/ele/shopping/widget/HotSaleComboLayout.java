/*
 * Renders a hot-sale combo section: a title, a description, a more link and three
 * HotSaleComboItemView card slots, filled from a HotSale.Combo by bind. Each bind records an
 * exposure event with the section title and the combo title. A click on the link or on a filled
 * card opens the combo's more URL and records a click event. Its from value tells the two apart: 1
 * for the link, 0 for a card. Each bind installs new listeners, which capture the combo and titles
 * passed to that call.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickHook;
import me.ele.base.ViewBinder;
import me.ele.CollectionUtil;
import me.ele.order.listener.ViewClickListener;
import me.ele.Navigator;
import me.ele.EventTracker;
import me.ele.ActivityUtil;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.HotSaleFood;
import me.ele.shopping.biz.model.HotSale;

public class HotSaleComboLayout extends LinearLayout {

    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;
    @BindView(R.id.desc)
    protected TextView vDesc;
    @BindView(R.id.iv_zone_right)
    protected TextView vMore;
    /**
     * The three card slots, filled in item order by bind; slots past the item count are left as
     * they were, neither rebound nor hidden.
     */
    @BindViews({R.id.percent_container, R.id.groupList, R.id.goods_list})
    protected HotSaleComboItemView[] vItemViews;
    @BindView(R.id.third_app_dl_progress_text)
    protected View vLine;

    public HotSaleComboLayout(Context context) {
        this(context, null);
    }

    public HotSaleComboLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSaleComboLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_hot_sale_combo_layout, this);
        ViewBinder.bind(this);
        setBackgroundResource(R.color.white);
        setOrientation(VERTICAL);
    }

    public void bind(final HotSale.Combo hotSaleCombo, final String title, final String pageTitle) {
        trackExpose(title, hotSaleCombo.getTitle());

        // The divider shows only when both title and description are non-empty; an empty or null
        // value in either hides it.
        vLine.setVisibility(TextUtils.isEmpty(hotSaleCombo.getTitle()) || TextUtils.isEmpty(hotSaleCombo.getDescription()) ? View.GONE : View.VISIBLE);

        vTitle.setText(hotSaleCombo.getTitle());

        vDesc.setText(hotSaleCombo.getDescription());

        vMore.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The activity is found from the clicked view at click time rather than from a
                // stored context.
                Navigator.open(ActivityUtil.fromView(v), hotSaleCombo.getMoreUrl());
                trackClick(1, title, pageTitle, hotSaleCombo.getTitle());
                // An exception from ClickHook is caught and printed so it does not escape the
                // click handler after navigation has already run.
                try {
                    ClickHook.afterClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        List<HotSaleFood> list = hotSaleCombo.getItems();
        // The loop count comes from CollectionUtil.size, and only that many slots are rebound and
        // given a listener.
        int lim = CollectionUtil.size(list);
        for (int i = 0; i < lim; i++) {
            vItemViews[i].bind(list.get(i));
            vItemViews[i].setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Navigator.open(ActivityUtil.fromView(v), hotSaleCombo.getMoreUrl());
                    trackClick(0, title, pageTitle, hotSaleCombo.getTitle());
                    try {
                        ClickHook.afterClick(v, this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

    }

    private void trackExpose(String title, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        // Unlike trackClick, the page title here is read from the hosting activity's title at bind
        // time rather than passed in.
        params.put("page_title", ActivityUtil.fromView(this).getTitle());
        params.put("name", name);
        EventTracker.track(this, 3630, params);
    }

    /**
     * from carries the ClickSource value: 1 when the more link was tapped, 0 when an item card
     * was.
     */
    private void trackClick(@ClickSource int clickSource, String title, String pageTitle, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", clickSource);
        params.put("title", title);
        params.put("page_title", pageTitle);
        params.put("name", name);
        EventTracker.track(this, 3631, params);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickSource {
    }

}

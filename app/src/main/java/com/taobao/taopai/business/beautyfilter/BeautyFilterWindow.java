/*
 * Sets up the beauty panel inside a given pane. It finds the tab bar and the pager, then builds a
 * BeautyFilterAdapter over the recorder model, its face template manager, the filter manager and
 * the params. It fills a list of tab types that drives both the tab titles and the pager pages.
 * The filter tab is always first, and a beauty tab follows only when the params report a face
 * beautifier. Later, onShowTrack asks the adapter to track the page currently shown.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.view.NoGestureViewPager;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * 美颜window
 *
 */
public class BeautyFilterWindow implements View.OnClickListener {

    private static transient IpChange $ipChange;
    private static final String TAG = "BeautyFilterWindow";
    private final BFTabBarLayout filterTab;
    private final NoGestureViewPager filterPager;
    private final BeautyFilterAdapter filterAdapter;
    /**
     * The order of this list is the page order, and the adapter receives this same list. Index 0
     * is therefore the filter page, and index 1, when present, is the beauty page.
     */
    private List<BeautyFilterType> types = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-1343221098);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public BeautyFilterWindow(View pane, RecorderModel model,
                              FilterManager filterManager,
                              TaopaiParams params) {
        filterTab = pane.findViewById(R.id.tp_beauty_tab);
        filterPager = pane.findViewById(R.id.tp_beauty_page);

        filterAdapter = new BeautyFilterAdapter(model, model.getFaceTemplateManager(), filterManager, params);

        final BeautyFilterType beautyFilter = new BeautyFilterType();
        final BeautyFilterType beauty = new BeautyFilterType();
        final BeautyFilterType face = new BeautyFilterType();
        Context context = pane.getContext();

        beautyFilter.name = context.getResources().getString(R.string.taopai_edit_filter);
        beautyFilter.type = "filter";

        beauty.name = context.getResources().getString(R.string.taopai_edit_beauty);
        beauty.type = "beauty";

        face.name = context.getResources().getString(R.string.taopai_edit_facetype);
        face.type = "face";

        types.add(beautyFilter);
        filterTab.setTabOne(beautyFilter.name);
        // With a face beautifier the list holds two types, filter and beauty; without it, only the
        // filter type, so the pager has one page.
        if (params.hasFaceBeautifier()) {
            types.add(beauty);
            filterTab.setTabTwo(beauty.name);
        }
        filterTab.setViewPager(filterPager);

        filterAdapter.setTypes(types);

        // The limit equals the number of types, either 1 or 2, so every page stays alive while the
        // user switches tabs and none is rebuilt.
        filterPager.setOffscreenPageLimit(types.size());
        filterPager.setAdapter(filterAdapter);
    }

    public void onShowTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133066")) {
            ipChange.ipc$dispatch("133066", new Object[]{this});
            return;
        }
        // Passes the index of the visible page so the adapter can choose the tracking that fits
        // that page; with no face beautifier the index is always 0.
        if (filterAdapter != null && filterPager != null) {
            filterAdapter.trackDependsOnPos(filterPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks have no handling beyond this hook check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133062")) {
            ipChange.ipc$dispatch("133062", new Object[]{this, view});
        }
    }

}

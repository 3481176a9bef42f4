/*
 * Builds a sticky page header: it inflates a header layout into the caller's container and runs a
 * Magex engine that lays out block states as linear cells inside that layout's list. The
 * constructor registers with the lifecycle, inflates the layout and then builds the engine. That
 * order matters because the engine attaches to the list found during inflation. Callers then
 * supply blocks through setItems and forward scroll offsets, which reach the header content as
 * data-center messages; on destroy the controller unregisters itself.
 */
package me.ele.component.complexpage.container.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.context.BlockState;

public class StickyHeaderController implements LifecycleObserver {

    private Activity activity;
    private Lifecycle lifecycle;

    private DataCenter dataCenter;
    private LinearLayout listLayout;
    private MagexEngine magexEngine;

    private View headerView;

    public Activity getActivity() {
        return activity;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public static StickyHeaderController create(Activity activity,
                                                Lifecycle lifecycle,
                                                DataCenter dataCenter,
                                                ViewGroup container) {
        return new StickyHeaderController(activity, lifecycle, dataCenter, container);
    }

    private StickyHeaderController(Activity activity,
                                    Lifecycle lifecycle,
                                    DataCenter dataCenter,
                                    ViewGroup container) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        // This registration is undone in onDestroy.
        lifecycle.addObserver(this);
        
        this.dataCenter =dataCenter;
        inflateHeader(container);
        initMagex();
    }

    private void inflateHeader(ViewGroup container) {
        // With attachToRoot set to true, inflate returns the container itself, so headerView is
        // the container and the list lookup searches all of it.
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.sticky_scp_header_layout, container, true);
        this.listLayout = headerView.findViewById(R.id.layoutList);
    }

    private void initMagex(){
        magexEngine = MagexEngineFactory.newBuilder(getActivity(), getLifecycle())
                .setDataCenter(dataCenter)
                .setPageContext(new StickyHeaderPage())
                .setCellManager(new LinearLayoutCellManager())
                .build();
        // Requires listLayout to be set already, which is why inflateHeader runs before initMagex.
        magexEngine.attachHeaderLayout(listLayout, (FrameLayout) null);
    }

    public void setItems(List<BlockState> items){
        magexEngine.setPages(items);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Do nothing
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        lifecycle.removeObserver(this);
    }

    public void onOffsetChanged(ViewGroup scrollView, int verticalOffset, int totalScrollRange) {
        Map<String, Object> arg = new HashMap<>();
        // For example, offsets -120 and 300 are sent as {verticalOffset: -120, totalScrollRange:
        // 300} under the "offsetChanged" message, for header content listening on the engine's
        // data center.
        arg.put("verticalOffset", verticalOffset);
        arg.put("totalScrollRange", totalScrollRange);
        magexEngine.getDataCenter().sendMessage("offsetChanged", arg);
    }

    /**
     * An inner, non-static page context whose only customization is the fixed page name the engine
     * sees.
     */
    public class StickyHeaderPage extends PageContext2 implements MagexPage {
        private StickyHeaderPage() {}

        @Override
        public String getPageName() {
            return "StickyComplexPageHeader";
        }
    }
}

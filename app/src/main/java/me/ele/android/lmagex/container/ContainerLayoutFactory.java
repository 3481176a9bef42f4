/*
 * Builds a container page's view tree in code and returns its root, a rounded relative layout. The
 * root holds six layers, added in this order: background, header, footer, a pull-to-refresh body,
 * a float layer and a navigation bar. Each layer gets a resource id so it can be found later by
 * id. The body is placed between the header and the footer through RelativeLayout rules, and
 * children added later draw over earlier ones. Each building step is wrapped in an
 * android.os.Trace section so it appears as a named slice in a system trace.
 */
package me.ele.android.lmagex.container;

import android.content.Context;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import me.ele.R;
import me.ele.android.lmagex.container.widget.NestedScrollRecyclerView;
import me.ele.android.lmagex.container.widget.RoundedRelativeLayout;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.container.widget.refresh.SimpleRefreshManager;

public class ContainerLayoutFactory {

    /**
     * The header id is set inside createHeaderView before the body rules read it through getId.
     * Children passed FrameLayout or plain params are converted by RelativeLayout to rule-less
     * params, so the background, header and navigation bar all sit at the top edge.
     */
    public static RoundedRelativeLayout createContainerLayout(Context context, ViewGroup container) {

        Trace.beginSection("CreateLayoutWrapper");
        RoundedRelativeLayout layoutWrapper = new RoundedRelativeLayout(context);
        layoutWrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutWrapper.setId(R.id.layoutWrapper);
        Trace.endSection();

        Trace.beginSection("CreateBackground");
        // Added first so it draws beneath every other layer.
        layoutWrapper.addView(createBackgroundView(context));
        Trace.endSection();

        Trace.beginSection("CreateHeader");
        View headViewContainer = createHeaderView(context);
        layoutWrapper.addView(headViewContainer);
        Trace.endSection();

        Trace.beginSection("CreateFooter");
        View footerViewContainer = createFooterView(context);
        // The footer wraps its content height and is pinned to the bottom edge of the root.
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerViewContainer.setLayoutParams(param2);
        layoutWrapper.addView(footerViewContainer);
        Trace.endSection();

        Trace.beginSection("CreateBody");
        View refreshLayout = createRefreshLayout(context);
        // With MATCH_PARENT height plus BELOW and ABOVE rules, the body fills exactly the gap
        // between the header and the footer. For example, in a 1000px root with a 100px header and
        // an 80px footer, the body is 820px tall and starts at y=100.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.BELOW, headViewContainer.getId());
        param.addRule(RelativeLayout.ABOVE, footerViewContainer.getId());
        refreshLayout.setLayoutParams(param);
        layoutWrapper.addView(refreshLayout);
        Trace.endSection();

        Trace.beginSection("CreateFloat");
        // Added after the body so it draws over the list.
        layoutWrapper.addView(createFloatView(context));
        Trace.endSection();

        Trace.beginSection("CreateNavigationBar");
        // Added last, so it draws above every other layer, the float layer included.
        layoutWrapper.addView(createNavigationBarView(context));
        Trace.endSection();

        return layoutWrapper;
    }

    private static View createBackgroundView(Context context){
        LinearLayout background = createLinearLayout(context);
        background.setId(R.id.layoutBackground);
        return background;
    }

    private static View createHeaderView(Context context) {
        LinearLayout header = createLinearLayout(context);
        header.setId(R.id.layoutHeader);
        return header;
    }

    private static View createFooterView(Context context) {
        LinearLayout footer = createLinearLayout(context);
        footer.setId(R.id.layoutFooter);
        return footer;
    }

    /**
     * Returns the refresh layout with a single relative-layout child, which stacks the recycler
     * view and then a sticky frame over it at the same size.
     */
    private static View createRefreshLayout(Context context) {
        Trace.beginSection("CreateRefreshLayout");
        EMSwipeRefreshLayout swipeRefreshLayout = new EMSwipeRefreshLayout(context);
        swipeRefreshLayout.setRefreshManager(new SimpleRefreshManager(context));
        swipeRefreshLayout.setId(R.id.refreshLayout);

        RelativeLayout stickyLayout = new RelativeLayout(context);
        stickyLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Blocking descendant focus while making this wrapper focusable keeps focus requests on
        // the wrapper instead of the recycler view or its items.
        stickyLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        stickyLayout.setFocusable(true);
        stickyLayout.setFocusableInTouchMode(true);
        stickyLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        Trace.endSection();

        Trace.beginSection("CreateRecyclerView");
        NestedScrollRecyclerView recyclerView = new NestedScrollRecyclerView(context);
        // Plain params become rule-less RelativeLayout params, so the list fills the whole
        // wrapper.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        stickyLayout.addView(recyclerView);
        Trace.endSection();

        Trace.beginSection("CreateStickyLayout");
        // Added after the recycler view, so this sticky layer draws on top of the list.
        FrameLayout layoutSticky = new FrameLayout(context);
        layoutSticky.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutSticky.setId(R.id.layoutSticky);
        stickyLayout.addView(layoutSticky);
        Trace.endSection();

        swipeRefreshLayout.addView(stickyLayout);
        return swipeRefreshLayout;
    }

    private static View createFloatView(Context context) {

        FrameLayout float_layout = createFrameLayout(context);
        // Replaces the WRAP_CONTENT height set by createFrameLayout, so the float layer covers the
        // whole root.
        float_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float_layout.setId(R.id.layoutFloat);
        return float_layout;
    }

    private static View createNavigationBarView(Context context) {
        LinearLayout navigation_bar = createLinearLayout(context);
        navigation_bar.setId(R.id.navigation_bar);
        return navigation_bar;
    }

    /**
     * Shared base for the stacked layers: vertical orientation, full width, height sized to its
     * content.
     */
    private static LinearLayout createLinearLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    private static FrameLayout createFrameLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frameLayout;
    }
}

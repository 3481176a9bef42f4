/*
 * Builds the page's fixed view tree by code rather than from XML: a rounded RelativeLayout wrapper
 * holding background, header, footer, body, float and navigation-bar layers, each tagged with an
 * R.id so other code can find it. The body is the refresh layout chosen by the RefreshStage, or a
 * default swipe-refresh layout, wrapping a RelativeLayout that holds the recycler view and a
 * sticky overlay. Each build step is bracketed by a TraceUtil2.logEvent name and a flushNow call.
 */
package me.ele.android.lmagex.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.NestedScrollRecyclerView;
import me.ele.android.lmagex.container.widget.RoundedRelativeLayout;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.container.widget.refresh.RefreshStage;
import me.ele.android.lmagex.container.widget.refresh.SimpleLoadMoreManager;
import me.ele.android.lmagex.container.widget.refresh.SimpleRefreshManager;
import me.ele.android.lmagex.render.impl.sticky.StickyLayout;
import me.ele.android.lmagex.utils.TraceUtil2;

public class LayoutFactory {


    /**
     * The wrapper fills its parent, and the order of addView calls sets the drawing order:
     * background first and navigation bar last, so later layers draw over earlier ones. The header
     * and footer must be added and given IDs before the body, because the body's rules refer to
     * them.
     */
    public static RoundedRelativeLayout createLayout(PageContext2 lMagexContext, Context context, ViewGroup parent, RefreshStage refreshStage) {
        TraceUtil2.logEvent("CreateLayoutWrapper");
        RoundedRelativeLayout layoutWrapper = new RoundedRelativeLayout(context);
        layoutWrapper.setlMagexContext(lMagexContext);
        layoutWrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutWrapper.setId(R.id.layoutWrapper);
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateBackground");
        // The background has no layout rule, so it sits at the top of the wrapper, behind every
        // later layer, with the wrapper's width and its own content's height.
        layoutWrapper.addView(createBackground(context));
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateHeader");
        View header = createHeader(context);
        // The header keeps the default params from createVerticalLayout and has no rule, so it
        // sits at the top with its content's height.
        layoutWrapper.addView(header);
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateFooter");
        View footer = createFooter(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height, pinned to the
        // wrapper's bottom edge.
        RelativeLayout.LayoutParams footerParm = new RelativeLayout.LayoutParams(-1, -2);
        footerParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footer.setLayoutParams(footerParm);
        layoutWrapper.addView(footer);
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateBody");
        // The params set inside createBody are replaced here. The body fills whatever height is
        // left between the header's bottom and the footer's top, for example a 2000px wrapper with
        // a 200px header and 100px footer leaves the body 1700px.
        View body = createBody(lMagexContext, context, layoutWrapper, refreshStage);
        RelativeLayout.LayoutParams bodyParm = new RelativeLayout.LayoutParams(-1, -1);
        bodyParm.addRule(RelativeLayout.BELOW, header.getId());
        bodyParm.addRule(RelativeLayout.ABOVE, footer.getId());
        body.setLayoutParams(bodyParm);
        layoutWrapper.addView(body);
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateFloat");
        // Added after the body, so this full-size layer draws over the scrolling content.
        layoutWrapper.addView(createFloat(context));
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateNavigationBar");
        // Added last, so it sits at the top of the wrapper and draws over every other layer.
        layoutWrapper.addView(createNavigationBar(context));
        TraceUtil2.flushNow();

        return layoutWrapper;
    }


    private static View createBackground(Context context) {
        LinearLayout background = createVerticalLayout(context);
        background.setId(R.id.layoutBackground);
        return background;
    }

    private static View createHeader(Context context) {
        LinearLayout header = createVerticalLayout(context);
        header.setId(R.id.layoutHeader);
        return header;
    }

    private static View createFooter(Context context) {
        LinearLayout footer = createVerticalLayout(context);
        footer.setId(R.id.layoutFooter);
        return footer;
    }

    /**
     * The RefreshStage may supply its own refresh container. A null result falls back to an
     * EMSwipeRefreshLayout with the simple refresh and load-more managers. The
     * "CreateRefreshLayout" trace event opens while "CreateBody" is still open.
     */
    private static View createBody(PageContext2 lMagexContext, Context context, ViewGroup layoutWrapper, RefreshStage refreshHolder) {
        TraceUtil2.logEvent("CreateRefreshLayout");
        ViewGroup refreshLayout = refreshHolder.createView(lMagexContext, layoutWrapper);
        if (refreshLayout == null) {
            EMSwipeRefreshLayout emSwipeRefreshLayout = new EMSwipeRefreshLayout(context);
            refreshLayout = emSwipeRefreshLayout;
            emSwipeRefreshLayout.setRefreshManager(new SimpleRefreshManager(context));
            emSwipeRefreshLayout.setLoadMoreManager(new SimpleLoadMoreManager(context));
        }
        // The ID is set on whichever container was chosen, so lookups by R.id.refreshLayout work
        // for both.
        refreshLayout.setId(R.id.refreshLayout);

        // This inner layout holds the recycler view and the sticky overlay in the same space, so
        // the overlay can sit on top of the list.
        RelativeLayout recyclerlayout = new RelativeLayout(context);
        recyclerlayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerlayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateRecyclerView");
        NestedScrollRecyclerView recyclerView = new NestedScrollRecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerlayout.addView(recyclerView);
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("CreateStickyLayout");
        StickyLayout stickyLayout = new StickyLayout(context);
        stickyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickyLayout.setId(R.id.layoutSticky);
        // Added after the recycler view, so sticky content draws above the list items.
        recyclerlayout.addView(stickyLayout);
        TraceUtil2.flushNow();

        // The refresh layout gets one child, which holds both the list and the overlay.
        refreshLayout.addView(recyclerlayout);
        return refreshLayout;
    }


    private static View createFloat(Context context) {
        FrameLayout layoutFloat = createFrameLayout(context);
        // These params replace the WRAP_CONTENT height set by createFrameLayout, so the float
        // layer covers the whole wrapper.
        layoutFloat.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutFloat.setId(R.id.layoutFloat);
        return layoutFloat;
    }

    private static View createNavigationBar(Context context) {
        LinearLayout navigationBar = createVerticalLayout(context);
        navigationBar.setId(R.id.navigation_bar);
        return navigationBar;
    }


    /**
     * Shared by the background, header, footer and navigation bar: a vertical stack with the
     * parent's width and its content's height.
     */
    private static LinearLayout createVerticalLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    private static FrameLayout createFrameLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return frameLayout;
    }
}

/*
 * Hosts a ViewComponentView as a full screen. onCreate inflates the layout, sets up the toolbar,
 * registers this activity as the view's delegate, and loads the view with two string maps read
 * from intent bundles, finishing at once if either bundle is missing. The view then calls back
 * through the Delegate methods to set the title and page info, show the empty state, or register a
 * scroll callback. The activity also acts as its own ComponentHost, exposing the component view,
 * the toolbar height and the scroll offsets.
 */
package me.ele.component.viewcomponent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.ui.StatePresenter;
import me.ele.ClickTracker;
import me.ele.ViewComponentData;
import me.ele.component.BaseContainerActivity;
import me.ele.component.R;
import me.ele.component.ComponentHost;
import me.ele.viewcomponent.ViewComponentView;

public class ViewComponentActivity extends BaseContainerActivity implements ComponentHost, ViewComponentView.Delegate {

    @BindView(R.id.component_view)
    protected ViewComponentView componentView;

    /**
     * This is the listener currently attached to componentView for the host's scroll callback. It
     * is replaced whenever a new callback is set.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewcomponent);
        initToolbar();

        componentView.setDelegate(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("me.ele.viewcomponent.extra.BUNDLE");
        Bundle headers = intent.getBundleExtra("me.ele.viewcomponent.extra.HEADERS");
        // Both extras are required, and a missing one closes the activity without loading
        // anything.
        if (bundle != null && headers != null) {
            componentView.load(bundleToMap(bundle), bundleToMap(headers));
        } else {
            finish();
        }
    }

    /**
     * Copies only String values into a new HashMap, dropping keys whose value is absent, null or
     * not a String. The result may be empty but is never null.
     */
    private static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            String value = null;
            try {
                // A non-String value yields null here, or throws an exception that is swallowed
                // below, so one bad entry cannot stop the copy.
                value = bundle.getString(key, null);
            } catch (Exception e) {
                // values that are not strings are skipped
            }

            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    private void initToolbar() {
        setupTranslucentToolbar();
        // translucentToolbar is bound optionally, so the whole toolbar setup is skipped when the
        // layout lacks it.
        Toolbar toolbar = translucentToolbar != null ? translucentToolbar.getToolbar() : null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.cp_ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs before tracking, and tracking failures are only logged, so
                    // they cannot block the back action.
                    onSupportNavigateUp();
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void handleEvent(String rank, Map<String, Object> eventParams) {
        // NO-OP
    }

    @Override
    public ComponentHost getComponentHost() {
        return this;
    }

    @Override
    public View getComponentView() {
        return componentView;
    }

    @Override
    public void bindData(ViewComponentData data) {
        if (translucentToolbar != null) {
            translucentToolbar.getToolbar().setTitle(data.title);
        }
        setPageInfo(data.page, parseParams(data.params, (String) null), null);
    }

    @Override
    public void showEmpty(String rank) {
        StatePresenter statePresenter = new StatePresenter();
        // Overlays the state view on the window's content container, creating a new presenter on
        // each call.
        statePresenter.show((ViewGroup) findViewById(android.R.id.content), 18);
    }

    @Override
    public int getToolbarHeight() {
        // Returns 0 when no toolbar is bound, so offsets computed from it still work.
        return translucentToolbar != null ? translucentToolbar.getHeight() : 0;
    }

    @Override
    public void setScrollChangedCallback(final ComponentHost.ScrollCallback callback) {
        // A null callback only detaches the current listener.
        if (callback == null) {
            if (scrollListener != null) {
                componentView.removeOnScrollListener(scrollListener);
            }
        } else {
            // Removing the old listener first keeps at most one listener attached through this
            // method.
            if (scrollListener != null) {
                componentView.removeOnScrollListener(scrollListener);
                scrollListener = null;
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                // Holds the accumulated vertical scroll in pixels since the list was last at its
                // top.
                private int c = 0;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(-1) is false only at the top, and there the sum resets
                    // to 0. For example, dy 30 then 20 gives 50, and reaching the top again gives
                    // 0.
                    if (recyclerView.canScrollVertically(-1)) {
                        c += dy;
                    } else {
                        c = 0;
                    }
                    // Only the second argument carries data: the accumulated offset, reported as
                    // the new y.
                    callback.onScrollChanged(0, c, 0, 0);
                }
            };
            componentView.addOnScrollListener(scrollListener);
        }
    }
}

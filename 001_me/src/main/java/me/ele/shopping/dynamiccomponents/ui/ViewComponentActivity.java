/*
 * Hosts a ComponentView that loads a dynamic component, and acts as that view's host and delegate.
 * On create it reads a query bundle and a header bundle from the intent, turns each into a string
 * map and passes both to the view's load; if either bundle is missing the activity closes. When
 * loading succeeds, the component's title goes on the toolbar and its action is dispatched with
 * its params; when it fails, an error view is shown. As a ComponentHost it exposes itself, the
 * view, the app bar height and a vertical scroll offset reported to a registered callback.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.ErrorViewHelper;
import me.ele.component.BaseContainerActivity;
import me.ele.component.ComponentHost;
import me.ele.component.webcontainer.view.ParamsConverter;
import me.ele.viewcomponent.ComponentView;
import me.ele.viewcomponent.model.ComponentData;

public class ViewComponentActivity extends BaseContainerActivity implements ComponentHost, ComponentView.Delegate {

    protected ComponentView componentView;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_component);

        componentView = (ComponentView) findViewById(R.id.component_view);

        setupToolbar();

        // The delegate is set before load is called, so the load's success and failure callbacks
        // come back to this activity.
        componentView.setDelegate(this);

        Intent intent = getIntent();
        Bundle queryBundle = intent.getBundleExtra("me.ele.viewcomponent.extra.BUNDLE");
        Bundle headerBundle = intent.getBundleExtra("me.ele.viewcomponent.extra.HEADERS");

        // Both extras are required; if either is absent nothing is loaded and the activity
        // finishes.
        if (queryBundle != null && headerBundle != null) {
            componentView.load(bundleToMap(queryBundle), bundleToMap(headerBundle));
        } else {
            finish();
        }
    }

    // Copies only the string values of the bundle; other values are skipped.
    private static Map<String, String> bundleToMap(Bundle bundle) {
        // Bundle.getString returns the default for a non-string value, so a bundle {a:"1", b:5}
        // becomes {a=1}. Any exception is swallowed and that key is skipped.
        Map<String, String> map = new HashMap();
        for (String key : bundle.keySet()) {
            String value = null;
            try {
                value = bundle.getString(key, null);
            } catch (Exception e) {
            }

            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    private void setupToolbar() {
        initAppBar();

        // The app bar can be null after initAppBar, so the up arrow and its click handler are
        // installed only when a toolbar exists.
        Toolbar toolbar = appBar != null ? appBar.getToolbar() : null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_grey_800_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewComponentActivity.this.onSupportNavigateUp();
                }
            });
        }
    }

    /**
     * Left empty, so this activity adds no action handling of its own.
     */
    @Override
    protected void handleAction(String url, Map<String, Object> model) {
    }

    @Override
    public ComponentHost getHost() {
        return this;
    }

    @Override
    public View getContainerView() {
        return componentView;
    }

    @Override
    public void onComponentLoaded(ComponentData data) {
        // The title is set only when an app bar exists.
        if (appBar != null) {
            appBar.getToolbar().setTitle(data.title);
        }
        dispatchAction(data.action, ParamsConverter.toMap(data.params, null), null);
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        new ErrorViewHelper().show((ViewGroup) findViewById(16908290), 18);
    }

    @Override
    public int getAppBarHeight() {
        // With no app bar this returns 0, so the host reports no offset.
        return appBar != null ? appBar.getHeight() : 0;
    }

    @Override
    public void setScrollChangedCallback(ComponentHost.ScrollChangedCallback callback) {
        // A null callback only detaches the current listener.
        if (callback == null) {
            if (scrollListener != null) {
                componentView.removeOnScrollListener(scrollListener);
            }
        } else {
            // Any earlier listener is removed first, so only one callback receives offsets at a
            // time.
            if (scrollListener != null) {
                componentView.removeOnScrollListener(scrollListener);
                scrollListener = null;
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                // Each new listener starts counting from 0.
                private int offsetY = 0;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // While the list can still scroll up, dy is added to the total. Scrolling down
                    // 30 and then 20 gives 50, and reaching the top resets it to 0. Only the y
                    // slot of the callback carries a value.
                    if (recyclerView.canScrollVertically(-1)) {
                        this.offsetY += dy;
                    } else {
                        this.offsetY = 0;
                    }
                    callback.onScrollChanged(0, this.offsetY, 0, 0);
                }
            };
            componentView.addOnScrollListener(scrollListener);
        }
    }
}

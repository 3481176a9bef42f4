/*
 * Activity that hosts a ViewComponentView. It reads two Bundle extras, one for data and one for
 * headers, converts them to string maps and passes both to loadData. It also acts as the view's
 * delegate, supplying the title, the error view, the header height and scroll reporting. If either
 * extra is absent, the activity finishes without loading.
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

import me.ele.ClickTracker;
import me.ele.TitleBarConfig;
import me.ele.base.ui.ErrorViewHelper;
import me.ele.component.BaseContainerActivity;
import me.ele.component.ComponentDelegate;
import me.ele.shopping.R;
import me.ele.viewcomponent.ViewComponentView;

public class ViewComponentActivity extends BaseContainerActivity implements ComponentDelegate,
        ViewComponentView.Delegate {

    protected ViewComponentView componentView;

    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewcomponent);
        componentView = (ViewComponentView) findViewById(R.id.component_view);
        setupToolbar();

        componentView.setDelegate(this);
        Intent intent = getIntent();
        Bundle bundleData = intent.getBundleExtra("me.ele.viewcomponent.extra.BUNDLE");
        Bundle headerData = intent.getBundleExtra("me.ele.viewcomponent.extra.HEADERS");
        // Both bundles are required. Missing either one closes the screen before loadData runs.
        if (bundleData == null || headerData == null) {
            finish();
            return;
        }
        Map<String, String> dataMap = bundleToMap(bundleData);
        Map<String, String> headerMap = bundleToMap(headerData);
        componentView.loadData(dataMap, headerMap);
    }

    /**
     * Keeps only keys whose value reads as a non-null String. Any exception thrown while reading a
     * value is swallowed, and that key is skipped.
     */
    private static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            String value = null;
            try {
                value = bundle.getString(key, null);
            } catch (Exception ignore) {
            }
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    private void setupToolbar() {
        initAppBar();
        // initAppBar runs first. When it leaves no app bar or no toolbar, no action bar or
        // navigation handling is set up.
        Toolbar toolbar = (appBar != null) ? appBar.getToolbar() : null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.cp_ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSupportNavigateUp();
                    // Click tracking runs after navigation, and its failures are only printed, so
                    // they never block the back action.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public ComponentDelegate getDelegate() {
        return this;
    }

    public View getComponentView() {
        return componentView;
    }

    protected void onRequestData(String url, Map<String, Object> params) {
    }

    @Override
    public void setTitle2(TitleBarConfig config) {
        if (appBar != null) {
            appBar.getToolbar().setTitle(config.title);
        }
        // The title is set only when an app bar exists. The bar style is applied either way, with
        // null passed as the fallback colour.
        applyBarStyle(config.barStyle, parseBarColor(config.barColor, (String) null), null);
    }

    @Override
    public void onError(String message) {
        new ErrorViewHelper().show((ViewGroup) findViewById(android.R.id.content), 18);
    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 when there is no app bar, so content is not offset.
        return (appBar != null) ? appBar.getHeight() : 0;
    }

    /**
     * Passing null removes the current listener from the view. A non-null callback replaces any
     * earlier listener, so at most one is attached at a time.
     */
    public void setScrollChangedCallback(ComponentDelegate.OnScrollChangedCallback callback) {
        if (callback == null) {
            if (scrollListener != null) {
                componentView.removeScrollListener(scrollListener);
            }
            return;
        }
        if (scrollListener != null) {
            componentView.removeScrollListener(scrollListener);
            scrollListener = null;
        }
        final ComponentDelegate.OnScrollChangedCallback finalCallback = callback;
        scrollListener = new RecyclerView.OnScrollListener() {
            private int scrolledY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Vertical offset is accumulated from dy while the list can still scroll up, and
                // reset to 0 at the top. Scrolls of 30 and then 20 report 50; scrolling back to
                // the top reports 0.
                if (recyclerView.canScrollVertically(-1)) {
                    scrolledY += dy;
                } else {
                    scrolledY = 0;
                }
                // Only the vertical value is passed; the other three arguments are always 0.
                finalCallback.onScrollChanged(0, scrolledY, 0, 0);
            }
        };
        componentView.addScrollListener(scrollListener);
    }
}

/*
 * Drives the search icon in an activity's action bar and the fade transition into search. bindMenu
 * must run first: it registers this controller as a lifecycle listener for SearchFadeTransition
 * and tints the search item. openSearch hands a configured transition to the search manager and
 * logs the click. The onShow and onHide callbacks hide or restore the search item and the back
 * arrow together, and refreshSearch forces the restored state. The activity and service fields
 * must be injected before any method runs.
 */
package me.ele.shopping.ui.shops.cate;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o.registry.scope.RequestScope;
import me.ele.router.RouteRequest;
import me.ele.service.search.SearchManager;
import me.ele.shopping.ui.search.SearchFadeTransition;

@RequestScope
public class SearchMenuController implements SearchManager.LifecycleListener {
    private static transient IpChange $ipChange;
    @Inject
    protected AppCompatActivity activity;
    @Inject
    protected SearchManager service;
    /**
     * Stays null until bindMenu runs; onShow and onHide skip it while it is null but still update
     * the back arrow.
     */
    private MenuItem searchItem;

    public void bindMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48820")) {
            ipChange.ipc$dispatch("48820", new Object[]{this, menu});
            return;
        }
        this.service.registerLifecycle(SearchFadeTransition.class, this);
        // The menu must contain an item with this id and an icon, or the next lines throw
        // NullPointerException.
        this.searchItem = menu.findItem(R.id.action_search);
        // mutate gives this icon its own drawable state, so the color filter does not tint other
        // places that share the icon.
        this.searchItem.getIcon().mutate();
        this.searchItem.getIcon().setColorFilter(StyleManager.getInstance().getStyle().getIconColor(), PorterDuff.Mode.SRC_IN);
    }

    public void openSearch(MenuItem menuItem, int i, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48814")) {
            ipChange.ipc$dispatch("48814", new Object[]{this, menuItem, i, str});
            return;
        }
        SearchFadeTransition searchFadeTransition = new SearchFadeTransition();
        // The route request carries the activity title as target_name, the int argument as
        // search_source and the string argument as entry_id.
        searchFadeTransition.setConfig(RouteRequest.newBuilder(this.activity, "eleme://search").addParam("target_name", String.valueOf(this.activity.getTitle())).addParam("search_source", Integer.valueOf(i)).addParam("entry_id", str).build());
        this.service.attachPresenter(this.activity, searchFadeTransition);
        ArrayMap<String, String> arrayMap = new ArrayMap<>(2);
        arrayMap.put("type", "2");
        arrayMap.put("page_title", String.valueOf(this.activity.getTitle()));
        arrayMap.put("gandalf_id", "366");
        // The click is logged against the menu item's action view, with fixed type and id values,
        // the page title, and the spm parts navigation and 1.
        UTTrackerUtil.trackClick(menuItem.getActionView(), "Button-ClickSearch", arrayMap, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "48662") ? (String) ipChange2.ipc$dispatch("48662", new Object[]{this}) : "navigation";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "48667") ? (String) ipChange2.ipc$dispatch("48667", new Object[]{this}) : "1";
            }
        });
    }

    public void refreshSearch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48833")) {
            ipChange.ipc$dispatch("48833", new Object[]{this});
        } else {
            // Reuses onHide to bring back the visible search item and the opaque back arrow.
            onHide();
        }
    }

    @Override
    public void onHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48825")) {
            ipChange.ipc$dispatch("48825", new Object[]{this});
            return;
        }
        updateHomeIndicator(true);
        MenuItem menuItem = this.searchItem;
        if (menuItem != null) {
            menuItem.setVisible(true);
        }
    }

    @Override
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48829")) {
            ipChange.ipc$dispatch("48829", new Object[]{this});
            return;
        }
        updateHomeIndicator(false);
        MenuItem menuItem = this.searchItem;
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    /**
     * Does nothing if the activity has no support action bar. Otherwise a new tinted back arrow is
     * set each time; with false its alpha becomes 0, so the arrow is invisible but an indicator is
     * still set.
     */
    private void updateHomeIndicator(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48834")) {
            ipChange.ipc$dispatch("48834", new Object[]{this, z});
        } else if (this.activity.getSupportActionBar() == null) {
        } else {
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.ic_ab_back_material);
            // mutate keeps the alpha and tint from reaching other users of the same drawable
            // resource.
            drawable.mutate();
            drawable.setColorFilter(StyleManager.getInstance().getStyle().getIconColor(), PorterDuff.Mode.SRC_IN);
            if (!z) {
                drawable.setAlpha(0);
            }
            this.activity.getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }
}

/*
 * Controls a screen's search menu entry and its back arrow around a fade search transition.
 * bindMenu registers this handler with the SearchRegistry for FadeSearchTransition and tints the
 * search icon. onSearchClicked builds a search request, attaches the transition to the activity
 * and records a click event. The TransitionListener callbacks onEnter and onExit hide or show the
 * search item and make the back arrow invisible or visible again; restoreSearchEntry applies the
 * exit state directly. activity and navigator are injected and must be set before any method here
 * runs.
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
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.m.scope.PerModuleScope;
import me.ele.router.Request2;
import me.ele.service.search.SearchRegistry;
import me.ele.shopping.ui.search.FadeSearchTransition;

@PerModuleScope
public class SearchMenuHandler implements SearchRegistry.TransitionListener {
    private static transient IpChange $ipChange = null;
    @Inject
    protected AppCompatActivity activity;
    @Inject
    protected SearchRegistry navigator;
    /**
     * Null until bindMenu runs, so onEnter and onExit check it before touching visibility.
     */
    private MenuItem searchItem;

    public void restoreSearchEntry() {
        if (AndroidInstantRuntime.support($ipChange, "39771")) {
            $ipChange.ipc$dispatch("39771", new Object[]{this});
            return;
        }
        onExit();
    }

    public void bindMenu(Menu menu) {
        if (AndroidInstantRuntime.support($ipChange, "39755")) {
            $ipChange.ipc$dispatch("39755", new Object[]{this, menu});
            return;
        }
        this.navigator.registerCallback(FadeSearchTransition.class, this);
        // The menu must contain R.id.action_search: findItem returns null otherwise, and the next
        // line then throws.
        this.searchItem = menu.findItem(R.id.action_search);
        // mutate gives this icon its own drawable state, so the color filter does not tint other
        // users of the same icon resource.
        this.searchItem.getIcon().mutate();
        this.searchItem.getIcon().setColorFilter(SortFilterTheme.getInstance().getTheme().getTextColor(), PorterDuff.Mode.SRC_IN);
    }

    public void onSearchClicked(MenuItem menuItem, int searchSource, String entryId) {
        if (AndroidInstantRuntime.support($ipChange, "39745")) {
            $ipChange.ipc$dispatch("39745", new Object[]{this, menuItem, Integer.valueOf(searchSource), entryId});
            return;
        }
        FadeSearchTransition transition = new FadeSearchTransition();
        // String.valueOf turns a null title into the text "null" rather than failing, so a screen
        // without a title still builds the request.
        transition.setConfig(Request2.builder(this.activity, "eleme://search").param("target_name", String.valueOf(this.activity.getTitle())).param("search_source", Integer.valueOf(searchSource)).param("entry_id", entryId).build());
        // The transition carries the built request, and the registry takes it over from here.
        this.navigator.attach(this.activity, transition);
        ArrayMap<String, String> params = new ArrayMap<>(2);
        params.put("type", "2");
        params.put("page_title", String.valueOf(this.activity.getTitle()));
        params.put("gandalf_id", "366");
        // The click is tied to the item's action view, and the anonymous provider gives the spm c
        // and d parts as "navigation" and "1".
        UTTrackerUtil.trackClick(menuItem.getActionView(), "Button-ClickSearch", params, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "39691")) {
                    return (String) $ipChange.ipc$dispatch("39691", new Object[]{this});
                }
                return "navigation";
            }

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "39701")) {
                    return (String) $ipChange.ipc$dispatch("39701", new Object[]{this});
                }
                return "1";
            }
        });
    }

    @Override
    public void onEnter() {
        if (AndroidInstantRuntime.support($ipChange, "39766")) {
            $ipChange.ipc$dispatch("39766", new Object[]{this});
            return;
        }
        // Passing false fades the back arrow to alpha 0 while search is in front.
        updateBackIcon(false);
        if (this.searchItem != null) {
            this.searchItem.setVisible(false);
        }
    }

    @Override
    public void onExit() {
        if (AndroidInstantRuntime.support($ipChange, "39762")) {
            $ipChange.ipc$dispatch("39762", new Object[]{this});
            return;
        }
        updateBackIcon(true);
        if (this.searchItem != null) {
            this.searchItem.setVisible(true);
        }
    }

    /**
     * Each call loads a fresh back drawable tinted with the theme text color: reset true keeps it
     * fully visible, and false sets alpha 0 so it is drawn invisibly. Nothing happens when the
     * activity has no support action bar.
     */
    private void updateBackIcon(boolean reset) {
        if (AndroidInstantRuntime.support($ipChange, "39779")) {
            $ipChange.ipc$dispatch("39779", new Object[]{this, Boolean.valueOf(reset)});
        } else if (this.activity.getSupportActionBar() != null) {
            Drawable drawable = ResourceUtil.getDrawable(R.drawable.ic_ab_back_material);
            // Mutating before setAlpha keeps the transparency from spreading to other drawables
            // loaded from the same resource.
            drawable.mutate();
            drawable.setColorFilter(SortFilterTheme.getInstance().getTheme().getTextColor(), PorterDuff.Mode.SRC_IN);
            if (!reset) {
                drawable.setAlpha(0);
            }
            this.activity.getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }
}

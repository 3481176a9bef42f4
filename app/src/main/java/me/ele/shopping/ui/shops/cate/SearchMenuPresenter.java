/*
 * Keeps the search menu item and the action bar's back arrow in step with the search fade
 * animation. initSearchMenu must run first, because it registers this object as the animation
 * callback and tints the search icon. openSearch starts the animation through the service and logs
 * the click. The onOpen and onClose callbacks hide or restore both controls, using
 * updateHomeIndicator for the arrow.
 */
package me.ele.shopping.ui.shops.cate;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtil;
import me.ele.j.reflect.scope.ModuleScope;
import me.ele.router.UriRequest;
import me.ele.service.search.SearchBarModule;
import me.ele.shopping.ui.search.SearchFadeAnimation;

@ModuleScope
public class SearchMenuPresenter implements SearchBarModule.AnimationCallback {

    @Inject
    protected AppCompatActivity activity;
    @Inject
    protected SearchBarModule serviceLocator;
    /**
     * Null until initSearchMenu runs, which is why onOpen and onClose check it.
     */
    private MenuItem searchItem;

    public void initSearchMenu(Menu menu) {
        serviceLocator.addAnimationCallback(SearchFadeAnimation.class, this);

        // The menu must contain R.id.action_search; otherwise findItem returns null and the next
        // line throws.
        searchItem = menu.findItem(R.id.action_search);
        // mutate gives this icon its own state, so the color filter does not tint other users of
        // the same drawable.
        searchItem.getIcon().mutate();
        searchItem.getIcon().setColorFilter(CateThemeManager.getInstance().getTheme().getTextColor(), PorterDuff.Mode.SRC_IN);
    }

    public void openSearchMenu() {
        // Sets the same state as the close callback: back arrow visible and search item shown.
        onClose();
    }

    public void openSearch(MenuItem item, int searchSource, String entryId) {
        SearchFadeAnimation searchAnimation = new SearchFadeAnimation();
        // The request carries the activity title as target_name, plus the caller's source and
        // entry id.
        searchAnimation.setParams(UriRequest.builder(activity, "eleme://search").addParam("target_name", String.valueOf(activity.getTitle()))
                .addParam("search_source", Integer.valueOf(searchSource))
                .addParam("entry_id", entryId)
                .build());
        serviceLocator.attachToActivity(activity, searchAnimation);

        ArrayMap<String, String> map = new ArrayMap<>(2);
        map.put("type", "2");
        map.put("page_title", String.valueOf(activity.getTitle()));
        map.put("gandalf_id", "366");
        // Reports the click against the item's action view, with spm section "navigation" and
        // position "1".
        UTTrackerUtil.trackClick(item.getActionView(), "Button-ClickSearch", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "navigation";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void onOpen() {
        updateHomeIndicator(false);
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
    }

    @Override
    public void onClose() {
        updateHomeIndicator(true);
        if (searchItem != null) {
            searchItem.setVisible(true);
        }
    }

    /**
     * Builds a fresh tinted arrow on each call. Hiding sets its alpha to 0 and still installs it,
     * rather than clearing the indicator.
     */
    private void updateHomeIndicator(boolean visible) {
        if (activity.getSupportActionBar() == null) {
            return;
        }
        Drawable homeIndicator = ResourceUtil.getDrawable(R.drawable.ic_ab_back_material);
        homeIndicator.mutate();
        homeIndicator.setColorFilter(CateThemeManager.getInstance().getTheme().getTextColor(), PorterDuff.Mode.SRC_IN);
        
        if (!visible) {
            homeIndicator.setAlpha(0);
        }
        activity.getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
    }
}

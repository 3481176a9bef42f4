/*
 * Lets a screen open the search page with an animated transition and keeps the action bar in step
 * with it. The component must inject the fields before use. register subscribes this helper as the
 * animation callback for SearchTransitionAnimator. startSearch sends the search request through
 * the router with a new animator and logs the click. onOpen and onClose both feed updateActionBar.
 */
package me.ele.foodchannel.search;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import javax.inject.Inject;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UriRequest;
import me.ele.service.search.SearchBarModule;
import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class SearchTransitionHelper implements SearchBarModule.AnimationCallback {

    @Inject
    protected AppCompatActivity activity;

    @Inject
    protected SearchBarModule router;

    public void register() {
        router.addAnimationCallback(SearchTransitionAnimator.class, this);
    }

    public void openSearch2() {
        onClose();
    }

    /**
     * 进入搜索
     *
     * @param view 搜索框所在View
     */
    public void startSearch(View view, int searchSource, String entryId) {
        // Each search gets a fresh animator carrying the request parameters: the current activity
        // title as target_name, the source code and the entry id.
        SearchTransitionAnimator animator = new SearchTransitionAnimator();
        animator.setParams(UriRequest.builder(activity, "example://search")
                .addParam("target_name", String.valueOf(activity.getTitle()))
                .addParam("search_source", Integer.valueOf(searchSource))
                .addParam("entry_id", entryId)
                .build());
        this.router.attachToActivity(this.activity, animator);

        // The click-tracking attributes reuse the activity title, and the SpmProvider below
        // supplies the fixed segments navigation and 1 for this click.
        ArrayMap<String, String> attributes = new ArrayMap<>(2);
        attributes.put("type", "2");
        attributes.put("page_title", String.valueOf(activity.getTitle()));
        attributes.put("gandalf_id", "366");
        UTTrackerUtil.trackClick(view, "Button-ClickSearch", attributes,
                new UTTrackerUtil.SpmProvider() {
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

        this.updateActionBar(false);
    }

    @Override
    public void onClose() {

        this.updateActionBar(true);
    }

    /**
     * isInSearch is true when called from onClose and false when called from onOpen; a screen
     * without a support action bar returns at once.
     */
    private void updateActionBar(boolean isInSearch) {
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar == null)
            return;
    }
}

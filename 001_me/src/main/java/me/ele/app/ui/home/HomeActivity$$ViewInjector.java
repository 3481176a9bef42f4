/*
 * Binds HomeActivity's view fields: inject looks up the pager and bottom bar by id in the given
 * source, casts them and assigns mPager and homeTab, and reset sets both back to null.
 * findRequiredView fails when a view is missing, so the layout must contain both ids.
 */
package me.ele.app.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.base.widget.LoadingViewPager;

public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.home_view_pager, "field 'mPager'");
        target.mPager = (LoadingViewPager) finder.castView(view, R.id.home_view_pager, "field 'mPager'");
        view = (View) finder.findRequiredView(source, R.id.home_bottom_bar, "field 'homeTab'");
        target.homeTab = (HomeTab) finder.castView(view, R.id.home_bottom_bar, "field 'homeTab'");
    }

    @Override
    public void reset(T target) {
        target.mPager = null;
        target.homeTab = null;
    }
}

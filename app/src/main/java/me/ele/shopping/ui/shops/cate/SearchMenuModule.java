/*
 * Adapts the host activity's OKProvider into two providers for the search menu: the activity
 * itself from activity scope, and the shared SearchBarModule singleton from application scope.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.search.SearchBarModule;

/**
 * Supplies the presenter's activity and search bar service from the host activity's OKProvider.
 */
@Module
public class SearchMenuModule {

    protected final OKProvider hostModule;

    public SearchMenuModule(Activity activity) {
        hostModule = OKProvider.ofActivity(activity);
    }

    @Provides
    public AppCompatActivity provideActivity() {
        // Throws ClassCastException if the activity-scope object is not an AppCompatActivity.
        return ((AppCompatActivity) hostModule.toActivityScope().getScope());
    }

    @Provides
    public SearchBarModule provideServiceLocator() {
        return hostModule.toApplicationScope().getSingleton(SearchBarModule.class);
    }

}

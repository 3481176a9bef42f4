/*
 * Adapts an Activity into an OKProvider context and exposes two dependencies from it: the
 * activity-scope object cast to AppCompatActivity, and the application-scoped SearchBarModule
 * singleton.
 */
package me.ele.foodchannel.search;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.search.SearchBarModule;

@Module
public class SearchTransitionModule {

    protected final OKProvider context;

    public SearchTransitionModule(Activity activity) {
        this.context = OKProvider.ofActivity(activity);
    }

    @Provides
    public AppCompatActivity provideActivity() {
        // Throws ClassCastException when the scope object is not an AppCompatActivity.
        return (AppCompatActivity) this.context.toActivityScope().getScope();
    }

    @Provides
    public SearchBarModule provideService() {
        return this.context.toApplicationScope().getSingleton(SearchBarModule.class);
    }
}

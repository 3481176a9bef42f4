package me.ele.foodchannel.search;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.search.SearchBarModule;

@Module
public class SearchTransitionModule {

    /**
     * Gives access to the activity scope and the application scope of the given activity.
     */
    protected final OkProvider context;

    public SearchTransitionModule(Activity activity) {
        this.context = OkProvider.ofActivity(activity);
    }

    @Provides
    public AppCompatActivity provideActivity() {
        // This throws ClassCastException if the host activity is not an AppCompatActivity.
        return (AppCompatActivity) this.context.getActivityScope().getTarget();
    }

    @Provides
    public SearchBarModule provideService() {
        // The search service is taken from application scope, not activity scope.
        return this.context.toApplicationScope().getInstance(SearchBarModule.class);
    }
}

package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

/**
 * Dagger module holding the activity, wrapped through OKProvider.ofActivity.
 */
@Module
public class ActivityModule {
    protected final OKProvider activityHolder;

    public ActivityModule(Activity activity) {
        this.activityHolder = OKProvider.ofActivity(activity);
    }

    @Provides
    public AppCompatActivity provideActivity() {
        // Resolved through the holder on every call, as the other activity modules do.
        return (AppCompatActivity) activityHolder.toActivityScope().getScope();
    }
}

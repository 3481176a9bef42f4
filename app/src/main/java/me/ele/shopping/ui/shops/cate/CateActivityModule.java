package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.ProviderScope;

@Module
public class CateActivityModule {

    /**
     * Keeps the activity behind a ProviderScope. Each provideActivity call reads the target again
     * and casts it to Activity.
     */
    protected final ProviderScope activityHelper;

    public CateActivityModule(Activity activity) {
        activityHelper = ProviderScope.forActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) activityHelper.activityScope().getTarget();
    }

}

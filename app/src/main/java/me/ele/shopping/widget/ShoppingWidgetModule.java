/*
 * Dagger module that supplies the Activity for injection. The constructor wraps the given activity
 * in a ProviderScope. provideActivity then reads the target back from that activity scope on each
 * request, casting it to Activity, unless the patch runtime takes the call.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.component2.ProviderScope;

@dagger.Module
public class ShoppingWidgetModule {
    private static transient IpChange $ipChange;
    protected final ProviderScope activityHolder;

    public ShoppingWidgetModule(Activity activity) {
        this.activityHolder = ProviderScope.forActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        if (AndroidInstantRuntime.support($ipChange, "41286")) {
            return (Activity) $ipChange.ipc$dispatch("41286", new Object[]{this});
        }
        return (Activity) this.activityHolder.activityScope().getTarget();
    }

}

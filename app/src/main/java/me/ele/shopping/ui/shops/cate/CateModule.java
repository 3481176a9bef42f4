/*
 * Dagger module that supplies an Activity: the constructor wraps the given activity in an
 * OKProvider, and provideActivity reads it back through that holder's activity scope.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.component2.OKProvider;

@dagger.Module
public class CateModule {
    private static transient IpChange $ipChange;
    protected final OKProvider holder;

    public CateModule(Activity activity) {
        this.holder = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        // When AndroidInstantRuntime supports this id on $ipChange, ipc$dispatch supplies the
        // result and the body is skipped.
        if (AndroidInstantRuntime.support($ipChange, "48603")) {
            return (Activity) $ipChange.ipc$dispatch("48603", new Object[]{this});
        }
        return (Activity) this.holder.toActivityScope().getScope();
    }
}

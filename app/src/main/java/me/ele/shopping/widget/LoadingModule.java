/*
 * Dagger module that provides the Activity to LoadingComponent by wrapping the activity passed at
 * construction in an OKProvider and returning that provider's activity scope.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class LoadingModule {
    private static transient IpChange $ipChange;
    protected final OKProvider holder;

    static {
        ReportUtil.addClassCallTime(-1477705975);
    }

    public LoadingModule(Activity activity) {
        // The provider is built once here, so every later provideActivity call reads the same
        // holder.
        holder = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set and supports this key, its dispatched result replaces the holder
        // lookup.
        if (AndroidInstantRuntime.support(ipChange, "8171")) {
            return (Activity) ipChange.ipc$dispatch("8171", new Object[]{this});
        }
        return (Activity) holder.toActivityScope().getScope();
    }
}

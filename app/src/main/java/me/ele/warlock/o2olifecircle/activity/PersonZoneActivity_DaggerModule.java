/*
 * Dagger module for PersonZoneActivity. It supplies two strings read from the activity's launch
 * extras, under the keys "havana_id" and "type", plus the Activity itself. Everything goes through
 * an OKProvider that is bound to the activity passed to the constructor, so a module instance
 * serves only that activity. Each string provider does not read the extra directly. Instead it
 * wraps the lookup in a Factory that runs through the provider's application scope via
 * createAndInject.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@dagger.Module
public class PersonZoneActivity_DaggerModule {
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1595886912);
    }

    public PersonZoneActivity_DaggerModule(Activity activity) {
        // Every provide method below depends on this provider, so it must be set before any of
        // them runs.
        this.oKProvider = OKProvider.getOrCreate(activity);
    }

    @Provides
    @ActivityExtra(key = "havana_id")
    public String provide37b441487e925b18f036af2b3833ede2(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("provide37b441487e925b18f036af2b3833ede2.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
        }
        // Copied to a final local so the anonymous Factory can capture it.
        final Activity activity2 = activity;
        // Describes the calling provide method by its Activity parameter. Both string providers
        // pass the same activity, so resolveActivityExtra receives this descriptor as the only
        // thing that tells the two lookups apart.
        final MethodInfo method = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange = $ipChange;
                // The extra is resolved only when get() runs, not when the provide method is
                // called.
                return (String) (ipChange instanceof IpChange ? ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this}) : (String) ExtraInjector.resolveActivityExtra(method, activity2));
            }
        });
    }

    @Provides
    @ActivityExtra(key = "type")
    public String provide64feb6577e7765155cba7df904b3f6ad(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("provide64feb6577e7765155cba7df904b3f6ad.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
        }
        final Activity activity2 = activity;
        // Same deferred lookup as the "havana_id" provider, with a descriptor of this method,
        // whose annotation key is "type".
        final MethodInfo method = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange = $ipChange;
                return (String) (ipChange instanceof IpChange ? ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this}) : (String) ExtraInjector.resolveActivityExtra(method, activity2));
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        // The activity comes from the provider's activity scope and not from a parameter, so it is
        // the activity the module was built with.
        return ipChange instanceof IpChange ? (Activity) ipChange.ipc$dispatch("provideActivity.()Landroid/app/Activity;", new Object[]{this}) : (Activity) this.oKProvider.toActivityScope().getScope();
    }
}

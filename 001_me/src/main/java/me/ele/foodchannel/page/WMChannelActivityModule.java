/*
 * Supplies the Activity, a ShopFilter read from the activity's extras, and four page helpers for
 * injecting WMChannelActivity. Everything goes through one OKProvider built from the activity at
 * construction. The Activity and the helpers come from its activity scope, while the ShopFilter
 * comes from a factory run in its application scope. provideTargetModel takes the Activity as a
 * parameter, which WMChannelActivityModule_ProvideShoppingModelFactory reads from its Activity
 * provider.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.foodchannel.search.SearchTransitionHelper;
import me.ele.foodchannel.widgets.tablayout.ChannelTabController;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.shopping.widget.LoadingDialogController;

@Module
public class WMChannelActivityModule {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor and used by every provider method. The module holds no other
     * state.
     */
    protected final OKProvider activityHost;

    /**
     * The activity is only wrapped here; nothing is resolved until a provider method runs.
     */
    public WMChannelActivityModule(Activity activity) {
        this.activityHost = OKProvider.ofActivity(activity);
    }

    // Reads the "target" extra of the activity through the application scope.
    @Nullable
    @Provides
    @ActivityExtra(key = "target")
    public ShopFilter provideTargetModel(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4134")) {
            return (ShopFilter) ipChange.ipc$dispatch("4134", new Object[]{this, activity});

        }
        // Final copies captured by the anonymous factory below, which reads them when its get
        // runs.
        final Activity _activity = activity;
        // Describes this method by its caller and its single Activity parameter type. This
        // description goes to ExtraInjector.resolveActivityExtra together with the activity.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The anonymous factory is handed to the application scope's createAndInject, and its
        // result is returned unchanged. As marked by @Nullable, that result may be null.
        ShopFilter extra = this.activityHost.toApplicationScope().createAndInject(new Factory<ShopFilter>() {
            private static transient IpChange $ipChange;

            public ShopFilter resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4393")) {
                    return (ShopFilter) ipChange.ipc$dispatch("4393", new Object[]{this});

                }
                // The looked-up value is cast to ShopFilter, so an extra of any other type throws
                // ClassCastException here.
                return (ShopFilter) ExtraInjector.resolveActivityExtra(methodInfo, _activity);
            }

            @Override
            public ShopFilter get() {
                return resolve();
            }

            static {
                ReportUtil.addClassCallTime(-2079914924);
                ReportUtil.addClassCallTime(-1220739);
            }
        });
        return extra;
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4141")) {
            return (Activity) ipChange.ipc$dispatch("4141", new Object[]{this});

        }
        // The scope object is cast, so the activity scope must hold an Activity or this throws
        // ClassCastException.
        return (Activity) this.activityHost.toActivityScope().getScope();
    }

    @Provides
    public SearchTransitionHelper provideFoodChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4147")) {
            return (SearchTransitionHelper) ipChange.ipc$dispatch("4147", new Object[]{this});

        }
        // This method and the three below each ask the activity scope to create an instance of the
        // named class. The class, not the method name, decides what is built, so
        // provideFoodChannel yields a SearchTransitionHelper.
        return this.activityHost.toActivityScope().createInstance(SearchTransitionHelper.class);
    }

    @Provides
    public ChannelTabController provideTabLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4155")) {
            return (ChannelTabController) ipChange.ipc$dispatch("4155", new Object[]{this});

        }
        return this.activityHost.toActivityScope().createInstance(ChannelTabController.class);
    }

    @Provides
    public StatusBarHelper provideCate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4164")) {
            return (StatusBarHelper) ipChange.ipc$dispatch("4164", new Object[]{this});

        }
        return this.activityHost.toActivityScope().createInstance(StatusBarHelper.class);
    }

    @Provides
    public LoadingDialogController provideShopWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4169")) {
            return (LoadingDialogController) ipChange.ipc$dispatch("4169", new Object[]{this});

        }
        return this.activityHost.toActivityScope().createInstance(LoadingDialogController.class);
    }

    static {
        ReportUtil.addClassCallTime(1535264135);
    }
}

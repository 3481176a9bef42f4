/*
 * Supplies Dagger bindings for one activity page: values read as activity extras under
 * @ActivityExtra keys, the hosting Activity, and several helper objects. Every provider first
 * reads the static $ipChange and, when AndroidInstantRuntime.support accepts the method's string
 * key, returns what ipc$dispatch returns instead of running its own body. Extra providers build a
 * MethodInfo for themselves and hand an anonymous Factory to the application scope of pageHelper
 * through createAndInject; the factory's resolve asks ExtraInjector.resolveActivityExtra for the
 * value and casts it, and the int providers turn null into 0. Helper providers ask pageHelper's
 * activity scope to create instances, provideActivity returns that scope's own object, and
 * AccountFacade comes as a singleton from the application scope. The pageHelper field, set once in
 * the constructor, is the only instance state these methods share.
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

import me.ele.foodchannel.search.SearchTransitionHelper;
import me.ele.foodchannel.widgets.tablayoutv2.CHLTabLayoutHelper;
import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.service.account.AccountFacade;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.shopping.widget.LoadingDialogController;

@Module
public class PageModule {

    /**
     * Read at the top of every provider below: each passes its own string key to
     * AndroidInstantRuntime.support and, on true, sends this plus its arguments as an Object array
     * to ipc$dispatch and returns that result cast to its own return type.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first initialized, handing a fixed id to
        // ReportUtil.addClassCallTime; each anonymous factory below does the same with two ids of
        // its own.
        ReportUtil.addClassCallTime(1328891947);
    }

    /**
     * Built once from the constructor's Activity and never reassigned; toApplicationScope() feeds
     * all extra providers and AccountFacade, while toActivityScope() feeds provideActivity and the
     * helper providers.
     */
    protected final OKProvider pageHelper;

    /**
     * Dagger cannot create this module by itself because it has no no-argument constructor, so the
     * component must be handed an instance built with the page's Activity before any provider body
     * can use pageHelper.
     */
    public PageModule(Activity activity) {
        this.pageHelper = OKProvider.ofActivity(activity);
    }

    /**
     * Only this extra declares a defaultValue ("0") in its annotation; the body applies no default
     * of its own, so an absent extra yields whatever resolveActivityExtra returns for this
     * method's MethodInfo.
     */
    @Provides
    @ActivityExtra(key = "entry_id", defaultValue = "0")
    @Nullable
    public String provideEntryId(Activity activity) {
        // When support is true for key "4508", the whole provider is replaced by ipc$dispatch with
        // this and activity, and no MethodInfo or factory is built at all.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4508")) {
            return (String) ipChange.ipc$dispatch("4508", new Object[]{this, activity});
        }
        // Created on every call, with a Class array matching this method's single Activity
        // parameter; it is final because the anonymous Factory captures it, and it is the first
        // argument later passed to resolveActivityExtra together with activity.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // Whatever createAndInject returns for this factory is returned unchanged; the extra
        // itself is read inside the factory, not in this method.
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            // Each anonymous factory declares its own static $ipChange, separate from the module's
            // field, so the check in resolve reads this one with its own key.
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875320);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                // get only forwards to resolve, so resolve is the single place the extra is read
                // and its key "4601" can divert it.
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4601")) {
                    return (String) ipChange.ipc$dispatch("4601", new Object[]{this});
                }
                // A cast of null yields null, so an absent extra reaches the caller as null, which
                // @Nullable on the provider permits; a value of another type stored under the key
                // throws ClassCastException at this cast.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Same flow as provideEntryId for key "activity_id", but with no defaultValue in the
     * annotation.
     */
    @Provides
    @ActivityExtra(key = "activity_id")
    @Nullable
    public String provideActivityId(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4396")) {
            return (String) ipChange.ipc$dispatch("4396", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875321);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4531")) {
                    return (String) ipChange.ipc$dispatch("4531", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Reads "category_id"; as with the other String extras, resolve does no check, so null or an
     * empty string passes through to the injected field as is.
     */
    @Provides
    @ActivityExtra(key = "category_id")
    @Nullable
    public String provideCategoryId(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4377")) {
            return (String) ipChange.ipc$dispatch("4377", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875322);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4645")) {
                    return (String) ipChange.ipc$dispatch("4645", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * contentMarkInfo is handed on as a raw String; nothing in this module parses or checks its
     * contents.
     */
    @Provides
    @ActivityExtra(key = "contentMarkInfo")
    @Nullable
    public String provideContentMarkInfo(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4463")) {
            return (String) ipChange.ipc$dispatch("4463", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875323);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4350")) {
                    return (String) ipChange.ipc$dispatch("4350", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Keyed "marsh_biz_id"; the factory differs from its neighbours only in its ReportUtil ids and
     * dispatch key.
     */
    @Provides
    @ActivityExtra(key = "marsh_biz_id")
    @Nullable
    public String provideMarshBizId(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4505")) {
            return (String) ipChange.ipc$dispatch("4505", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875324);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4582")) {
                    return (String) ipChange.ipc$dispatch("4582", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * The int providers keep the same shape but work through Integer: the factory is a
     * Factory<Integer>, and the result of createAndInject is unboxed with intValue() before it is
     * returned.
     */
    @ActivityExtra(key = "page_type")
    @Provides
    @Nullable
    public int providePageType(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4397")) {
            // The forwarded result is cast to Integer and unboxed, so on this path ipc$dispatch
            // has to return an Integer object.
            return ((Integer) ipChange.ipc$dispatch("4397", new Object[]{this, activity})).intValue();
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<Integer>createAndInject(new Factory<Integer>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875325);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Integer get() {
                return resolve();
            }

            public Integer resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4611")) {
                    return (Integer) ipChange.ipc$dispatch("4611", new Object[]{this});
                }
                Integer num = (Integer) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                // Worked case: if "page_type" resolves to null, num is null and resolve returns 0,
                // so providePageType yields 0; a resolved 3 comes back as 3, and a non-Integer
                // value fails the cast on the line above.
                return num != null ? num.intValue() : 0;
            }
        }).intValue();
    }

    /**
     * Unlike the String and int extras, this one yields a model object, a ShopFilter, through the
     * same factory path.
     */
    @ActivityExtra(key = "target")
    @Provides
    @Nullable
    public ShopFilter provideTarget(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4389")) {
            return (ShopFilter) ipChange.ipc$dispatch("4389", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<ShopFilter>createAndInject(new Factory<ShopFilter>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875326);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public ShopFilter get() {
                return resolve();
            }

            public ShopFilter resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4541")) {
                    return (ShopFilter) ipChange.ipc$dispatch("4541", new Object[]{this});
                }
                // Cast straight to ShopFilter, so whatever sits under "target" must already be a
                // ShopFilter instance; null passes through as null.
                return (ShopFilter) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @Nullable
    @ActivityExtra(key = "target_name")
    public String getTargetName(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4374")) {
            return (String) ipChange.ipc$dispatch("4374", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875327);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4630")) {
                    return (String) ipChange.ipc$dispatch("4630", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * "theme_type" follows the int pattern: a Factory<Integer> whose resolve maps null to 0.
     */
    @Provides
    @ActivityExtra(key = "theme_type")
    @Nullable
    public int getThemeType(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4512")) {
            return ((Integer) ipChange.ipc$dispatch("4512", new Object[]{this, activity})).intValue();
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<Integer>createAndInject(new Factory<Integer>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1459875328);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Integer get() {
                return resolve();
            }

            public Integer resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4590")) {
                    return (Integer) ipChange.ipc$dispatch("4590", new Object[]{this});
                }
                Integer num = (Integer) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                // Same null-to-0 rule as page_type: a missing theme_type comes out as 0, so a
                // consumer cannot tell an absent extra from one explicitly set to 0.
                return num != null ? num.intValue() : 0;
            }
        }).intValue();
    }

    @ActivityExtra(key = "business_flag")
    @Provides
    public int provideBusinessFlag(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4401")) {
            return ((Integer) ipChange.ipc$dispatch("4401", new Object[]{this, activity})).intValue();
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<Integer>createAndInject(new Factory<Integer>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1988505288);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Integer get() {
                return resolve();
            }

            public Integer resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4550")) {
                    return (Integer) ipChange.ipc$dispatch("4550", new Object[]{this});
                }
                Integer num = (Integer) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                // A missing business_flag resolves to 0, the same value as a flag explicitly set
                // to 0.
                return num != null ? num.intValue() : 0;
            }
        }).intValue();
    }

    /**
     * "search_source" is resolved the same way, with 0 standing for a missing or null extra.
     */
    @ActivityExtra(key = "search_source")
    @Provides
    public int provideSearchSource(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4455")) {
            return ((Integer) ipChange.ipc$dispatch("4455", new Object[]{this, activity})).intValue();
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<Integer>createAndInject(new Factory<Integer>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1988505287);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Integer get() {
                return resolve();
            }

            public Integer resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4569")) {
                    return (Integer) ipChange.ipc$dispatch("4569", new Object[]{this});
                }
                Integer num = (Integer) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                return num != null ? num.intValue() : 0;
            }
        }).intValue();
    }

    @ActivityExtra(key = "selected_color")
    @Provides
    public String provideSelectedColor(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4381")) {
            return (String) ipChange.ipc$dispatch("4381", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1988505286);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4339")) {
                    return (String) ipChange.ipc$dispatch("4339", new Object[]{this});
                }
                // No null check before returning, so a missing extra comes back as null here,
                // unlike the int providers, which substitute 0.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @ActivityExtra(key = "theme_color")
    @Provides
    public String provideThemeColor(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4469")) {
            return (String) ipChange.ipc$dispatch("4469", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1988505285);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4337")) {
                    return (String) ipChange.ipc$dispatch("4337", new Object[]{this});
                }
                // The extra must be stored as a String; any other type under "theme_color" throws
                // ClassCastException at this cast.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @ActivityExtra(key = "theme_mid_color")
    @Provides
    public String provideThemeMidColor(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4520")) {
            return (String) ipChange.ipc$dispatch("4520", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1988505284);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4638")) {
                    return (String) ipChange.ipc$dispatch("4638", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * "title_bar_image" is returned as a String exactly as resolved; the module neither loads nor
     * checks it.
     */
    @ActivityExtra(key = "title_bar_image")
    @Provides
    public String provideTitleBarImage(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4497")) {
            return (String) ipChange.ipc$dispatch("4497", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<String>createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1988505283);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4361")) {
                    return (String) ipChange.ipc$dispatch("4361", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Integer-backed like page_type, paired with title_bar_image above.
     */
    @Provides
    @ActivityExtra(key = "title_bar_image_width")
    public int provideTitleBarImageWidth(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4491")) {
            return ((Integer) ipChange.ipc$dispatch("4491", new Object[]{this, activity})).intValue();
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.pageHelper.toApplicationScope().<Integer>createAndInject(new Factory<Integer>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1988505282);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Integer get() {
                return resolve();
            }

            public Integer resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4560")) {
                    return (Integer) ipChange.ipc$dispatch("4560", new Object[]{this});
                }
                Integer num = (Integer) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                // A missing width resolves to 0, so a caller sizing the title bar image from this
                // value gets 0 rather than an exception.
                return num != null ? num.intValue() : 0;
            }
        }).intValue();
    }

    /**
     * This binding is what lets Dagger pass an Activity into the extra providers above when they
     * share a component, so they depend on this one.
     */
    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4409")) {
            return (Activity) ipChange.ipc$dispatch("4409", new Object[]{this});
        }
        // getScope() of the activity scope is cast to Activity; the cast assumes pageHelper was
        // built from an Activity, which the constructor guarantees.
        return (Activity) this.pageHelper.toActivityScope().getScope();
    }

    /**
     * Bound by its return type, so it supplies SearchTransitionHelper whatever its method name
     * says.
     */
    @Provides
    public SearchTransitionHelper provideMsgBoxManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4421")) {
            return (SearchTransitionHelper) ipChange.ipc$dispatch("4421", new Object[]{this});
        }
        // createInstance is asked on each call of this provider; whether that gives a fresh or
        // shared object is up to the activity scope.
        return this.pageHelper.toActivityScope().createInstance(SearchTransitionHelper.class);
    }

    /**
     * Also bound by return type: this provider supplies CHLTabLayoutHelper.
     */
    @Provides
    public CHLTabLayoutHelper provideMessageOverlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4416")) {
            return (CHLTabLayoutHelper) ipChange.ipc$dispatch("4416", new Object[]{this});
        }
        // Taken from the activity scope through getNewInstance, the same as SearchTransitionHelper.
        return this.pageHelper.toActivityScope().createInstance(CHLTabLayoutHelper.class);
    }

    /**
     * The one helper taken from the application scope rather than the activity scope.
     */
    @Provides
    public AccountFacade provideAccountFacade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4444")) {
            return (AccountFacade) ipChange.ipc$dispatch("4444", new Object[]{this});
        }
        // getSingleton is used here where the other helpers use createInstance, so AccountFacade
        // is fetched as a single shared object of the application scope instead of being built per
        // request.
        return this.pageHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }

    /**
     * Taken from the activity scope, like the other view helpers, so it is tied to the page's
     * Activity.
     */
    @Provides
    public StatusBarHelper provideStatusBarHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4428")) {
            return (StatusBarHelper) ipChange.ipc$dispatch("4428", new Object[]{this});
        }
        // createInstance receives the class only, so any constructor arguments StatusBarHelper
        // needs come from the activity scope itself.
        return this.pageHelper.toActivityScope().createInstance(StatusBarHelper.class);
    }

    /**
     * Last helper binding; it follows the same activity-scope path as StatusBarHelper.
     */
    @Provides
    public LoadingDialogController provideLoadingDialogController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4439")) {
            return (LoadingDialogController) ipChange.ipc$dispatch("4439", new Object[]{this});
        }
        // The controller is created through the activity scope, so it is tied to the same Activity
        // the constructor received.
        return this.pageHelper.toActivityScope().createInstance(LoadingDialogController.class);
    }
}

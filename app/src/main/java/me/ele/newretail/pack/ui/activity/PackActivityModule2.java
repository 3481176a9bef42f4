/*
 * Dagger module that supplies string values tied to Activity extras, plus the Activity itself, for
 * the pack screen. Each extra-backed provider builds a MethodInfo for itself and hands an
 * anonymous Factory to the inherited serviceLocator's application scope through createAndInject.
 * That factory's resolve() passes the captured MethodInfo and Activity to
 * ExtraInjector.resolveActivityExtra. The @ActivityExtra annotation on each provider carries its
 * key and, for the three colour values, a default value. Every method first checks its own
 * $ipChange dispatch key.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@Module
public class PackActivityModule2 extends PackActivityModule {
    /**
     * Shared by this module's own methods: when AndroidInstantRuntime.support reports a handler
     * for a method's key, the method returns ipc$dispatch's result, cast to its return type, and
     * skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1324882022);
    }

    /**
     * Hands the activity to PackActivityModule; the providers below use the Activity passed as
     * their parameter, and provideActivity reads the one held by the activity-scope locator.
     */
    public PackActivityModule2(Activity activity) {
        super(activity);
    }

    @Provides
    @ActivityExtra(key = "anchor_card")
    @Nullable
    public String provideAnchorCard(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14213")) {
            return (String) ipChange.ipc$dispatch("14213", new Object[]{this, activity});
        }
        // The parameter-type array lists exactly this method's single Activity parameter, and the
        // same array appears in every extra provider here.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The value is not read inline: createAndInject receives an anonymous Factory and its
        // result is cast to String, so a non-String result would throw ClassCastException, while a
        // null result passes the cast, in line with @Nullable.
        return (String) this.serviceLocator.toApplicationScope().createAndInject(new Factory() {
            // The anonymous factory has its own $ipChange, separate from the module's, so its
            // dispatch check is independent.
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1901304691);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            // Uses the final methodInfo and activity captured from the enclosing call, so each
            // factory is bound to one provider invocation and one Activity.
            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14052")) {
                    return (String) ipChange.ipc$dispatch("14052", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "extInfo")
    @Nullable
    public String provideExtInfo(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14250")) {
            return (String) ipChange.ipc$dispatch("14250", new Object[]{this, activity});
        }
        // Same flow as provideAnchorCard, for the extInfo key; the result may be null.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The cast to String happens here on whatever createAndInject returns.
        return (String) this.serviceLocator.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1901304692);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            // Resolves against the MethodInfo and Activity captured when provideExtInfo ran.
            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14095")) {
                    return (String) ipChange.ipc$dispatch("14095", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "from")
    @Nullable
    public String provideFrom(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14268")) {
            return (String) ipChange.ipc$dispatch("14268", new Object[]{this, activity});
        }
        // Same flow for the from key; @Nullable, so callers must allow a missing value.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.serviceLocator.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1901304693);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            // Reads through ExtraInjector using the captured method description and Activity.
            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14123")) {
                    return (String) ipChange.ipc$dispatch("14123", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "tab_name")
    @Nullable
    public String provideTabName(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14261")) {
            return (String) ipChange.ipc$dispatch("14261", new Object[]{this, activity});
        }
        // Same flow for the tab_name key; the result may be null.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.serviceLocator.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1901304694);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            // Resolves using the MethodInfo captured for provideTabName.
            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14360")) {
                    return (String) ipChange.ipc$dispatch("14360", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(defaultValue = "E9F4FF", key = "selected_color")
    public String provideSelectedColor(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14277")) {
            return (String) ipChange.ipc$dispatch("14277", new Object[]{this, activity});
        }
        // Built the same way as the other providers, so the resolver sees this method's annotation
        // with key selected_color.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.serviceLocator.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1901304695);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            // Returns ExtraInjector's result for the captured method and Activity.
            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14296")) {
                    return (String) ipChange.ipc$dispatch("14296", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(defaultValue = "009EFE", key = "theme_color")
    public String provideThemeColor(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14224")) {
            return (String) ipChange.ipc$dispatch("14224", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.serviceLocator.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1901304696);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            // Resolves with the MethodInfo captured when provideThemeColor ran.
            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14181")) {
                    return (String) ipChange.ipc$dispatch("14181", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(defaultValue = "169CFD", key = "theme_mid_color")
    public String provideThemeMidColor(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14204")) {
            return (String) ipChange.ipc$dispatch("14204", new Object[]{this, activity});
        }
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.serviceLocator.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1901304697);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            // Returns ExtraInjector's result for the captured method and Activity.
            public String resolve() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14152")) {
                    return (String) ipChange.ipc$dispatch("14152", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Takes the Activity from the activity-scope locator's getScope() rather than from the
     * constructor argument, and casts it; a scope object that is not an Activity would throw
     * ClassCastException.
     */
    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        return (Activity) (AndroidInstantRuntime.support(ipChange, "14234") ? ipChange.ipc$dispatch("14234", new Object[]{this}) : (Activity) this.serviceLocator.toActivityScope().getScope());
    }
}

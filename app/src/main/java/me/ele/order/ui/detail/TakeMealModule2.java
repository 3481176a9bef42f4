/*
 * Supplies Dagger bindings for the take-meal screen: the current Activity, and the phone and code
 * String extras read from it. Each extra provider wraps the lookup in an anonymous Factory, passes
 * it to the application scope's createAndInject and returns that result. The Factory resolves the
 * extra through ExtraInjector, using a MethodInfo captured in the enclosing provider method. The
 * Activity binding comes from the activity scope of the holder created in the constructor.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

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

@Module
public class TakeMealModule2 {
    private static transient IpChange $ipChange;
    protected final OKProvider componentHolder;

    static {
        ReportUtil.addClassCallTime(-344270288);
    }

    public TakeMealModule2(Activity activity) {
        // The holder is tied to the activity passed here; provideActivity later reads its activity
        // scope.
        this.componentHolder = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "phone")
    public String providePhone(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41122")) {
            return (String) change.ipc$dispatch("41122", new Object[]{this, activity});
        }
        // Built here in providePhone, with its single Activity parameter type, and captured by the
        // Factory below for the extra lookup.
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.componentHolder.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-131263810);
                ReportUtil.addClassCallTime(-1220739);
            }

            public String extractPhone() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "39723")) {
                    return (String) change1.ipc$dispatch("39723", new Object[]{this});
                }
                // The cast assumes the resolved extra is a String; a value of any other non-null
                // type would throw ClassCastException.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }

            @Override
            public String get() {
                return extractPhone();
            }
        });
    }

    @Provides
    @ActivityExtra(key = "code")
    public String provideCode(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41118")) {
            return (String) change.ipc$dispatch("41118", new Object[]{this, activity});
        }
        // Same steps as providePhone, but captured in provideCode, whose annotation carries the
        // key "code".
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return this.componentHolder.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-131263811);
                ReportUtil.addClassCallTime(-1220739);
            }

            public String extractCode() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41309")) {
                    return (String) change1.ipc$dispatch("41309", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }

            @Override
            public String get() {
                return extractCode();
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41108")) {
            return (Activity) change.ipc$dispatch("41108", new Object[]{this});
        }
        // Reads the scope object of the activity-scope holder and casts it to Activity.
        return (Activity) this.componentHolder.toActivityScope().getScope();
    }
}

package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.component2.OKProvider;

@dagger.Module
public class RelationshipActivity_DaggerModule {
    private static transient IpChange $ipChange;
    protected final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1810686263);
    }

    public RelationshipActivity_DaggerModule(Activity activity) {
        super();
        this.oKProvider = OKProvider.getOrCreate(activity);
    }

    @Provides
    @ExtraKey(value = "havana_id_string")
    public String provideHavanaIdString(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40892")) {
            return (String) change.ipc$dispatch("40892", new Object[]{this, activity});
        }
        MethodLookup field = MethodLookup.of(this, new Class[]{});
        // The value is resolved lazily for the activity through the OK provider.
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-607742697);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40875")) {
                    return (String) change1.ipc$dispatch("40875", new Object[]{this});
                }
                return (String) MethodInvoker.invoke(field, activity);
            }
        });
    }

    @Provides
    @ExtraKey(value = "havana_id")
    public String provideHavanaId(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40900")) {
            return (String) change.ipc$dispatch("40900", new Object[]{this, activity});
        }
        MethodLookup field = MethodLookup.of(this, new Class[]{});
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-607742698);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40981")) {
                    return (String) change1.ipc$dispatch("40981", new Object[]{this});
                }
                return (String) MethodInvoker.invoke(field, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40905")) {
            return (Activity) change.ipc$dispatch("40905", new Object[]{this});
        }
        return (Activity) this.oKProvider.toActivityScope().getScope();
    }

    @Provides
    @ExtraKey(value = "select")
    public String provideType(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40911")) {
            return (String) change.ipc$dispatch("40911", new Object[]{this, activity});
        }
        MethodLookup field = MethodLookup.of(this, new Class[]{});
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-607742696);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40648")) {
                    return (String) change1.ipc$dispatch("40648", new Object[]{this});
                }
                return (String) MethodInvoker.invoke(field, activity);
            }
        });
    }
}

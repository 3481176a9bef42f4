/*
 * Dagger module that supplies what the QQ share screen needs: the hosting Activity, the QqShare
 * singleton, and the "imagePath" and "shareInfo" extras read from that Activity. Every provider
 * goes through one OKProvider built from the Activity given to the constructor. The Activity comes
 * from its activity scope, while QqShare and the extras come through its application scope.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.extra.ExtraProvider;
import me.ele.extra.StringExtra;
import me.ele.o.registry.MethodAccessor;
import me.ele.service.share2.ShareContent2;

@dagger.Module
public class ShareModule2 {

    private static transient IpChange $ipChange;

    protected final OKProvider scope;

    public ShareModule2(Activity activity) {
        // All providers depend on this scope, so the Activity passed here decides which Activity
        // and extras the component sees.
        this.scope = OKProvider.ofActivity(activity);
    }

    @Provides
    @StringExtra(key = "imagePath")
    public String provideImagePath(final Activity activity) {
        IpChange ipChange = $ipChange;
        // Each provider first asks the instant runtime; when a replacement exists for the key, the
        // dispatched result is returned and the body is skipped.
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43117");
        if (canRun) {
            return (String) ipChange.ipc$dispatch("43117", new Object[]{this, activity});
        }

        // The accessor stands for this calling method with its single Activity parameter and is
        // handed, with the activity, to ExtraProvider.provideActivityExtra.
        final MethodAccessor accessor = MethodAccessor.forCaller(this, new Class[]{Activity.class});

        // The extra is not read here directly: a Factory whose get() reads it is passed to
        // createAndInject on the application scope, and that call's result is cast to String.
        return (String) scope.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            public String create() {
                IpChange ipChange = $ipChange;
                boolean canRun = AndroidInstantRuntime.support(ipChange, "43125");
                if (canRun) {
                    return (String) ipChange.ipc$dispatch("43125", new Object[]{this});
                }

                return (String) ExtraProvider.provideActivityExtra(accessor, activity);
            }

            public java.lang.Object get() {
                return create();
            }
        });
    }

    @Provides
    @StringExtra(key = "shareInfo")
    public ShareContent2 provideShareInfo(final Activity activity) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43111");
        if (canRun) {
            return (ShareContent2) ipChange.ipc$dispatch("43111", new Object[]{this, activity});
        }

        final MethodAccessor accessor = MethodAccessor.forCaller(this, new Class[]{Activity.class});

        // Same pattern as provideImagePath, but the value is cast to ShareContent2; it is looked
        // up under the "shareInfo" key that QqShare uses when it starts QQApiCallbackActivity.
        return (ShareContent2) scope.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            public ShareContent2 create() {
                IpChange ipChange = $ipChange;
                boolean canRun = AndroidInstantRuntime.support(ipChange, "43089");
                if (canRun) {
                    return (ShareContent2) ipChange.ipc$dispatch("43089", new Object[]{this});
                }

                return (ShareContent2) ExtraProvider.provideActivityExtra(accessor, activity);
            }

            public java.lang.Object get() {
                return create();
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43103");
        if (canRun) {
            return (Activity) ipChange.ipc$dispatch("43103", new Object[]{this});
        }

        // Returns the Activity held by the activity scope created in the constructor, cast back
        // from the scope object.
        return (Activity) scope.toActivityScope().getScope();
    }

    @Provides
    public QqShare provideQqShare() {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43107");
        if (canRun) {
            return (QqShare) ipChange.ipc$dispatch("43107", new Object[]{this});
        }

        // Taken as an application-wide singleton, so every share screen works on the same QqShare
        // and on its stored callback and listener.
        return scope.toApplicationScope().getSingleton(QqShare.class);
    }

}

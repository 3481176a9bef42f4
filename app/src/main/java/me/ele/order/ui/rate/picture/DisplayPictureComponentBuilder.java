/*
 * Produces, for a weakly held Activity, a ComponentModule that creates the display-picture module
 * and component on demand. Nothing is built in build itself; component calls module, which reads
 * the weak reference at that moment, and passes the result to DaggerDisplayPictureComponent's
 * builder. The class is registered under DisplayPictureActivity's class key, like
 * DisplayPictureComponent.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = DisplayPictureActivity.class)
public class DisplayPictureComponentBuilder
        implements ComponentBuilder<Activity, DisplayPictureComponent, DisplayPictureModule> {

    static {
        ReportUtil.addClassCallTime(-1222729184);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41405")) {
            return (ComponentModule) ipChange.ipc$dispatch("41405", new Object[]{this, activityRef});
        }

        // The anonymous module keeps only activityRef and caches no module or component.
        return new ComponentModule() {
            static {
                ReportUtil.addClassCallTime(1778294445);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public DisplayPictureComponent component() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41384")) {
                    return (DisplayPictureComponent) ipChange.ipc$dispatch("41384", new Object[]{this});
                }

                // Each call builds a new component around a new module from module(), so two calls
                // share no state.
                return DaggerDisplayPictureComponent.builder()
                        .setModule(module())
                        .build();
            }

            @Override
            public DisplayPictureModule module() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41393")) {
                    return (DisplayPictureModule) ipChange.ipc$dispatch("41393", new Object[]{this});
                }

                // activityRef.get() returns null once the Activity has been collected; that null
                // is passed to the DisplayPictureModule constructor as is.
                return new DisplayPictureModule(activityRef.get());
            }

            private static transient IpChange $ipChange;
        };
    }

    private static transient IpChange $ipChange;
}

/*
 * Initializes NaiveToast with the application context and a ToastConfig whose onError reports the
 * error to SlsTracker as an SLS event. Both methods return right after ipc$dispatch when
 * AndroidInstantRuntime.support returns true for their key, and run their body otherwise.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.CacheWarmer;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.log.sls.SlsEvent;
import me.ele.naivetoast.NaiveToast;
import me.ele.naivetoast.ToastConfig;

public class NaiveToastTask extends TraceHelper implements CacheWarmer {
    private static transient IpChange $ipChange;

    public NaiveToastTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initNaiveToast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100807")) {
            change.ipc$dispatch("100807", new Object[]{this});
            return;
        }
        NaiveToast.init(this.context, new ToastConfig() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(Exception e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100691")) {
                    change.ipc$dispatch("100691", new Object[]{this, e});
                    return;
                }
                // The Exception object itself is stored under the error key, not its message, and
                // the event is built with naive_toast as both builder arguments.
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("error", e);
                SlsEvent.Builder builder = new SlsEvent.Builder("naive_toast", "naive_toast");
                builder.putAllExtra(extra);
                SlsTracker.getInstance().track((SlsEvent) builder.build());
            }
        });
    }
}

/*
 * Gathers device and process values into an InfoSink under the keys Cf0 to Cf21, and writes each
 * key only when its numbered FeatureFlags switch is on. Most values come from this class's native
 * methods, which the static block loads. The rest come from ProcessInfo, DeviceProbe, the Context
 * and a shell command run through FeatureFlags. Each key is read and written inside its own try
 * block, so a failure is reported to ErrorReporter under that key and the remaining keys are still
 * collected.
 */
package me.ele.paganini.core.collect.environment.device;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.paganini.core.FeatureFlags;
import me.ele.paganini.core.sink.InfoSink;
import me.ele.paganini.core.collect.InfoCollector;
import me.ele.paganini.utils.ErrorReporter;
import me.ele.paganini.utils.ProcessInfo;

public class EnvironmentCollector implements InfoCollector {

    /**
     * Read at the start of the collecting method; when AndroidInstantRuntime reports support for
     * id "115981", the dispatched call replaces the whole Java body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization, so the library is loaded before any native method
        // below can be called.
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();


    @Override
    public int a(final Context context, final InfoSink infoSink) {
        // Unless dispatched, this returns 0 after every enabled key has been attempted, however
        // many of them failed.
        IpChange change = $ipChange;
        // Hot-patch dispatch
        if (AndroidInstantRuntime.support(change, "115981")) {
            // The result is cast to Integer and unboxed to int, so a null from the dispatched call
            // would throw here.
            return (Integer) change.ipc$dispatch("115981", new Object[]{this, context, infoSink});
        }
        // For Cf0 to Cf7 the flag is 157 plus the key's digit, for example Cf3 uses 160. The
        // writes, though, run in the order Cf0, Cf3, Cf1, Cf4, Cf2, Cf5, Cf6, Cf7.
        if (FeatureFlags.isEnabled(157)) {
            try {
                // An exception from either the native call or put lands in the catch and is
                // reported with the key name.
                infoSink.put("Cf0", Integer.valueOf(f(context)));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf0", e, null);
            }
        }
        if (FeatureFlags.isEnabled(160)) {
            try {
                infoSink.put("Cf3", Integer.valueOf(g(context)));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf3", e, null);
            }
        }
        if (FeatureFlags.isEnabled(158)) {
            try {
                infoSink.put("Cf1", (Object) e(context));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf1", e, null);
            }
        }
        if (FeatureFlags.isEnabled(161)) {
            try {
                infoSink.put("Cf4", (Object) c(context));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf4", e, null);
            }
        }
        if (FeatureFlags.isEnabled(159)) {
            try {
                infoSink.put("Cf2", Integer.valueOf(d(context)));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf2", e, null);
            }
        }
        if (FeatureFlags.isEnabled(162)) {
            try {
                infoSink.put("Cf5", (Object) b(context));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf5", e, null);
            }
        }
        if (FeatureFlags.isEnabled(163)) {
            try {
                infoSink.put("Cf6", Integer.valueOf(a(context)));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf6", e, null);
            }
        }
        if (FeatureFlags.isEnabled(164)) {
            try {
                // collect() must run before getResult() is read. A new probe is built on each
                // call, so no state carries over between collections.
                DeviceProbe probe = new DeviceProbe(context);
                probe.collect();
                infoSink.put("Cf7", Integer.valueOf(probe.getResult()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf7", e, null);
            }
        }
        if (FeatureFlags.isEnabled(176)) {
            try {
                infoSink.put("Cf8", Boolean.valueOf(ProcessInfo.getInstance().getCf8Flag()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf8", e, null);
            }
        }
        if (FeatureFlags.isEnabled(177)) {
            try {
                infoSink.put("Cf9", Integer.valueOf(ProcessInfo.getInstance().getCf9Value()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf9", e, null);
            }
        }
        if (FeatureFlags.isEnabled(178)) {
            try {
                // The single bar runs both native checks every time, even when the first returns
                // true; the stored flag is true if either one is true.
                infoSink.put("Cf10", Boolean.valueOf(c() | d()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf10", e, null);
            }
        }
        if (FeatureFlags.isEnabled(179)) {
            try {
                infoSink.put("Cf11", Integer.valueOf(ProcessInfo.getInstance().getCf11Value()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf11", e, null);
            }
        }
        if (FeatureFlags.isEnabled(180)) {
            try {
                // True when "which su" produces any output other than the empty string. A null
                // from runCommand would make equals throw, so Cf12 would be reported instead of
                // stored.
                infoSink.put("Cf12", Boolean.valueOf(!FeatureFlags.runCommand("which su").equals("")));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf12", e, null);
            }
        }
        if (FeatureFlags.isEnabled(182)) {
            try {
                // Concatenating with the empty literal means the sink receives a String, whatever
                // type the getter returns.
                infoSink.put("Cf13", (Object) ("" + ProcessInfo.getInstance().getCf13Value()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf13", e, null);
            }
        }
        if (FeatureFlags.isEnabled(183)) {
            try {
                infoSink.put("Cf14", Boolean.valueOf(ProcessInfo.getInstance().getCf14Flag()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf14", e, null);
            }
        }
        if (FeatureFlags.isEnabled(184)) {
            try {
                infoSink.put("Cf15", ProcessInfo.getInstance().getCf15Value());
            } catch (Exception e) {
                ErrorReporter.reportField("Cf15", e, null);
            }
        }
        if (FeatureFlags.isEnabled(185)) {
            try {
                infoSink.put("Cf16", ProcessInfo.getInstance().getCf16Value());
            } catch (Exception e) {
                ErrorReporter.reportField("Cf16", e, null);
            }
        }
        if (FeatureFlags.isEnabled(187)) {
            try {
                infoSink.put("Cf17", (Object) context.getApplicationInfo().name);
            } catch (Exception e) {
                ErrorReporter.reportField("Cf17", e, null);
            }
        }
        if (FeatureFlags.isEnabled(188)) {
            try {
                // The getInstance() result is discarded; the stored value comes from a static
                // getter called afterwards, and Cf20 follows the same pattern.
                ProcessInfo.getInstance();
                infoSink.put("Cf18", Integer.valueOf(ProcessInfo.getCf18Value()));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf18", e, null);
            }
        }
        if (FeatureFlags.isEnabled(189)) {
            // Once flag 189 is on, Cf19 is always written: 1 when the lookup returns non-null, 0
            // when it returns null. An exception from the lookup is not sent to ErrorReporter,
            // unlike those for every other key.
            int hookState = -1;
            try {
                hookState = ProcessInfo.getInstance().lookup("mthook") != null ? 1 : 0;
            } catch (Exception e) {
                // a failed lookup leaves the value at -1
            }
            try {
                infoSink.put("Cf19", Integer.valueOf(hookState));
            } catch (Exception e) {
                ErrorReporter.reportField("Cf19", e, null);
            }
        }
        if (FeatureFlags.isEnabled(190)) {
            try {
                ProcessInfo.getInstance();
                infoSink.put("Cf20", (Object) ProcessInfo.getCf20Value());
            } catch (Exception e) {
                ErrorReporter.reportField("Cf20", e, null);
            }
        }
        // Cf20 and Cf21 share flag 190, so switching it affects both keys. The toString() call
        // means a null from the getter is reported under Cf21.
        if (FeatureFlags.isEnabled(190)) {
            try {
                infoSink.put("Cf21", (Object) ProcessInfo.getInstance().getCf21Value().toString());
            } catch (Exception e) {
                ErrorReporter.reportField("Cf21", e, null);
            }
        }
        return 0;
    }

    /**
     * In the collecting method, a, d, b, c, f, e and g with a Context supply Cf6, Cf2, Cf5, Cf4,
     * Cf0, Cf1 and Cf3 respectively.
     */
    private native int a(Context ctx);

    private native int d(Context ctx);

    private native String b(Context ctx);

    private native String c(Context ctx);

    private native int f(Context ctx);

    private native String e(Context ctx) ;

    private native int g(Context ctx);

    private static native boolean c();

    private static native boolean d();

    public static native boolean b();

}

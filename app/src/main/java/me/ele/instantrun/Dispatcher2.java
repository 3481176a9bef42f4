/*
 * Supplies placeholder Object instances and a no-op apply. Each method instead returns the result
 * of, or performs, $ipChange.ipc$dispatch when AndroidInstantRuntime.support accepts its id.
 */
package me.ele.instantrun;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Dispatcher2 {
    private static transient IpChange $ipChange;
    /**
     * Slash-separated class name, e.g. me/ele/instantrun/Dispatcher2, the form JVM bytecode uses
     * for class names.
     */
    public final static String internalName = Dispatcher2.class.getName().replace('.', '/');

    public static Object obtain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248045")) {
            return (Object) change.ipc$dispatch("248045", new Object[0]);
        }
        return new Object();
    }

    public static Object obtainNamed(String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248050")) {
            return (Object) change.ipc$dispatch("248050", new Object[]{eventName});
        }
        return new Object();
    }

    /**
     * Has no effect unless the dispatch branch runs.
     */
    public static void apply(Object dispatcher, String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248067")) {
            change.ipc$dispatch("248067", new Object[]{dispatcher, eventName});
        }
    }
}

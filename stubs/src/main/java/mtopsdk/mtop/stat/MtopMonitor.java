/*
 * Stand-in for the maker's network client SDK's MtopMonitor: the registry of request monitors; each finished request is reported to them.
 */
package mtopsdk.mtop.stat;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MtopMonitor {

    private static final List<IMtopMonitor> MONITORS = new CopyOnWriteArrayList<>();

    private MtopMonitor() {
    }

    public static void addMtopMonitor(IMtopMonitor monitor) {
        if (monitor != null) {
            MONITORS.add(monitor);
        }
    }

    public static void removeMtopMonitor(IMtopMonitor monitor) {
        MONITORS.remove(monitor);
    }

    public static void commit(String type, HashMap<String, String> data) {
        for (IMtopMonitor monitor : MONITORS) {
            monitor.onCommit(type, data);
        }
    }
}

// Stand-in for the APM SDK's procedure registry (com.taobao.monitor.ProcedureGlobal).
package com.taobao.monitor;

import android.app.Activity;

import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;

import java.util.Map;
import java.util.WeakHashMap;

/** Where the app's performance records (procedures) live: the launch's, and one per page and per activity. */
public class ProcedureGlobal {
    public static final ProcedureManager PROCEDURE_MANAGER = new ProcedureManager();

    /** Makes each record when it is first asked for and keeps it while its page or activity lives. */
    public static class ProcedureManager {
        private final IProcedure launcherProcedure = new ProcedureImpl("launcher", null, true);
        private final Map<IPage, IProcedure> pageProcedures = new WeakHashMap<>();
        private final Map<Activity, IProcedure> activityProcedures = new WeakHashMap<>();

        public IProcedure getLauncherProcedure() {
            return launcherProcedure;
        }

        public synchronized IProcedure getProcedure(IPage page) {
            if (page == null) {
                return IProcedure.DEFAULT;
            }
            IProcedure procedure = pageProcedures.get(page);
            if (procedure == null) {
                procedure = new ProcedureImpl("page", null, true);
                pageProcedures.put(page, procedure);
            }
            return procedure;
        }

        public synchronized IProcedure getActivityProcedure(Activity activity) {
            if (activity == null) {
                return IProcedure.DEFAULT;
            }
            IProcedure procedure = activityProcedures.get(activity);
            if (procedure == null) {
                procedure = new ProcedureImpl(activity.getClass().getSimpleName(), null, true);
                activityProcedures.put(activity, procedure);
            }
            return procedure;
        }

        public synchronized void removeProcedure(IPage page) {
            pageProcedures.remove(page);
        }

        public synchronized void clearPageProcedure() {
            pageProcedures.clear();
        }
    }
}

// Stand-in for the web container's permission helper (android.taobao.windvane.runtimepermission): the container SDK is not had here.
package android.taobao.windvane.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

/** Runs a task when the app holds the given permissions, and another when it does not. */
public class PermissionProposer {
    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {
        private final Context context;
        private final String[] permissions;
        private Runnable granted;
        private Runnable denied;

        PermissionRequestTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            this.granted = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            this.denied = task;
            return this;
        }

        public void execute() {
            boolean all = context != null;
            for (String p : permissions) {
                if (!all) break;
                all = context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            }
            Runnable r = all ? granted : denied;
            if (r != null) r.run();
        }
    }
}

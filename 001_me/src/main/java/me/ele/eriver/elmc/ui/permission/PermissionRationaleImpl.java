/*
 * Shows an explanatory rationale over an activity while a permission request is pending, and hides
 * it when the result arrives. requestPermissions builds a PermissionRationale on the UI executor
 * and files it in a shared map. The map key is the JSON text of the permission array, and
 * onRequestPermissionResult rebuilds that same key to find, hide and drop the entry. Both steps
 * run as tasks on the UI executor, and those tasks are the only place the map is read or written.
 */
package me.ele.eriver.elmc.ui.permission;

import android.app.Activity;

import com.alibaba.ariver.app.api.ui.PermissionRationaleProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.ui.PermissionRationale;

public class PermissionRationaleImpl implements PermissionRationaleProxy {
    private static transient IpChange $ipChange;
    /**
     * Open rationales keyed by the JSON text of their permission array, so a result must carry the
     * same names in the same order: ["a","b"] and ["b","a"] give different keys.
     */
    private HashMap<String, PermissionRationale> delegates = new HashMap<>();

    @Override
    public void requestPermissions(Activity activity, final String[] permissions, int requestCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57750")) {
            change.ipc$dispatch("57750", new Object[]{this, activity, permissions, Integer.valueOf(requestCode)});
            return;
        }
        // The queued task holds the activity only weakly, so a pending task does not keep it
        // alive. The task does nothing once the activity is collected or destroyed.
        final WeakReference weakReference = new WeakReference(activity);
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "57766")) {
                    change.ipc$dispatch("57766", new Object[]{this});
                } else if (weakReference.get() != null && !((Activity) weakReference.get()).isDestroyed()) {
                    // A failure while building or showing the rationale is logged and swallowed,
                    // and in that case nothing is stored in the map.
                    try {
                        PermissionRationale permissionRationale = new PermissionRationale((Activity) weakReference.get());
                        permissionRationale.show(permissions);
                        delegates.put(JSON.toJSONString(permissions), permissionRationale);
                    } catch (Throwable e) {
                        RVLogger.w("PermissionRationale", e.getMessage(), e);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionResult(int requestCode, final String[] permissions, int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57741")) {
            change.ipc$dispatch("57741", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
            return;
        }
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "57794")) {
                    change.ipc$dispatch("57794", new Object[]{this});
                    return;
                }
                try {
                    String key = JSON.toJSONString(permissions);
                    if (delegates.get(key) != null) {
                        delegates.get(key).hide();
                        delegates.remove(key);
                    } else if (permissions != null && permissions.length < 1) {
                        for (PermissionRationale permissionRationale : delegates.values()) {
                            permissionRationale.hide();
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.w("PermissionRationale", e.getMessage(), e);
                }
            }
        });
    }
}

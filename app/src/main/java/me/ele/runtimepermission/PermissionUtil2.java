/*
 * Runs runtime permission requests against two layers: the system grant checked through
 * ActivityCompat and a per-business grant kept by BizPermissionWrapper. A caller builds a
 * PermissionRequestTask with createRequestTask, configures it through chained setters, then calls
 * execute. execute sorts each permission into granted, system-denied or business-denied lists. It
 * then either answers the listener at once, or stores the task in the static pendingTask and
 * starts PermissionActivity, whose outcome returns through onRequestPermissionsResult. Requests
 * for exactly the fine/coarse location pair share one in-flight dialog through isRequesting and
 * pendingListeners, while checkPermissions and isPermissionSilenced report state without
 * prompting.
 */
package me.ele.runtimepermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.privacycheck.PrivacyConfig;
import me.ele.privacycheck.PrivacyEvent;
import me.ele.privacycheck.PrivacyManager;
import me.ele.runtimepermission.listener.PermissionResultListener;
import me.ele.runtimepermission.util.PermissionArrays;

/**
 * Only static state lives here. pendingTask, isRequesting and pendingListeners are shared by every
 * task, so a dialog result is routed to whichever task last stored itself in pendingTask.
 */
public class PermissionUtil2 {
    /**
     * In every method below, when AndroidInstantRuntime.support accepts this object for the
     * method's string id, the arguments are boxed into an array and passed to ipc$dispatch, and
     * its result is returned in place of running the method's own body.
     */
    private static transient IpChange $ipChange;
    static final int REQUEST_CODE_PERMISSIONS = 123;
    static final int REQUEST_CODE_OVERLAY = 1096;
    // 权限被允许
    public static final int RESULT_GRANTED = 0;
    // 权限被拒绝
    public static final int RESULT_DENIED = -1;
    // 业务权限被拒绝
    public static final int RESULT_DENIED_NO_ASK = -2;
    // 权限被静默
    public static final int RESULT_SILENCED = -3;

    //记录待请求权限的任务
    private volatile static PermissionRequestTask pendingTask;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Set by the first location-pair task to reach execute, and reset only when
     * onRequestPermissionsResult sees a location pair come back; while it is true, later pair
     * tasks queue their listener instead of opening a second dialog.
     */
    private static volatile boolean isRequesting = false;
    /**
     * Listeners of location-pair tasks that arrived while a pair request was in flight. They are
     * held weakly so a waiting screen can still be collected, and they are notified once, then
     * cleared, when the pair result returns.
     */
    private static final List<WeakReference<PermissionResultListener>> pendingListeners = new ArrayList<>();

    /**
     * equals is called on the constants, so a null permission gives false rather than throwing.
     */
    private static boolean isLocationPermission(String permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83735")) {
            return ((Boolean) change.ipc$dispatch("83735", new Object[]{permission})).booleanValue();
        }
        return FINE_LOCATION.equals(permission) || COARSE_LOCATION.equals(permission);
    }

    /**
     * True only for a two-element array holding both location permissions in either order; {FINE,
     * COARSE} and {COARSE, FINE} pass, while {FINE, FINE}, a single element or three elements give
     * false.
     */
    private static boolean isLocationPair(String[] permissions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83738")) {
            return ((Boolean) change.ipc$dispatch("83738", new Object[]{permissions})).booleanValue();
        }
        if (permissions == null || permissions.length != 2) {
            return false;
        }
        // Fails unless one of the two orders matches exactly; a null element throws at equals.
        if ((!permissions[0].equals(FINE_LOCATION) || !permissions[1].equals(COARSE_LOCATION)) && (!permissions[0].equals(COARSE_LOCATION) || !permissions[1].equals(FINE_LOCATION))) {
            return false;
        }
        return true;
    }

    /**
     * API 23 is required because Settings.canDrawOverlays first appears there. Whatever the
     * overlay screen returned, pendingTask is dropped afterwards, so the next request starts
     * without a stale task.
     */
    @TargetApi(23)
    static void handleOverlayResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83743")) {
            change.ipc$dispatch("83743", new Object[]{requestCode, resultCode, data});
        } else if (pendingTask != null) {
            //检查悬浮框权限状态
            Settings.canDrawOverlays(pendingTask.appContext);
            pendingTask = null;
        }
    }

    /**
     * Receives the dialog outcome. With no pendingTask, for example on a second call for the same
     * dialog, it does nothing.
     */
    static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean setBizPermission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83749")) {
            change.ipc$dispatch("83749", new Object[]{requestCode, permissions, grantResults, setBizPermission});
        } else if (pendingTask != null) {
            // Local alias of the task whose dialog just closed.
            PermissionRequestTask task = pendingTask;
            //设置业务权限的授权结果
            if (setBizPermission && true == task.showRational) {
                BizPermissionWrapper.setBizPermissions(task.appContext, task.bizName, permissions, grantResults, true);
            }
            //将权限请求结果传递给业务
            pendingTask.onPermissionsResult(allGranted(grantResults), permissions, grantResults);
            // Only a location-pair result releases the queued waiters and the isRequesting flag.
            // Every waiter receives the same params built from the raw returned arrays, not a
            // result merged for its own task.
            if (isLocationPair(permissions)) {
                PermissionParams params = PermissionParams.of(permissions, grantResults);
                for (WeakReference<PermissionResultListener> listener : pendingListeners) {
                    PermissionResultListener mListener = listener.get();
                    if (mListener != null) {
                        mListener.onPermissionResult(params);
                    }
                }
                // Cleared after notifying so that each waiter is called exactly once per round.
                pendingListeners.clear();
                isRequesting = false;
            }
            // Cleared last, so onPermissionsResult above still ran against the task.
            pendingTask = null;
        }

    }

    /**
     * An empty array counts as not granted, so a dialog closed with no results reports false;
     * otherwise every entry must be PERMISSION_GRANTED, e.g. {0, 0} is true and {0, -1} is false.
     * A null array throws.
     */
    private static boolean allGranted(int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83762")) {
            return ((Boolean) change.ipc$dispatch("83762", new Object[]{grantResults})).booleanValue();
        }
        if (grantResults.length < 1) {
            return false;
        }
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the arguments and builds a task that keeps only the application context strongly.
     */
    public static PermissionRequestTask createRequestTask(Context context, String[] permissions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83702")) {
            return (PermissionRequestTask) change.ipc$dispatch("83702", new Object[]{context, permissions});
        } else if (context == null) {
            throw new NullPointerException("context can not be null");
        } else if (permissions == null || permissions.length == 0) {
            throw new NullPointerException("permissions can not be null");
        } else {
            PermissionRequestTask task = new PermissionRequestTask();
            //避免内存泄漏
            if (context instanceof Application) {
                task.appContext = context;
            } else {
                task.contextRef = new WeakReference<>(context);
                task.appContext = context.getApplicationContext();
            }

            // The array is stored as given, so later edits by the caller are seen by execute.
            task.permissions = permissions;
            return task;
        }

    }

    /**
     * -1 stands for the default of 30 days: 30*24*60*60*1000 = 2,592,000,000 ms, which exceeds
     * Integer.MAX_VALUE and so needs the long literal. Any other value, including 0 or another
     * negative, is returned unchanged.
     */
    public static long normalizeSilenceInterval(long mills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83732")) {
            return ((Long) change.ipc$dispatch("83732", new Object[]{mills})).longValue();
        }
        return mills == -1 ? 30 * 24 * 60 * 60 * 1000l : mills;
    }

    /**
     * Reads the time this business last marked the permission, stored under the key
     * bizName:permission. The result is true only if a mark exists and no more than the normalized
     * interval has passed. Example: with a mark at T and mills -1, now = T+10 days gives true and
     * now = T+31 days gives false; with mills 0, only a mark from the same millisecond counts.
     */
    public static boolean isPermissionSilenced(Context context, String bizName, String permission, long mills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83725")) {
            return ((Boolean) change.ipc$dispatch("83725", new Object[]{context, bizName, permission, mills})).booleanValue();
        }
        // Mode 0 is Context.MODE_PRIVATE. Using the application context keeps one preference file
        // regardless of which screen calls this.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("permission_silence_mark", 0);
        long lastMark = sp.getLong(bizName + ":" + permission, -1);
        return lastMark != -1 && (System.currentTimeMillis() - lastMark) <= normalizeSilenceInterval(mills);
    }

    /**
     * Returns 0 for a null context, empty bizName, or null or empty array; otherwise returns how
     * many business states were written.
     */
    public static int requestMissingPermissions(Context context, String bizName, String[] permissions, boolean showRational) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83756")) {
            return ((Integer) change.ipc$dispatch("83756", new Object[]{context, bizName, permissions, showRational})).intValue();
        }
        if (context == null || TextUtils.isEmpty(bizName) || permissions == null || permissions.length == 0) {
            return 0;
        }
        List<String> missingPerms = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Only non-empty permissions that the system currently grants are collected here.
            if (!TextUtils.isEmpty(permission) && ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                // Fine location is stored under the coarse name, the same key checkPermissions
                // looks up; so a granted {FINE, COARSE} collapses to one entry and the method
                // returns 1.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    permission = Manifest.permission.ACCESS_COARSE_LOCATION;
                }
                if (!missingPerms.contains(permission)) {
                    missingPerms.add(permission);
                }
            }
        }
        if (missingPerms.isEmpty()) {
            return 0;
        }
        String[] missing = missingPerms.toArray(new String[0]);
        int[] state = new int[missing.length];
        // showRational true records RESULT_GRANTED (0) for each entry; false records
        // RESULT_DENIED_NO_ASK (-2).
        Arrays.fill(state, showRational ? RESULT_GRANTED : RESULT_DENIED_NO_ASK);
        BizPermissionWrapper.setBizPermissions(context, bizName, missing, state);
        return missing.length;
    }

    /**
     * Returns null for invalid arguments. Otherwise it returns one state per permission, in input
     * order, without showing any dialog.
     */
    public static PermissionParams checkPermissions(Context context, String bizName, String[] permissions, long mills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83711")) {
            return (PermissionParams) change.ipc$dispatch("83711", new Object[]{context, bizName, permissions, mills});
        } else if (context != null && !TextUtils.isEmpty(bizName) && permissions != null && permissions.length != 0) {
            int[] state = new int[PermissionArrays.lengthOf(permissions)];

            for (int i = 0; i < permissions.length; i++) {
                //检查系统权限
                if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    state[i] = RESULT_DENIED;
                } else if (!PermissionInitializer.isInitialized()) {
                    state[i] = RESULT_GRANTED;
                } else {
                    String fixed = permissions[i];
                    // Fine location is looked up under the coarse name, matching how
                    // requestMissingPermissions stores it.
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(fixed)) {
                        fixed = Manifest.permission.ACCESS_COARSE_LOCATION;
                    }
                    //检查业务端权限
                    if (!BizPermissionWrapper.checkBizPermission(context, bizName, fixed)) {
                        if (PermissionUtil2.isPermissionSilenced(context, bizName, fixed, mills)) {
                            state[i] = RESULT_SILENCED;
                        } else {
                            state[i] = RESULT_DENIED_NO_ASK;
                        }
                    } else {
                        state[i] = RESULT_GRANTED;
                    }
                }
            }
            return PermissionParams.of(permissions, state);
        } else {
            return null;
        }
    }

    /**
     * Holds one request's settings and the lists execute fills. Setters other than setPermissions
     * return this for chaining. Nothing clears the three lists, so a second execute appends to
     * them.
     */
    public static class PermissionRequestTask {
        private static transient IpChange $ipChange;
        /**
         * Application context, set in both branches of createRequestTask; it is used for every
         * permission check and as the fallback for launching.
         */
        private Context appContext;
        /**
         * Null when the task was created from an Application.
         */
        private WeakReference<Context> contextRef;
        private String[] permissions;
        private PermissionResultListener listener;
        /**
         * Permissions execute found already granted; onPermissionsResult merges them back in as
         * PERMISSION_GRANTED.
         */
        private final List<String> grantedPermissions = new ArrayList<>();
        /**
         * Permissions the system denied; sent to the dialog as sysPermissions.
         */
        private final List<String> sysPermissions = new ArrayList<>();
        /**
         * Permissions the system grants but the business does not; sent to the dialog as
         * bizPermissions.
         */
        private final List<String> bizPermissions = new ArrayList<>();
        private String bizName = null;
        private String rationale = null;
        private boolean shouldRequest = true;
        /**
         * Gates the business layer: when it is false, checkPermissionState ignores business grants
         * and onRequestPermissionsResult writes none.
         */
        private boolean showRational = false;
        /**
         * -1 selects the 30-day default once normalizeSilenceInterval is applied; it is passed to
         * the dialog as an extra.
         */
        private long silenceInterval = -1;
        /**
         * Merged outcome that onPermissionsResult sets after the dialog returns; it stays null
         * until then, and also when execute finds nothing to ask.
         */
        private PermissionParams result;
        private boolean transparentBackground;

        public String[] getPermissions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83553")) {
                return (String[]) change.ipc$dispatch("83553", new Object[]{this});
            }
            return permissions;
        }

        public void setPermissions(String[] permissions) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83636")) {
                change.ipc$dispatch("83636", new Object[]{this, permissions});
            } else {
                this.permissions = permissions;
            }
        }

        public PermissionResultListener getListener() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83504")) {
                return (PermissionResultListener) change.ipc$dispatch("83504", new Object[]{this});
            }
            return listener;
        }

        public PermissionRequestTask setListener(PermissionResultListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83617")) {
                return (PermissionRequestTask) change.ipc$dispatch("83617", new Object[]{this, listener});
            }
            this.listener = listener;
            return this;
        }

        /**
         * Returns the task's own list, so changes by the caller affect later merging.
         */
        public List<String> getGrantedPermissions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83531")) {
                return (List) change.ipc$dispatch("83531", new Object[]{this});
            }
            return grantedPermissions;
        }

        public List<String> getSysPermissions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83525")) {
                return (List) change.ipc$dispatch("83525", new Object[]{this});
            }
            return sysPermissions;
        }

        public List<String> getBizPermissions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83521")) {
                return (List) change.ipc$dispatch("83521", new Object[]{this});
            }
            return bizPermissions;
        }

        public PermissionParams getResult() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83547")) {
                return (PermissionParams) change.ipc$dispatch("83547", new Object[]{this});
            }
            return result;
        }

        public PermissionRequestTask setResult(PermissionParams result) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83627")) {
                return (PermissionRequestTask) change.ipc$dispatch("83627", new Object[]{this, result});
            }
            this.result = result;
            return this;
        }

        public String getBizName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83493")) {
                return (String) change.ipc$dispatch("83493", new Object[]{this});
            }
            return bizName;
        }

        public PermissionRequestTask setBizName(String bizName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83609")) {
                return (PermissionRequestTask) change.ipc$dispatch("83609", new Object[]{this, bizName});
            }
            this.bizName = bizName;
            return this;
        }

        public String getRationale() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83511")) {
                return (String) change.ipc$dispatch("83511", new Object[]{this});
            }
            return rationale;
        }

        public PermissionRequestTask setRationale(String rationale) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83621")) {
                return (PermissionRequestTask) change.ipc$dispatch("83621", new Object[]{this, rationale});
            }
            this.rationale = rationale;
            return this;
        }

        public boolean shouldRequest() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83580")) {
                return ((Boolean) change.ipc$dispatch("83580", new Object[]{this})).booleanValue();
            }
            return shouldRequest;
        }

        public PermissionRequestTask setShouldRequest(boolean shouldRequest) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83656")) {
                return (PermissionRequestTask) change.ipc$dispatch("83656", new Object[]{this, shouldRequest});
            }
            this.shouldRequest = shouldRequest;
            return this;
        }

        public boolean isShowRational() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83585")) {
                return ((Boolean) change.ipc$dispatch("83585", new Object[]{this})).booleanValue();
            }
            return showRational;
        }

        public PermissionRequestTask setShowRational(boolean showRational) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83676")) {
                return (PermissionRequestTask) change.ipc$dispatch("83676", new Object[]{this, showRational});
            }
            this.showRational = showRational;
            return this;
        }

        /**
         * Writes the same field as setRationale.
         */
        public PermissionRequestTask setRationaleText(String rationaleText) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83646")) {
                return (PermissionRequestTask) change.ipc$dispatch("83646", new Object[]{this, rationaleText});
            }
            this.rationale = rationaleText;
            return this;
        }

        public long getSilenceInterval() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83563")) {
                return ((Long) change.ipc$dispatch("83563", new Object[]{this})).longValue();
            }
            return silenceInterval;
        }

        public PermissionRequestTask setSilenceInterval(long silenceInterval) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83668")) {
                return (PermissionRequestTask) change.ipc$dispatch("83668", new Object[]{this, silenceInterval});
            }
            this.silenceInterval = silenceInterval;
            return this;
        }

        public PermissionRequestTask setTransparentBackground(boolean transparentBackground) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83599")) {
                return (PermissionRequestTask) change.ipc$dispatch("83599", new Object[]{this, transparentBackground});
            }
            this.transparentBackground = transparentBackground;
            return this;
        }

        /**
         * Classifies every permission, then either reports success at once or opens the dialog.
         */
        public void execute() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83467")) {
                change.ipc$dispatch("83467", new Object[]{this});
                return;
            }

            for (String permission : permissions) {
                // Checks run against appContext, so they still work after the launching Activity
                // has gone.
                int status = checkPermissionState(appContext, showRational, bizName, permission);
                switch (status) {
                    case RESULT_GRANTED:
                        grantedPermissions.add(permission);
                        break;
                    // 系统权限被拒绝
                    case RESULT_DENIED:
                        sysPermissions.add(permission);
                        break;
                    // 业务权限被拒绝
                    case RESULT_DENIED_NO_ASK:
                        bizPermissions.add(permission);
                        break;
                    // checkPermissionState only returns the three cases above, but any other
                    // status would also be treated as granted.
                    default:
                        grantedPermissions.add(permission);
                        break;

                }
            }
            // Nothing to ask: the listener gets an all-granted result for the full array, e.g.
            // {CAMERA} gives {0}. No pendingTask is set and no activity starts.
            if (sysPermissions.size() == 0 && bizPermissions.size() == 0) {
                //该任务已经拥有相应的权限
                if (listener != null) {
                    int[] grantResult = new int[PermissionArrays.lengthOf(permissions)];
                    Arrays.fill(grantResult, PackageManager.PERMISSION_GRANTED);
                    listener.onPermissionResult(PermissionParams.of(permissions, grantResult));
                }
            } else {
                //该任务需要申请相关权限
                if (isLocationPair(permissions)) {
                    boolean requesting;
                    // Reading and setting isRequesting under the class lock lets exactly one of
                    // two concurrent pair tasks become the requester.
                    synchronized (PermissionUtil2.class) {
                        requesting = isRequesting;
                        if (!isRequesting) {
                            isRequesting = true;
                            // The winner clears any waiters left from an earlier round.
                            pendingListeners.clear();
                        }
                    }
                    // A waiter stores only its listener, and that listener receives the winner's
                    // raw result rather than this task's merged one.
                    if (requesting && listener != null) {
                        //定位权限正在请求中,等待其结果回调
                        pendingListeners.add(new WeakReference<>(listener));
                    }
                    if (!requesting) {
                        startPermissionActivity();
                    }
                } else {
                    // Any other permission set starts a dialog every time and replaces
                    // pendingTask, even while another request is still open.
                    startPermissionActivity();
                }
            }


        }

        /**
         * Registers this task as pendingTask before launching, so that the result callback can
         * find it.
         */
        private void startPermissionActivity() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83479")) {
                change.ipc$dispatch("83479", new Object[]{this});
                return;
            }

            //记录当前等待授权结果的任务
            pendingTask = this;
            Context context;
            // Prefers the caller's context while it is still alive, and otherwise falls back to
            // the application context.
            if (contextRef != null) {
                context = contextRef.get();
            } else {
                context = appContext;
            }

            if (context == null) {
                context = appContext;
            }

            Intent intent = new Intent();
            intent.setClass(context, PermissionActivity.class);

            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context; a finishing Activity is treated the same way.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Combined system and business names, used only to build the explanation text.
            String[] all = new String[sysPermissions.size() + bizPermissions.size()];
            PermissionArrays.mergeNames(all, sysPermissions.toArray(new String[0]), bizPermissions.toArray(new String[0]));

            PermissionRationale rationale = new PermissionRationale();
            String sysPerms[] = sysPermissions.toArray(new String[0]);
            String bizPerms[] = bizPermissions.toArray(new String[0]);
            String explain = rationale.getRationale(context, all, this.rationale);

            // Extras carry the split lists and the task's settings to PermissionActivity.
            intent.putExtra("sysPermissions", sysPerms);
            intent.putExtra("bizPermissions", bizPerms);
            intent.putExtra("bizName", bizName);
            intent.putExtra("explain", explain);
            intent.putExtra("showRational", showRational);
            intent.putExtra("silenceInterval", silenceInterval);
            intent.putExtra("transparentBackground", transparentBackground);

            // Reports the request to PrivacyManager as a request_permissions event; the sensitive
            // and important flags both follow the config's isPermissionApiRate.
            PrivacyManager privacyManager = PrivacyManager.getInstance();
            PrivacyConfig options = privacyManager.getOptions();
            privacyManager.dispatchEvent(new PrivacyEvent.Builder("request_permissions")
                    .setApi("void me.ele.runtimepermission.PermissionUtil.PermissionRequestTask.execute()")
                    .putCustomParam("sysPermissions", sysPerms)
                    .putCustomParam("bizPermissions", bizPerms)
                    .putCustomParam("bizName", bizName)
                    .putCustomParam("explain", explain)
                    .setSensitive(options.isPermissionApiRate())
                    .setImportant(options.isPermissionApiRate())
                    .build());

            context.startActivity(intent);
        }

        /**
         * Three-way state: a system denial gives RESULT_DENIED; a system grant without a business
         * grant, checked only when showRational is true, gives RESULT_DENIED_NO_ASK; everything
         * else gives RESULT_GRANTED. It never returns RESULT_SILENCED. The showRational parameter
         * shadows the field.
         */
        private int checkPermissionState(@NonNull Context context, boolean showRational, @NonNull String bizName, @NonNull String permission) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83572")) {
                return ((Integer) change.ipc$dispatch("83572", new Object[]{this, context, showRational, bizName, permission})).intValue();
            }
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return RESULT_DENIED;
            }
            if (showRational && !BizPermissionWrapper.checkBizPermission(context, bizName, permission, true)) {
                return RESULT_DENIED_NO_ASK;
            }
            return RESULT_GRANTED;
        }

        /**
         * Rebuilds a result covering the whole request. The permissions granted before the dialog
         * each get PERMISSION_GRANTED, and PermissionArrays merges those names and codes with the
         * ones the dialog returned. For example, with CAMERA granted earlier and the dialog
         * returning {FINE, COARSE} with {0, -1}, the result covers all three names and reports
         * CAMERA as granted.
         */
        private void onPermissionsResult(boolean granted, String[] permissions, int[] grantResults) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83589")) {
                change.ipc$dispatch("83589", new Object[]{this, granted, permissions, grantResults});
                return;
            }
            //将权限授权结果传递给业务
            int[] grantedResults = new int[grantedPermissions.size()];
            Arrays.fill(grantedResults, PackageManager.PERMISSION_GRANTED);

            // Both arrays are sized to the original request, not to the returned subset.
            String[] allPermissions = new String[PermissionArrays.lengthOf(this.permissions)];
            int[] allGrantResults = new int[PermissionArrays.lengthOf(this.permissions)];
            PermissionArrays.mergeNames(allPermissions, grantedPermissions.toArray(new String[0]), permissions);
            PermissionArrays.mergeStatuses(allGrantResults, grantedResults, grantResults);
            result = PermissionParams.of(allPermissions, allGrantResults);
            if (listener != null) {
                //如果外部设置了权限回调,会走此处
                listener.onPermissionResult(result);
            }
            // The listener is dropped after one delivery, so the task no longer holds the caller's
            // callback.
            clearListener();
        }

        private void clearListener() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83457")) {
                change.ipc$dispatch("83457", new Object[]{this});
            } else {
                listener = null;
            }
        }
    }
}

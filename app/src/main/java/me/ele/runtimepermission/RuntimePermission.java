/*
 * Handles Android runtime permission requests that add a per-business grant layer on top of the
 * system grant. checkPermissions reports a state for each permission without showing any UI, using
 * the system grant, BizPermissionWrapper records and a silence timestamp kept in shared
 * preferences. with() builds a RequestBuilder, and startRequest sorts its permissions into
 * system-denied, business-pending and granted. If nothing is missing, startRequest answers the
 * callback at once; otherwise it stores itself in the static pendingRequest and launches
 * PermissionActivity. onRequestPermissionsResult and handleOverlayResult later read pendingRequest
 * and clear it, so only one request can be pending at a time.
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
import android.os.Build;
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

import me.ele.runtimepermission.callback.PermissionCallback;
import me.ele.runtimepermission.util.ArrayUtils2;

public class RuntimePermission {

  /**
   * These state codes are stored per permission in the arrays given to PermissionResult.create;
   * GRANTED equals 0, matching PackageManager.PERMISSION_GRANTED, so system grant results can be
   * mixed into the same arrays.
   */
  public static final int GRANTED = 0;
  public static final int DENIED = -1;
  public static final int DENIED_NEED_EXPLAIN = -2;
  // 静默期
  public static final int DENIED_SILENCED = -3;

  /**
   * When this hook is set and AndroidInstantRuntime.support accepts a method's key, each method
   * forwards its arguments to ipc$dispatch, returns that result and skips its own body.
   */
  private static transient IpChange $ipChange;

  static final int PERMISSION_REQUEST_CODE = 0x7b;

  static final int OVERLAY_REQUEST_CODE = 0x448;

  /**
   * Holds the only request waiting for PermissionActivity; volatile so a write on one thread is
   * seen by the result handlers on another. A second startRequest before the result arrives
   * replaces the first.
   */
  private static volatile RequestBuilder pendingRequest;

  /**
   * Maps the sentinel -1 to 30 days in milliseconds: 30L*24*60*60*1000 = 2,592,000,000. The L
   * suffix keeps the product in long arithmetic. Any other value, including 0, is returned
   * unchanged.
   */
  public static long defaultSilenceInterval(long silenceInterval) {

    IpChange ipChange$iv = $ipChange;
    if(AndroidInstantRuntime.support(ipChange$iv,"68116")) {

      return ((Long) ipChange$iv.ipc$dispatch("68116", new Object[]{silenceInterval}));
    }

    return silenceInterval == -1 ? 30L * 24 * 60 * 60 * 1000 : silenceInterval;
  }

  @TargetApi(Build.VERSION_CODES.M)
  static void handleOverlayResult(int requestCode, int resultCode, Intent data) {

    IpChange ipChange$iv = $ipChange;
    if(AndroidInstantRuntime.support(ipChange$iv,"68120")) {
      ipChange$iv.ipc$dispatch("68120", new Object[]{requestCode,resultCode,data});
      return;
    }

    // Clears the pending request so the next startRequest begins with no leftover state; with no
    // pending request this does nothing.
    final RequestBuilder requestBuilder = pendingRequest;
    if (requestBuilder != null) {
      Settings.canDrawOverlays(requestBuilder.appContext);
      pendingRequest = null;
    }
  }

  public static RequestBuilder with(Context context, String[] permissions) {

    IpChange ipChange$iv = $ipChange;
    if(AndroidInstantRuntime.support(ipChange$iv,"68099")) {

      return ((RequestBuilder) ipChange$iv.ipc$dispatch("68099", new Object[]{context,permissions}));
    }

    // An empty permissions array is rejected with the same NullPointerException as a null one.
    if (context == null) {
      throw new NullPointerException("context can not be null");
    }
    if (permissions == null || permissions.length == 0) {
      throw new NullPointerException("permissions can not be null");
    }

    RequestBuilder requestBuilder = new RequestBuilder();
    // An Application context has no activity to launch from, so only appContext is set and
    // activityRef stays null. Any other context is held weakly so the builder does not keep an
    // Activity alive, with its application context kept as a fallback.
    if (context instanceof Application) {
      requestBuilder.appContext = context;
    } else {
      requestBuilder.activityRef = new WeakReference<>(context);
      requestBuilder.appContext = context.getApplicationContext();
    }

    requestBuilder.permissions = permissions;
    return requestBuilder;
  }

  /**
   * Reads the time stored under "bizName:permission" in the "permission_silence_mark" preferences.
   * If no time is stored, the default -1 means not silenced. Otherwise the permission is silenced
   * while the elapsed time is at most the interval. Example with silenceInterval -1: a mark 10
   * days old is silenced, but one 31 days old is not, since 31 days exceeds 2,592,000,000 ms.
   */
  public static boolean isSilenced(Context context, String bizName, String permission,
      long silenceInterval) {

    IpChange ipChange$iv = $ipChange;
    if(AndroidInstantRuntime.support(ipChange$iv,"68112")) {

      return ((Boolean) ipChange$iv.ipc$dispatch("68112", new Object[]{context,bizName,permission,silenceInterval}));
    }


    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences("permission_silence_mark",
            Context.MODE_PRIVATE);
    long silenceStart = preferences.getLong(bizName + ":" + permission, -1);

    // 在静默期
    return !(silenceStart == -1 || (System.currentTimeMillis() - silenceStart
        > defaultSilenceInterval(silenceInterval)));
  }


  static void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults, boolean showRationale) {

    IpChange ipChange$iv = $ipChange;
    if(AndroidInstantRuntime.support(ipChange$iv,"68127")) {
      ipChange$iv.ipc$dispatch("68127", new Object[]{requestCode,permissions,grantResults,showRationale});
      return;
    }

    // Does nothing if no request is pending, for example after the result was already handled.
    RequestBuilder requestBuilder = RuntimePermission.pendingRequest;
    if (requestBuilder != null) {
      RequestBuilder builder = RuntimePermission.pendingRequest;
      // Business grants are recorded only when both the caller's flag and the builder's
      // showRationale are set. The results are stored for the same permissions and in the same
      // order that the handler received them.
      if (showRationale && builder.showRationale) {
        BizPermissionWrapper.setBizPermissions(builder.appContext, builder.bizName, permissions, grantResults, true);
      }

      // pendingRequest is cleared after the callback runs, so a callback that starts a new request
      // during onResult has its pendingRequest overwritten to null here.
      requestBuilder.handleResult(allGranted(grantResults), permissions, grantResults);
      RuntimePermission.pendingRequest = null;
    }
  }

  /**
   * An empty array counts as not granted. Otherwise one non-GRANTED entry is enough to return
   * false; for example {0, -1} gives false.
   */
  private static boolean allGranted(int[] grantResults) {

    IpChange ipChange$iv = $ipChange;
    if(AndroidInstantRuntime.support(ipChange$iv,"68134")) {

      return ((Boolean) ipChange$iv.ipc$dispatch("68134", new Object[]{grantResults}));
    }

    if (grantResults.length < 1) {
      return false;
    }

    for (int grantResult : grantResults) {
      if (grantResult != GRANTED) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns null when the context, bizName or permissions are missing. Otherwise result[i]
   * describes permissions[i]. A system denial always gives DENIED. Before PermissionInitializer is
   * initialized, a system grant alone gives GRANTED. After initialization, a missing business
   * grant gives DENIED_SILENCED inside the silence window and DENIED_NEED_EXPLAIN outside it.
   */
  public static PermissionResult checkPermissions(Context context, String bizName,
      String[] permissions, long silenceInterval) {

    IpChange ipChange$iv = $ipChange;
    if(AndroidInstantRuntime.support(ipChange$iv,"68105")) {

      return ((PermissionResult) ipChange$iv.ipc$dispatch("68105", new Object[]{context,bizName,permissions,silenceInterval}));
    }


    if (context == null || TextUtils.isEmpty(bizName)
        || permissions == null || permissions.length == 0) {
      return null;
    }

    int[] result = new int[ArrayUtils2.sizeOf(permissions)];
    for (int i = 0; i < permissions.length; i++) {
      if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
        result[i] = DENIED;
      } else {
        if (!PermissionInitializer.isInitialized()) {
          result[i] = GRANTED;
        } else {
          String permission = permissions[i];

          // The business grant for fine location is looked up under the coarse-location name, so
          // both share one business record and one silence key. The system check above still uses
          // the original name.
          if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            permission = Manifest.permission.ACCESS_COARSE_LOCATION;
          }

          if (!BizPermissionWrapper.checkBizPermission(context, bizName, permission)) {
            if (isSilenced(context, bizName, permission, silenceInterval)) {
              result[i] = DENIED_SILENCED;
            } else {
              result[i] = DENIED_NEED_EXPLAIN;
            }
          } else {
            result[i] = GRANTED;
          }
        }
      }
    }
    return PermissionResult.create(permissions, result);
  }


  /**
   * Collects the options for one request and, after startRequest, also holds its classification
   * lists and final result. The lists are only appended to, never cleared, so each builder is
   * meant for a single startRequest call.
   */
  public static class RequestBuilder {

    private String[] permissions;

    private PermissionCallback callback;

    /**
     * Permissions found granted before any dialog; handleResult reports them as GRANTED ahead of
     * the dialog results.
     */
    private final List<String> grantedPermissions = new ArrayList<>();

    /**
     * Permissions the system has not granted; they are sent to PermissionActivity under
     * "sysPermissions".
     */
    private final List<String> sysPermissions = new ArrayList<>();

    /**
     * Permissions granted by the system but lacking a business grant; they are only collected
     * while showRationale is true.
     */
    private final List<String> bizPermissions = new ArrayList<>();

    private PermissionResult result;

    private String bizName = null;

    private String explain = null;

    private boolean rationaleEnabled = true;

    private boolean showRationale = false;

    /**
     * -1 is resolved to 30 days only where defaultSilenceInterval is applied; startRequest passes
     * the raw value to PermissionActivity.
     */
    private long silenceInterval = -1;

    private boolean transparentBackground;

    private Context appContext;
    private WeakReference<Context> activityRef;

    private static transient IpChange $ipChange;

    public String[] getPermissions() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67985")) {

        return ((String[]) ipChange$iv.ipc$dispatch("67985", new Object[]{this}));
      }

      return permissions;
    }

    public void setPermissions(String[] permissions) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68059")) {
        ipChange$iv.ipc$dispatch("68059", new Object[]{this,permissions});
        return;
      }

      this.permissions = permissions;
    }

    public PermissionCallback getCallback() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67930")) {

        return ((PermissionCallback) ipChange$iv.ipc$dispatch("67930", new Object[]{this}));
      }

      return callback;
    }

    public RequestBuilder setCallback(PermissionCallback callback) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68042")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68042", new Object[]{this,callback}));
      }


      this.callback = callback;
      return this;
    }

    public List<String> getGranted() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67965")) {

        return ((List<String>) ipChange$iv.ipc$dispatch("67965", new Object[]{this}));
      }

      return grantedPermissions;
    }

    public List<String> getSysPermissions() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67957")) {

        return ((List<String>) ipChange$iv.ipc$dispatch("67957", new Object[]{this}));
      }

      return sysPermissions;
    }

    public List<String> getBizPermissions() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67948")) {

        return ((List<String>) ipChange$iv.ipc$dispatch("67948", new Object[]{this}));
      }


      return bizPermissions;
    }

    public PermissionResult getResult() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67974")) {

        return ((PermissionResult) ipChange$iv.ipc$dispatch("67974", new Object[]{this}));
      }

      return result;
    }

    public RequestBuilder setResult(PermissionResult result) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68054")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68054", new Object[]{this,result}));
      }


      this.result = result;
      return this;
    }

    public String getBizName() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67923")) {

        return ((String) ipChange$iv.ipc$dispatch("67923", new Object[]{this}));
      }

      return bizName;
    }

    public RequestBuilder setBizName(String bizName) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68037")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68037", new Object[]{this,bizName}));
      }


      this.bizName = bizName;
      return this;
    }

    public String getExplain() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67937")) {

        return ((String) ipChange$iv.ipc$dispatch("67937", new Object[]{this}));
      }

      return explain;
    }

    public RequestBuilder setExplain(String explain) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68049")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68049", new Object[]{this,explain}));
      }


      this.explain = explain;
      return this;
    }

    public boolean isRationaleEnabled() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68003")) {

        return ((Boolean) ipChange$iv.ipc$dispatch("68003", new Object[]{this}));
      }

      return rationaleEnabled;
    }

    public RequestBuilder setRationaleEnabled(boolean rationaleEnabled) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68068")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68068", new Object[]{this,rationaleEnabled}));
      }


      this.rationaleEnabled = rationaleEnabled;
      return this;
    }

    public boolean isShowRationale() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68008")) {

        return ((Boolean) ipChange$iv.ipc$dispatch("68008", new Object[]{this}));
      }

      return showRationale;
    }

    public RequestBuilder setShowRationale(boolean showRationale) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68081")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68081", new Object[]{this,showRationale}));
      }


      this.showRationale = showRationale;
      return this;
    }

    /**
     * Writes the same field as setExplain, so whichever of the two is called last wins.
     */
    public RequestBuilder setExplainText(String explain) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68064")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68064", new Object[]{this,explain}));
      }


      this.explain = explain;
      return this;
    }

    public long getSilenceInterval() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67988")) {

        return ((Long) ipChange$iv.ipc$dispatch("67988", new Object[]{this}));
      }

      return silenceInterval;
    }

    public RequestBuilder setSilenceInterval(long silenceInterval) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68076")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68076", new Object[]{this,silenceInterval}));
      }


      this.silenceInterval = silenceInterval;
      return this;
    }

    public RequestBuilder setTransparentBackground(boolean transparentBackground) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68025")) {

        return ((RequestBuilder) ipChange$iv.ipc$dispatch("68025", new Object[]{this,transparentBackground}));
      }


      this.transparentBackground = transparentBackground;
      return this;
    }

    public void startRequest() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67908")) {
        ipChange$iv.ipc$dispatch("67908", new Object[]{this});
        return;
      }


      // checkPermissionState returns only DENIED, DENIED_NEED_EXPLAIN or GRANTED, so the final
      // branch collects exactly the permissions that are already granted.
      for (String permission : permissions) {
        int state = checkPermissionState(appContext, showRationale, bizName, permission);
        if (state == DENIED) {
          sysPermissions.add(permission);
        } else if (state == DENIED_NEED_EXPLAIN) {
          bizPermissions.add(permission);
        } else {
          grantedPermissions.add(permission);
        }
      }

      // With nothing missing, no activity is started and pendingRequest is not touched. The
      // callback receives every permission as GRANTED and is not cleared here.
      if (sysPermissions.size() == 0 && bizPermissions.size() == 0) {
        PermissionCallback callback = this.callback;
        if (callback != null) {
          int[] grantResults = new int[ArrayUtils2.sizeOf(permissions)];
          Arrays.fill(grantResults, GRANTED);
          callback.onResult(PermissionResult.create(permissions, grantResults));
        }
      } else {
        // Prefers the original activity if it is still alive. Otherwise it falls back to the
        // application context, which needs FLAG_ACTIVITY_NEW_TASK because Android rejects activity
        // starts from a non-activity context without it.
        Context context = activityRef != null ? activityRef.get() : null;
        if (context == null) {
          context = appContext;
        }
        Intent intent = new Intent();
        intent.setClass(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The rationale text is built from system-denied permissions first, then business-pending
        // ones, matching the order in which they are sent.
        String[] allPermissions = new String[sysPermissions.size() + bizPermissions.size()];
        ArrayUtils2.mergeStrings(allPermissions, sysPermissions.toArray(new String[]{}),
            bizPermissions.toArray(new String[]{}));
        intent.putExtra("sysPermissions", sysPermissions.toArray(new String[]{}));
        intent.putExtra("bizPermissions", bizPermissions.toArray(new String[]{}));
        intent.putExtra("bizName", bizName);
        intent.putExtra("explain",
            new PermissionRationale().getRationale(context, allPermissions, explain));
        intent.putExtra("showRational", showRationale);
        intent.putExtra("silenceInterval", silenceInterval);
        intent.putExtra("transparentBackground", transparentBackground);
        // Must be set before startActivity, so the static handlers can find this builder when the
        // activity reports back.
        pendingRequest = this;
        context.startActivity(intent);
      }
    }

    private int checkPermissionState(@NonNull Context context, boolean showRationale,
        @NonNull String bizName,
        @NonNull String permission) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67994")) {

        return ((Integer) ipChange$iv.ipc$dispatch("67994", new Object[]{this,context,showRationale,bizName,permission}));
      }


      // When showRationale is false, the business check is skipped and a system grant alone counts
      // as GRANTED. Unlike checkPermissions, this method neither remaps fine location nor consults
      // the silence period.
      if (ActivityCompat.checkSelfPermission(context, permission)
          != PackageManager.PERMISSION_GRANTED) {
        return DENIED;
      } else if (showRationale && !BizPermissionWrapper.checkBizPermission(context, bizName, permission, true)) {
        return DENIED_NEED_EXPLAIN;
      } else {
        return GRANTED;
      }
    }

    private void handleResult(boolean allGranted, String[] permissions, int[] grantResults) {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"68016")) {
        ipChange$iv.ipc$dispatch("68016", new Object[]{this,allGranted,permissions,grantResults});
        return;
      }


      // Rebuilds the full result with the pre-granted permissions first, then the dialog's
      // permissions and results in their own order, so the order can differ from the permissions
      // given to with(). Example: with {CAMERA, LOCATION} where CAMERA was already granted and the
      // dialog returns {LOCATION} with {-1}, the result is {CAMERA, LOCATION} with {0, -1}.
      int[] grantResults2 = new int[grantedPermissions.size()];
      Arrays.fill(grantResults2, GRANTED);
      String[] allPermissions = new String[ArrayUtils2.sizeOf(this.permissions)];
      int[] allGrantResults = new int[ArrayUtils2.sizeOf(this.permissions)];
      ArrayUtils2.mergeStrings(allPermissions, grantedPermissions.toArray(new String[]{}), permissions);
      ArrayUtils2.mergeInts(allGrantResults, grantResults2, grantResults);
      result = PermissionResult.create(allPermissions, allGrantResults);

      if (callback != null) {
        callback.onResult(result);
      }
      // Drops the callback after one delivery so the builder no longer references the caller's
      // listener, and a repeated result is not delivered twice.
      clearCallback();
    }

    private void clearCallback() {

      IpChange ipChange$iv = $ipChange;
      if(AndroidInstantRuntime.support(ipChange$iv,"67883")) {
        ipChange$iv.ipc$dispatch("67883", new Object[]{this});
        return;
      }

      callback = null;
    }
  }

}

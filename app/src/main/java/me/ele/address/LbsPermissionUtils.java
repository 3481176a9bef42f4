/*
 * Answers location-permission questions and requests the permission by combining a scene-scoped
 * permission SDK (PermissionUtil2 under SCENE_NAME) with the plain system check in
 * PermissionUtils2. Each of the three state queries first calls isLocationPermissionGranted and
 * then reads the single status the SDK returns: 0 counts as granted, -1 as denied but still
 * askable, and -2 as permanently rejected. requestLocationPermission shows a rationale dialog and
 * reports the outcome through a PermissionCallback. The setters write grant state into the
 * AliPrivacy authorization store under the same scene, one permission per call to
 * setPermissionAuthStatus.
 */
package me.ele.address;

import android.Manifest;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.wireless.aliprivacy.PrivacyAuthSetParam;
import com.alibaba.wireless.aliprivacy.PrivacyCode;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;

import java.util.Collections;

import me.ele.address.util.AddressConfig;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.PermissionUtils2;
import me.ele.runtimepermission.PermissionParams;
import me.ele.runtimepermission.listener.PermissionResultListener;
import me.ele.runtimepermission.PermissionUtil2;

public class LbsPermissionUtils {

    private static final String LOG_TAG = "LbsPermissionUtils";

    /**
     * Coarse and fine are requested together, but the state queries check only coarse location.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private static final String SCENE_NAME = "ELM_TAKEOUT_CATERING";

    /**
     * Zero is passed both as the check timeout and as the request's silence interval.
     */
    private static final long NO_TIMEOUT = 0L;

    /**
     * 判断是否已获得定位权限。
     */
    public static boolean isLocationPermissionGranted() {
        // When the scene feature is off, the SDK is not consulted at all, and only the system's
        // coarse-location grant counts.
        if (AddressConfig.getInstance().isScenePermissionEnabled()) {
            PermissionParams permissionParams = PermissionUtil2.checkPermissions(BaseApplication.get(), SCENE_NAME,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    NO_TIMEOUT);
            // The SDK result is used only when it holds exactly one status, matching the one
            // permission asked for; otherwise the system check decides.
            if (permissionParams != null && permissionParams.statuses != null && permissionParams.statuses.length == 1) {
                return permissionParams.statuses[0] == 0;
            } else {
                return PermissionUtils2.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else {
            return PermissionUtils2.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * 判断定位权限是否处于“拒绝但还可以询问”阶段。
     * 即是否可以弹出权限提醒
     */
    public static boolean isLocationPermissionDenied() {
        // Checking the grant first means a granted permission never reports as denied; the SDK is
        // then queried a second time for the denial kind.
        if (isLocationPermissionGranted()) {
            return false;
        }
        PermissionParams permissionParams = PermissionUtil2.checkPermissions(BaseApplication.get(), SCENE_NAME,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                NO_TIMEOUT);
        if (permissionParams != null && permissionParams.statuses != null && permissionParams.statuses.length == 1) {
            return permissionParams.statuses[0] == -1;
        } else {
            return !PermissionUtils2.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * 判断定位权限是否处于“永久拒绝”阶段。
     * 即是否不可以弹出权限提醒，而是要跳设置页开启权限
     */
    public static boolean isLocationPermissionRejectedPermanently() {
        if (isLocationPermissionGranted()) {
            return false;
        }
        PermissionParams permissionParams = PermissionUtil2.checkPermissions(BaseApplication.get(), SCENE_NAME,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                NO_TIMEOUT);
        if (permissionParams != null && permissionParams.statuses != null && permissionParams.statuses.length == 1) {
            return permissionParams.statuses[0] == -2;
        } else {
            // With no usable SDK status, the permission is never reported as permanently rejected.
            return false;
        }
    }

    /**
     * 以Dialog方式弹出申请定位权限的框。
     */
    public static void requestLocationPermission(Context context, final PermissionCallback callback) {
        // A null context or callback shows nothing, and the callback never fires.
        if (context == null || callback == null) {
            return;
        }
        // elapsedRealtime is monotonic, so the quick-denial timing is unaffected by wall-clock
        // changes.
        final long startTime = SystemClock.elapsedRealtime();
        PermissionUtil2.createRequestTask(context, LOCATION_PERMISSIONS)
                .setShowRational(true)
                .setRationaleText("申请开启位置权限，以便帮助展示附近的外卖服务及下单。")
                .setBizName(SCENE_NAME)
                .setSilenceInterval(NO_TIMEOUT)
                .setListener(new PermissionResultListener() {
                    @Override
                    public void onPermissionResult(@NonNull PermissionParams grantedResult) {
                        // A missing or empty result is reported as an ordinary denial, not a quick
                        // one.
                        if (grantedResult == null || grantedResult.statuses == null || grantedResult.statuses.length <= 0) {
                            callback.onFinished(false);
                        } else {
                            AppLogger.logInfo("Address", LOG_TAG, false, "requestPermission result: "+ grantedResult.statuses[0]);
                            // Only the first status decides, and it belongs to coarse location,
                            // the first entry of LOCATION_PERMISSIONS.
                            switch (grantedResult.statuses[0]) {
                                case 0:
                                    callback.onGranted();
                                    break;
                                case -1:
                                    // 请求后很快就被拒绝时，标记为快速拒绝
                                    boolean quickDenied = (SystemClock.elapsedRealtime() - startTime) < 350;
                                    // For example, a denial arriving 200 ms after the request
                                    // gives quickDenied true; one arriving at 500 ms gives false.
                                    callback.onFinished(quickDenied);
                                    break;
                                // Any other status, such as -2 for permanent rejection, reports
                                // onFinished(false).
                                default:
                                    callback.onFinished(false);
                                    break;
                            }
                        }
                    }
                })
                .execute();
    }

    /**
     * 把系统已授予的定位权限同步到SDK组件的授权状态
     *
     * @return 系统是否已授予任一定位权限
     */
    public static boolean ensureLocationPermissions() {
        // Each permission is checked on its own, and only granted ones are written to the SDK, so
        // this method never records a denial.
        boolean systemGranted = false;
        if (PermissionUtils2.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            systemGranted = true;
            setPermissionAuthStatus(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        }
        if (PermissionUtils2.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            systemGranted = true;
            setPermissionAuthStatus(Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
        return systemGranted;
    }

    /**
     * 强制设置本APP的定位权限授权状态未同意或拒绝
     *
     * @param granted 是否同意权限
     */
    public static void setLocationPermissionAuthorized(boolean granted) {
        // Unlike ensureLocationPermissions, this writes both permissions with the same value,
        // including false.
        setPermissionAuthStatus(Manifest.permission.ACCESS_COARSE_LOCATION, granted);
        setPermissionAuthStatus(Manifest.permission.ACCESS_FINE_LOCATION, granted);
    }

    /**
     * Each call builds a one-entry map, so every permission makes its own SDK call; a failure is
     * only logged and is not returned.
     */
    private static void setPermissionAuthStatus(String permission, boolean granted) {
        PrivacyAuthSetParam.Builder authSetParamBuilder = new PrivacyAuthSetParam.Builder();
        authSetParamBuilder.addAuthParam(SCENE_NAME, Collections.singletonMap(permission, granted));
        PrivacyCode privacyResult = AliPrivacy.setAuthStatusByScene(BaseApplication.get(), authSetParamBuilder.build());
        if (privacyResult != PrivacyCode.SUCCESS) {
            AppLogger.logWarn("Address", LOG_TAG, false, "setBizPermissions: set ali privacy failed, with error code " + privacyResult);
        }
    }

    /**
     * Both hooks are empty defaults, so a subclass overrides only what it needs; each result the
     * listener receives triggers exactly one of them.
     */
    public static abstract class PermissionCallback {
        protected void onGranted() {

        }

        protected void onFinished(boolean quickDenied) {

        }
    }
}

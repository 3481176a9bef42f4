/*
 * Asks for the microphone permission through a headless fragment and reports the outcome once
 * through a callback. requestAudioPermission swaps in a fresh fragment and stores the callback on
 * it. onResume then fires the request, and onRequestPermissionsResult maps the result to granted
 * or denied. It offers a settings dialog when the system won't prompt again and then removes the
 * fragment. The request goes through PrivacyApi first and falls back to the fragment's own
 * requestPermissions.
 */
package me.ele.tabcontainer.voice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.ele.base.log.LogUtil2;
import me.ele.q.exception.EmptyException;
import p.r.o.x.y.PrivacyApi;

/**
 * 录音权限申请 Fragment，在 onRequestPermissionsResult 中处理权限结果
 */
public class AudioPermissionFragment extends Fragment {

    private static final String TAG = "AudioPermissionFragment";
    private static final int REQUEST_CODE_AUDIO = 1001;

    /**
     * Stops a second request, since onResume runs again once the system permission dialog closes.
     */
    private boolean hasRequestedPermission = false;

    /**
     * Set by requestAudioPermission before the fragment is added; a fragment built any other way
     * has none, so results are only logged.
     */
    private PermissionResultCallback callback;

    public interface PermissionResultCallback {
        void onResult(boolean granted);
    }

    /**
     * 从 Activity 中请求录音权限
     *
     * @param activity 宿主 Activity
     * @param callback 权限结果回调
     */
    public static void requestAudioPermission(FragmentActivity activity, PermissionResultCallback callback) {
        LogUtil2.info(TAG, "requestAudioPermission start, activity=" + activity);
        // The callback still hears false here, so callers always get an answer when the activity
        // can't host the fragment.
        if (activity == null || activity.isFinishing()) {
            LogUtil2.warn(TAG, "requestAudioPermission failed, activity is null or finishing");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // 先移除可能存在的旧 fragment
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing != null) {
            LogUtil2.info(TAG, "remove existing fragment");
            // Removing the old fragment first leaves one instance under TAG.
            fm.beginTransaction().remove(existing).commitAllowingStateLoss();
        }

        AudioPermissionFragment fragment = new AudioPermissionFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment at once, so it is resumed and asks for the permission as
        // soon as the host is resumed.
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        LogUtil2.info(TAG, "fragment added, will request permission in onResume");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.info(TAG, "onResume, hasRequestedPermission=" + hasRequestedPermission);
        if (!hasRequestedPermission) {
            hasRequestedPermission = true;
            requestPermissionsCompat(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO);
            LogUtil2.info(TAG, "requestPermissions called");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil2.info(TAG, "onRequestPermissionsResult requestCode=" + requestCode
                + " grantResults=" + (grantResults.length > 0 ? grantResults[0] : "empty"));

        // Any other request code skips the callback, but the fragment still removes itself below.
        if (requestCode == REQUEST_CODE_AUDIO && callback != null) {
            // An empty result array, such as from an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            LogUtil2.info(TAG, "onRequestPermissionsResult granted=" + granted);

            if (!granted) {
                boolean shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                LogUtil2.info(TAG, "onRequestPermissionsResult shouldShowRationale=" + shouldShow);
                // After a denial, false here means the system will not show its prompt again, so
                // the settings dialog is the only way to grant it. The callback still gets false
                // right away and does not wait for the dialog.
                if (!shouldShow) {
                    showSettingsDialog();
                }
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
        }

        // 移除自身
        if (getFragmentManager() != null) {
            LogUtil2.info(TAG, "remove self from FragmentManager");
            // Removal runs for every result, so each fragment handles one request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * 引导用户去系统设置页手动开启权限
     */
    private void showSettingsDialog() {
        final FragmentActivity activity = getActivity();
        // Skipped when the fragment is detached or the host is closing, because the dialog needs a
        // live activity.
        if (activity == null || activity.isFinishing()) return;

        new AlertDialog.Builder(activity)
                .setTitle("需要麦克风权限")
                .setMessage("无麦克风权限，无法使用语音输入功能。请前往设置开启麦克风权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI opens this app's own details page in system settings.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 优先通过 PrivacyApi 申请权限，抛出 EmptyException 时改用 fragment.requestPermissions()
     */
    private static void requestPermissionsCompat(AudioPermissionFragment fragment,
                                                  String[] permissions, int requestCode) {
        // Both paths take the same permissions and request code; only an EmptyException from
        // PrivacyApi triggers the fallback.
        try {
            PrivacyApi.requestPermissions(fragment, permissions, requestCode);
        } catch (EmptyException e) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}

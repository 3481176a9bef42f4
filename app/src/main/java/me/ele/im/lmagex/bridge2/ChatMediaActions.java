/*
 * Launches the chat page's media and location screens and sends a picked image. The camera,
 * location picker and location viewer each have a permission-aware entry point. On API 23 and
 * above, it checks the runtime permission first; when the permission is missing, it requests it
 * and shows the activity's permission view instead of opening the screen. Below API 23 these
 * screens open directly. Screens that return data are started for a result under a fixed request
 * code, so the outcome comes back through the activity's onActivityResult.
 */
package me.ele.im.lmagex.bridge2;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.brand.BrandUtils;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.location.PermissionUtils2;
import me.ele.im.location.SelectLocateActivity;
import me.ele.im.location.ShowLocateActivity;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.camera.CameraUtils;
import me.ele.im.uikit.camera.LCameraActivity;
import me.ele.im.uikit.camera.PermissionUtils;
import me.ele.im.uikit.picture.SelectPictureActivity;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

public class ChatMediaActions {

    /**
     * Reads the image's rotation in degrees. An upright image is sent from its uri as is, while a
     * rotated one is resolved to a file path and rotated before sending; if no path can be
     * resolved, nothing is sent.
     */
    public static void sendImageFromUri(EIMActivity activity, MessageController controller, Uri uri) {
        /* 发送图片 */
        if (uri == null) {
            return;
        }
        int degree = CameraUtils.readPictureDegree(activity, uri);
        if (degree == 0) {
            controller.sendImageMessage(uri);
        } else {
            String imagePath = CameraUtils.getPath(activity, uri);
            if (!TextUtils.isEmpty(imagePath)) {
                BrandUtils.rotatingImageAndSend(degree, imagePath, activity, activity);
            }
        }
    }

    /**
     * Passes the coordinates, title and address as extras to the location viewer, which is started
     * without expecting a result.
     */
    public static void showLocation(BaseIMActivity activity, LatLng latLng, String title, String address) {
        Intent intent = new Intent(activity, ShowLocateActivity.class);
        intent.putExtra("location", latLng);
        intent.putExtra("suggest_title", title);
        intent.putExtra("suggest_address", address);

        activity.startActivity(intent);
    }

    /**
     * When the location permission is missing, this call only requests it, so the location is not
     * shown by this call.
     */
    public static void showLocationWithPermission(BaseIMActivity activity, LatLng latLng, String title, String address) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.isLocationPermissionGranted(activity)) {
                //请求地理位置信息
                requestPermissionsCompat(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10901);
                activity.showPermissionView(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                showLocation(activity, latLng, title, address);
            }
        } else {
            showLocation(activity, latLng, title, address);
        }
    }

    public static void openCamera(BaseIMActivity activity) {
        Intent cameraIntent = new Intent(activity, LCameraActivity.class);
        activity.startActivityForResult(cameraIntent, 102);
        // The tracker is optional and is notified only after the camera screen has been started.
        if (activity.tracker != null) {
            activity.tracker.onTracker(activity, 2, null);
        }
    }

    public static void openLocationPicker(BaseIMActivity activity) {
        Intent intent = new Intent(activity, SelectLocateActivity.class);
        activity.startActivityForResult(intent, 104);
    }

    public static void openGallery(BaseIMActivity activity) {
        // The remote switch chooses between the in-app picture picker and the system gallery.
        if (LimooSwitchManager.getInstance().getSwitchValue("Gallery_switch")) {
            openSelectPicture(activity);
        } else {
            openSystemGallery(activity);
        }
    }

    private static void openSystemGallery(BaseIMActivity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Without an app that can handle the pick intent, a toast is shown and nothing starts, so
        // multi-select is requested only when a gallery exists.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(intent, 103);
            if (activity.tracker != null) {
                activity.tracker.onTracker(activity, 1, null);
            }
        }
    }

    private static void openSelectPicture(BaseIMActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectPictureActivity.class);
        // The class loader and image loader adapter names are copied from the intent that opened
        // this activity; if that intent lacks them, null extras are passed on.
        intent.putExtra("me.ele.im.extra.CLASS_LOADER", activity.getIntent().getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        intent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", activity.getIntent().getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));

        activity.startActivityForResult(intent, 1031);
    }

    public static void requestStoragePermission(BaseIMActivity activity) {
        // Requests the permission without checking whether it is already granted, and does nothing
        // below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsCompat(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
            activity.showPermissionView(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public static void openCameraWithPermission(BaseIMActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!PermissionUtils.isPermissionCamera(activity)) {
                requestPermissionsCompat(activity, new String[]{Manifest.permission.CAMERA}, 10701);
                activity.showPermissionView(Manifest.permission.CAMERA);
            } else {
                openCamera(activity);
            }
        } else {
            openCamera(activity);
        }
    }

    public static void openLocationPickerWithPermission(BaseIMActivity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.isLocationPermissionGranted(activity)) {
                //请求地理位置信息
                requestPermissionsCompat(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10801);
                activity.showPermissionView(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                openLocationPicker(activity);
            }
        } else {
            openLocationPicker(activity);
        }
    }

    /**
     * Tries PrivacyApi first and falls back to the platform call when it throws EmptyException.
     * The platform method exists only from API 23, and every caller here checks the version before
     * calling.
     */
    private static void requestPermissionsCompat(BaseIMActivity activity, String[] permissions, int requestCode) {
        try {
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
        } catch (EmptyException e) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}

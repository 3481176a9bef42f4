package com.taobao.android.pissarro.external;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.ImageChoiceActivity;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.camera.CameraActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs picker sessions: sets the session's Config, opens its first screen and hands the result
 * that the screens broadcast ("action.complete" with "IMAGE_RESULT", or "action.cancel") to the
 * session's callback once. A CallbackExt also hears of the permission requests on the way.
 */
public class ServiceImpl implements IService {

    private final Context mContext;
    private Callback mCallback;
    private BroadcastReceiver mReceiver;

    public ServiceImpl(Context context) {
        mContext = context;
    }

    public static void openCameraActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    public static void openAlbumActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ImageGalleryActivity.class));
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        start(config, callback, new Intent(mContext, CameraActivity.class));
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        start(config, callback, new Intent(mContext, ImageGalleryActivity.class));
    }

    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        start(config, callback, new Intent(mContext, ImageChoiceActivity.class));
    }

    @Override
    public void editPicture(Config config, String file, Callback callback) {
        Intent intent = new Intent(mContext, ImageMultipleEditActivity.class);
        intent.putExtra("IMAGE_PATH", file);
        start(config, callback, intent);
    }

    @Override
    public void onDestory() {
        unregister();
        mCallback = null;
    }

    private void start(Config config, Callback callback, Intent intent) {
        Pissarro.instance().setConfig(config);
        mCallback = callback;
        register();
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    private void register() {
        unregister();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("action.request.permissions".equals(action) || "action.request.permissions.result".equals(action)) {
                    if (mCallback instanceof CallbackExt) {
                        CallbackExt ext = (CallbackExt) mCallback;
                        String[] permissions = intent.getStringArrayExtra("permissions");
                        int requestCode = intent.getIntExtra("requestCode", 0);
                        if ("action.request.permissions".equals(action)) {
                            ext.onRequestPermissions(permissions, requestCode);
                        } else {
                            ext.onRequestPermissionResult(requestCode, permissions, intent.getIntArrayExtra("grantResults"));
                        }
                    }
                    return;
                }
                Callback callback = mCallback;
                unregister();
                mCallback = null;
                if (callback == null) {
                    return;
                }
                if ("action.complete".equals(intent.getAction())) {
                    List<Image> images = intent.getParcelableArrayListExtra("IMAGE_RESULT");
                    callback.onComplete(images == null ? new ArrayList<Image>() : images);
                } else {
                    callback.onCancel();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.complete");
        filter.addAction("action.cancel");
        filter.addAction("action.request.permissions");
        filter.addAction("action.request.permissions.result");
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mReceiver, filter);
    }

    private void unregister() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}

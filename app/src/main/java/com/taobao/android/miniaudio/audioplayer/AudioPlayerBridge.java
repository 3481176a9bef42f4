/*
 * Plays audio files on request from JS code. playVoice first checks that both storage permissions
 * are granted, then turns the src into a file path, picks or creates a ChattingPlayer keyed by
 * instanceId, and starts playback on a new thread. When runtime permissions must be asked for, the
 * result comes back as a local broadcast that PerReceiver turns into a granted or denied callback.
 * The chattingPlayer and context fields always hold the player and invoke context from the latest
 * playVoice call, so pauseVoice, stopVoice and onPlay act on those. onDestroy and onPageHide
 * recycle every player in sources.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.utils.FileUtil;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayerBridge extends JSBridge implements IPlayerListener {

    /**
     * Latest player used by playVoice; pauseVoice and stopVoice reach only this one, not other
     * instances kept in sources.
     */
    private ChattingPlayer chattingPlayer;
    /**
     * Players keyed by instanceId as a string, e.g. "1"; a later call with the same id reuses the
     * stored player.
     */
    private Map<String, ChattingPlayer> sources = new HashMap<>();

    //正在播放的语音的路径
    public String mPathName;
    private static final String TAG = "AudioPlayerBridge";
    //请求读写本地文件权限的requestCode
    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;

    private BroadcastReceiver receiver;

    private Context activity;
    /**
     * Invoke context of the latest playVoice call; onPlay reports durations through it, so each
     * new call changes where they go.
     */
    private JSInvokeContext context;

    @JSBridgeMethod
    public void playVoice(JSONObject params, JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge playVoice");
        this.context = context;
        activity = context.getContext();

        // The path is resolved and playback started only after both permissions are granted; below
        // API 23 the granted branch runs at once.
        requestPermission((Activity) activity, new PermissionCallback() {
            private int instanceId;

            @Override
            public void onPermissionsGranted() {
                Log.v(TAG, "AudioPlayerBridge申请了权限");
                // Reset on every grant so a call without instanceId falls back to the default id.
                instanceId = 0;
                String src = params.getString("src");
                // A "tmp/" src is first mapped by WMLFileManager; if that gives an empty path,
                // every "tmp/" is removed and the rest appended to the SD path, e.g. "tmp/a.amr"
                // becomes FileUtil.getSDPath(activity) + "a.amr".
                if (src.startsWith("tmp/")) {
                    mPathName = WMLFileManager.getInstance().getAbsolutePath(src);
                    if (TextUtils.isEmpty(mPathName)) {
                        String url = src.replace("tmp/", "");
                        mPathName = FileUtil.getSDPath(activity) + url;
                    }
                } else {
                    mPathName = src;
                }

                if (!TextUtils.isEmpty(mPathName)) {
                    if (params.containsKey("instanceId")) {
                        instanceId = params.getInteger("instanceId");
                    }

                    // An id of 0, whether absent or passed in, becomes 1, so ids 0 and 1 share one
                    // player.
                    if (instanceId == 0) {
                        instanceId = 1;
                    }

                    if (sources.get(instanceId + "") == null) {
                        chattingPlayer = new ChattingPlayer(activity, AudioPlayerBridge.this);
                        sources.put(instanceId + "", chattingPlayer);
                    } else {
                        chattingPlayer = sources.get(instanceId + "");
                    }


                    // Set on every call, replacing the listener from an earlier call; completion
                    // sends isComplete 1 and the id through this call's context.
                    chattingPlayer.setOnCompletedListener(new ChattingPlayer.OnCompletedListener() {
                        @Override
                        public void onCompleted() {
                            Map<String, Object> result = new ArrayMap<>();
                            result.put("isComplete", 1);
                            result.put("instanceId", instanceId);
                            context.success(result);
                        }
                    });


                    // 播放器状态为2且要播放的文件与当前文件相同时，直接调用play()
                    if (chattingPlayer.mPlayerStatus == 2
                            && mPathName.equals(chattingPlayer.mPlayUrl)) {
                        // Playback runs on a new thread so the bridge call returns without waiting
                        // on the player.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                chattingPlayer.play();
                            }
                        }).start();

                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                chattingPlayer.play(mPathName);
                            }
                        }).start();

                    }
                }
            }

            @Override
            public void onPermissionsDenied(String msg) {
                //授权失败
                Log.v(TAG, "AudioPlayerBridge,用户拒绝了权限");
                // Only a fixed message is returned; the denied permission name passed in as msg is
                // not put in the result.
                Map<String, Object> result = new ArrayMap<>();
                result.put("msg", "AudioPlayerBridge,用户拒绝了权限");
                context.failed(Status.NO_PERMISSION, result);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @JSBridgeMethod
    public void pauseVoice(JSONObject object, JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge pauseVoice");
        // If playVoice has never created a player, neither success nor failure is sent back.
        if (chattingPlayer != null) {
            chattingPlayer.pause();
            context.success(new ArrayMap<>());
        }
    }

    @JSBridgeMethod
    public void stopVoice(JSONObject object, JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge stoe");
        if (chattingPlayer != null) {
            chattingPlayer.stop();
            context.success(new ArrayMap<>());
        }
    }


    //申请权限的回调函数
    private interface PermissionCallback {

        //如果有未同意的权限，回调这个函数
        void onPermissionsDenied(String msg);

        //所有权限都同意才回调这个函数
        void onPermissionsGranted();

    }

    private void requestPermission(Activity activity, PermissionCallback callback, String... permissionGroup) {
        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
            return;
        }

        // Only permissions not yet granted are requested; if none remain, the callback is told at
        // once and no receiver is registered.
        List<String> requestList = new ArrayList<>();
        for (String permission : permissionGroup) {
            int permissionChecker = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionChecker != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
            }
        }

        if (requestList.size() == 0) {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
            return;
        }

        try {

            // The result is not returned here; it is read from a local broadcast with action
            // "actionRequestPermissionsResult" carrying requestCode, permissions and grantResults
            // extras, handled by a new PerReceiver for each request.
            ActivityCompat.requestPermissions(activity,
                    requestList.toArray(new String[requestList.size()]),
                    REQUEST_AUDIO_PLAYER_PERMISSION_CODE);
            String ACTION_PER = "actionRequestPermissionsResult";
            LocalBroadcastManager.getInstance(activity).
                    registerReceiver(new PerReceiver(callback),
                            new IntentFilter(ACTION_PER));
        } catch (Throwable throwable) {
            // Any error while requesting or registering is only logged, and the callback is then
            // never called.
            Log.e("Bridge", Log.getStackTraceString(throwable));
        }

    }

    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts with another request code call neither callback, but the receiver
                // still unregisters below.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_AUDIO_PLAYER_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean grand = true;
                    if (grantResults != null) {
                        // The first result that is not granted reports its permission and stops,
                        // e.g. grantResults {GRANTED, DENIED} reports permissions[1]; a null
                        // grantResults counts as all granted.
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                continue;
                            } else {
                                grand = false;
                                mCallback.onPermissionsDenied(permissions[i]);
                                break;
                            }
                        }
                    }
                    if (grand) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Unregistering after the first broadcast with this action makes each receiver
                // handle one result only.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

            } catch (Throwable throwable) {
                Log.e("Bridge", Log.getStackTraceString(throwable));
            }
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlay(int duration) {
        // Player events before any playVoice call have no context to report to, so they are
        // dropped.
        if (context == null) {
            return;
        }
        Map<String, Object> result = new ArrayMap<>();
        result.put("duration", duration);
        context.success(result);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Recycles every stored player; the map entries stay in place.
        for (String key : sources.keySet()) {
            ChattingPlayer player = sources.get(key);
            if (player != null) {
                player.recycle();
            }
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Recycles all players in the same way as onDestroy, after the base class handles the page
        // hide.
        for (String key : sources.keySet()) {
            ChattingPlayer player = sources.get(key);
            if (player != null) {
                player.recycle();
            }
        }
    }
}

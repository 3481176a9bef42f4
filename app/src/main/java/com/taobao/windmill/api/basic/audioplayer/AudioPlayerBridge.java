/*
 * Exposes audio playback to the JS layer. playVoice asks for storage permissions, waits for the
 * result over a local broadcast, then picks or creates a ChattingPlayer for the call's instanceId
 * and plays on a background thread. pauseVoice and stopVoice act on the player that playVoice last
 * selected, and they set bridge-wide flags that decide whether the next playVoice resumes or
 * reloads from its path. Players are kept in a map keyed by instance and recycled when the page
 * hides or the bridge is destroyed.
 */
package com.taobao.windmill.api.basic.audioplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayerBridge extends JSBridge {

    private static final String TAG = "AudioPlayerBridge";
    /**
     * The player most recently selected by playVoice; pause and stop only reach this one.
     */
    private ChattingPlayer chattingPlayer;
    private Context activity;
    private String pathName;
    /**
     * Keyed by instanceId written as a decimal string, so instanceId 2 maps to "2".
     */
    private Map<String, ChattingPlayer> sources = new HashMap<>();
    /**
     * Set by pauseVoice; playVoice resumes only when this is set and isReset is not, then clears
     * both.
     */
    private boolean isPause = false;
    private boolean isReset = false;
    /**
     * Context of the latest playVoice call; duration broadcasts answer through it.
     */
    private JSInvokeContext context;
    /**
     * PerReceiver compares incoming results with this code and ignores other requests.
     */
    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;
    private BroadcastReceiver receiver;

    public AudioPlayerBridge() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_audio_duration");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("get_audio_duration".equals(intent.getAction())){
                    // A broadcast without a duration extra reports 0.
                    int duration = intent.getIntExtra("duration", 0);
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("duration", duration);
                    AudioPlayerBridge.this.context.success(params);
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }


    @JSBridgeMethod
    public void playVoice(final JSONObject params, final JSInvokeContext context){
        Log.v(TAG, "AudioPlayerBridge playVoice");
        // Kept so the duration receiver replies to the latest caller.
        this.context = context;
        activity = context.getContext();
        // The permission result arrives asynchronously, so playback happens only inside
        // onPermissionsGranted.
        requestPermission((Activity) activity, new PermissionCallback(){
            private int instanceId;

            @Override
            public void onPermissionsGranted() {
                Log.v(TAG, "AudioPlayerBridge申请了权限");
                instanceId = 0;
                pathName = params.getString("src");
                // Sources under "tmp/" are resolved to an absolute path by the file manager; other
                // sources pass through unchanged.
                if (pathName.startsWith("tmp/")) {
                    pathName = WMLFileManager.getInstance().getAbsolutePath(pathName);
                }
                if (params.containsKey("instanceId")) {
                    instanceId = params.getInteger("instanceId");
                }
                // A missing or zero instanceId becomes 1, so calls without one share a single
                // player.
                if (instanceId == 0) {
                    instanceId = 1;
                }
                // An existing player for an instance is reused, so a paused track can resume on
                // it.
                if (sources.get(instanceId + "") == null) {
                    chattingPlayer = new ChattingPlayer(activity);
                    sources.put(instanceId + "", chattingPlayer);
                } else {
                    chattingPlayer = sources.get(instanceId + "");
                }
                // Replaces the previous listener each call; completion reports isComplete 1 and
                // the instanceId through this call's context.
                chattingPlayer.setOnCompletedListener(new ChattingPlayer.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("isComplete", 1);
                        params.put("instanceId", instanceId);
                        context.success(params);
                    }
                });
                // Paused and not stopped since: play() continues the current track. Otherwise
                // play(pathName) loads the source again. The flags are not per instance, so a
                // pause on one instance affects the next play on any instance.
                if(isPause && !isReset){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            chattingPlayer.play();
                        }
                    }).start();
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            chattingPlayer.play(pathName);
                        }
                    }).start();
                }
                // Flags are cleared after the branch is chosen, so each pause affects only one
                // following play.
                isPause = false;
                isReset = false;
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.v(TAG, "AudioPlayerBridge,用户拒绝了权限");
                Map<String, Object> params = new ArrayMap<>();
                params.put("msg", "AudioPlayerBridge,用户拒绝了权限");
                // Denial reports NO_PERMISSION and nothing is played.
                context.failed(Status.NO_PERMISSION, params);
            }
        },"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @JSBridgeMethod
    public void pauseVoice(JSONObject params, JSInvokeContext context){
        Log.v(TAG, "AudioPlayerBridge pauseVoice");

        // With no player yet, the caller gets neither success nor failure.
        if(chattingPlayer != null){
            chattingPlayer.pause();
            isPause = true;
            Map<String, Object> success = new ArrayMap<>();
            context.success(success);
        }
    }

    @JSBridgeMethod
    public void stopVoice(JSONObject params, JSInvokeContext context){
        Log.v(TAG, "AudioPlayerBridge stoe");

        if(chattingPlayer != null){
            chattingPlayer.stop();
            // Forces the next playVoice to reload from src, even after an earlier pause.
            isReset = true;
            Map<String, Object> success = new ArrayMap<>();
            context.success(success);
        }
    }

    /**
     * Registers a new one-shot PerReceiver for each request. If anything throws, it is only logged
     * and the callback never runs.
     */
    private void requestPermission(Activity activity, PermissionCallback callback,String... per) {
        try {
            ActivityCompat.requestPermissions(activity, per, REQUEST_AUDIO_PLAYER_PERMISSION_CODE);
            IntentFilter filter = new IntentFilter("actionRequestPermissionsResult");
            LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), filter);
        } catch (Throwable e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }

    }

    @Override
    public void onDestroy() {
        // Recycles every stored player, then drops the duration receiver; nulling the field
        // prevents a second unregister.
        for(String key: sources.keySet()){
            ChattingPlayer mPlayer = sources.get(key);
            if(mPlayer != null){
                mPlayer.recycle();
            }
        }

        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Players are recycled but stay in the map and in chattingPlayer, and a later playVoice
        // reuses them.
        for(String key: sources.keySet()){
            ChattingPlayer mPlayer = sources.get(key);
            if(mPlayer != null){
                mPlayer.recycle();
            }
        }
    }

    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }

    /**
     * Receives the forwarded permission result and unregisters itself after its first broadcast.
     */
    private static class PerReceiver extends BroadcastReceiver {
        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            this.mCallback = callback;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing code defaults to 0, so the broadcast is ignored, but the receiver is
                // still unregistered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                //确保当前的请求码与发出时相同
                if (requestCode == REQUEST_AUDIO_PLAYER_PERMISSION_CODE) {

                    boolean granted = true;
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");

                    //确认是否所有的都已经允许
                    if (null != grantResults) {
                        // Stops at the first refused entry, so at most one denial is reported,
                        // e.g. results {granted, denied} report permissions[1]. A null results
                        // array counts as granted.
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                mCallback.onPermissionsDenied(permissions[i]);
                                break;
                            }
                        }
                    }

                    //如果都允许
                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Unregisters after any broadcast on this action, including one with a different
                // request code.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }
}

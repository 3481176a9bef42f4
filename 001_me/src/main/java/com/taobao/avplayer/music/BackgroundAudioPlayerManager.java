/*
 * Keeps one process-wide bridge between an attached video player and BackgroundAudioService, so
 * that playback can be driven from either side. Creating the singleton starts the service and
 * binds to it. The MusicBinder delivered to onServiceConnected becomes the controller that play,
 * pause, seekTo, closeVideo and the other forwarding methods call. A URL passed through start
 * before the binder arrives waits in mPendingUrl and is played once the connection is made. The
 * *Inner methods carry commands the other way, into the attached IBackgroundMusicPlayer, and
 * attachNew/detachNew allow only one player at a time.
 */
package com.taobao.avplayer.music;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWHighPerformanceInstanceNew;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.cache.ApplicationUtils;

import java.util.HashMap;

import p.r.o.x.y.PrivacyApi;

/**
 *  Background Audio Player Manager
 */
public class BackgroundAudioPlayerManager {
    /**
     * When AndroidInstantRuntime.support reports a handler on this field for a method's id, that
     * method passes its arguments to ipc$dispatch, returns that result and skips its own body; the
     * same guard opens every method of this class except the constructor.
     */
    private static transient IpChange $ipChange;

    /**
     * Receives the result of binding to BackgroundAudioService and turns it into the controller
     * that the forwarding methods use.
     */
    public class MusicServiceConnection implements ServiceConnection {
        private static transient IpChange $ipChange;

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder){
            if (AndroidInstantRuntime.support($ipChange, "104294")) {
                $ipChange.ipc$dispatch("104294", new Object[]{this, componentName, iBinder});
                return;
            }
            AVSDKLog.e("AVSDK-tb-Music", "MusicServiceConnection onServiceConnected start");
            // When the fixBinderCast flag (default true) is on, a binder that is not a MusicBinder
            // is unbound and discarded instead of being cast, since the cast would throw
            // ClassCastException; with the flag off, the cast below still runs.
            if (!(iBinder instanceof BackgroundAudioService.MusicBinder)
                 && ApplicationUtils.getBooleanOrangeByKey("fixBinderCast",true)) {
                // 防止 iBinder 为其他组件的 Binder 时导致崩溃
                // iBinder 不是当前应用的 MusicBinder
                AVSDKLog.e("AVSDK-tb-Music", "MusicServiceConnection onServiceConnected failed: iBinder is not MusicBinder");
                try {
                    // unbindService can throw, for example when the connection is no longer
                    // registered; catching it keeps the callback from failing while it rejects the
                    // binder.
                    mContext.unbindService(this);
                } catch (final Throwable e) {
                    AVSDKLog.e("AVSDK-tb-Music", "unbindService failed during rebind:", e);
                }
                mMusicBinder = null;
                return;
            }
            // The controller must be set before the pending URL is replayed, because
            // playFromMediaIdIfNeeded dereferences getSupportMediaController() without a null
            // check.
            mMusicBinder = (BackgroundAudioService.MusicBinder)iBinder;
            if (mPendingUrl != null) {
                playFromMediaIdIfNeeded(mPendingUrl);
                // Clearing the pending URL after the replay means a later reconnection does not
                // start the same URL again.
                mPendingUrl = null;
            }
            AVSDKLog.e("AVSDK-tb-Music", "MusicServiceConnection onServiceConnected finish");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Past the dispatch guard nothing happens, so mMusicBinder keeps its last value after
            // the service disconnects.
            if (AndroidInstantRuntime.support($ipChange, "104299")) {
                $ipChange.ipc$dispatch("104299", new Object[]{this, componentName});
                return;
            }
        }
    }
    /**
     * Null until onServiceConnected accepts a MusicBinder; that callback is the only place that
     * sets it to a binder.
     */
    protected BackgroundAudioService.MusicBinder mMusicBinder;
    protected MusicServiceConnection mMusicServiceConnection;

    /**
     * Returns the bound controller or null; each caller in this class checks for null before using
     * it, except playFromMediaIdIfNeeded.
     */
    public BackgroundAudioService.MusicBinder getSupportMediaController() {
        if (AndroidInstantRuntime.support($ipChange, "104231")) {
            return (BackgroundAudioService.MusicBinder) $ipChange.ipc$dispatch("104231", new Object[]{this});
        }
        return mMusicBinder;
    }

    boolean mUseDWNew = true;

    private Context mContext;

    /**
     * Construction starts and binds the service immediately, so the first getInstance call kicks
     * off the asynchronous connection; the context given here is kept for the singleton's whole
     * life.
     */
    private BackgroundAudioPlayerManager(Context context) {
        mContext = context;
        AVSDKLog.e("AVSDK-tb-Music", "BackgroundAudioPlayerManager init");
        startMusicService();

    }

    private void startMusicService() {
        if (AndroidInstantRuntime.support($ipChange, "104278")) {
            $ipChange.ipc$dispatch("104278", new Object[]{this});
            return;
        }
        try {
            // 应用被系统限制后台运行时不启动服务，避免崩溃
            if (Build.VERSION.SDK_INT >= 28) {
                ActivityManager actMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (actMgr != null) {
                    boolean restricted = actMgr.isBackgroundRestricted();
                    if (restricted) {
                        AVSDKLog.e("AVSDK-tb-Music", "startMusicService failed: background restricted by system policy");
                        return; // 不绑定，避免问题
                    }
                }
            }

            Intent intent = new Intent(mContext, BackgroundAudioService.class);
            // The connection object is created before binding so that bindService has the callback
            // it reports to.
            mMusicServiceConnection = new MusicServiceConnection();
            // API 26+ requires startForegroundService to start a service while the app may be in
            // the background.
            if (Build.VERSION.SDK_INT >= 26) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
            // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later
            // through onServiceConnected, not from this call.
            PrivacyApi.bindService(mContext, intent, mMusicServiceConnection,
                    Context.BIND_AUTO_CREATE);  // 绑定BackgroundAudioService
        } catch (Throwable e) {
            // Any failure while starting or binding is logged and swallowed, so the manager exists
            // with a null controller and its forwarding calls do nothing.
            AVSDKLog.e("AVSDK-tb-Music", "startMusicService failed:", e);
        }
    }


    private static volatile BackgroundAudioPlayerManager gBackgroundAudioPlayerManager = null;

    public static BackgroundAudioPlayerManager getInstance(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "104220")) {
            return (BackgroundAudioPlayerManager) $ipChange.ipc$dispatch("104220", new Object[]{context});
        }
        // Only the first call constructs the manager; later calls ignore their context argument
        // and return the existing instance.
        if (gBackgroundAudioPlayerManager == null) {
            gBackgroundAudioPlayerManager = new BackgroundAudioPlayerManager(context);
        }
        return gBackgroundAudioPlayerManager;
    }

    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "104214")) {
            $ipChange.ipc$dispatch("104214", new Object[]{this});
            return;
        }
        // Only pauses playback through the service; it does not unbind, detach the player or clear
        // the singleton.
        if (getSupportMediaController() == null) {
            return;
        }
        AVSDKLog.e("AVSDK-tb-Music", this + "BackgroundAudioPlayerManager destroy ");
        getSupportMediaController().onPause();
    }

    private IBackgroundMusicPlayer mBackgroundMusicPlayer;
    private String mPendingUrl;

    private DWHighPerformanceInstanceNew mDWHighPerformanceInstanceNew;

    /**
     * 挂载播放器，已有挂载的实例时返回false
     */
    public boolean attachNew(DWHighPerformanceInstanceNew dwInstance,
                             DWHighPerformanceInstanceNew.BackgroundMusicPlayer bgPlayer) {
        if (AndroidInstantRuntime.support($ipChange, "104201")) {
            return (Boolean) $ipChange.ipc$dispatch("104201", new Object[]{this, dwInstance, bgPlayer});
        }
        // Refuses a second attach while one instance is held, and refuses a null instance;
        // bgPlayer itself may be null, in which case every forwarding method stays inert.
        if (mDWHighPerformanceInstanceNew != null || dwInstance == null) {
            return false;
        }
        AVSDKLog.e("AVSDK-tb-Music", this + "BackgroundAudioPlayerManager attach " + dwInstance);
        mDWHighPerformanceInstanceNew = dwInstance;
        mBackgroundMusicPlayer = bgPlayer;
        return true;
    }

    /**
     * 卸载播放器
     */
    public boolean detachNew(DWHighPerformanceInstanceNew dwInstance) {
        if (AndroidInstantRuntime.support($ipChange, "104217")) {
            return (Boolean) $ipChange.ipc$dispatch("104217", new Object[]{this, dwInstance});
        }
        // A null argument detaches whatever is attached; a non-null instance that is not the
        // attached one returns false and changes nothing.
        if (dwInstance != null && dwInstance != mDWHighPerformanceInstanceNew) {
            return false;
        }
        AVSDKLog.e("AVSDK-tb-Music", this + "BackgroundAudioPlayerManager detach " + dwInstance);
        if (getSupportMediaController() != null) {
            // Service playback is stopped before the references are cleared, and mPendingUrl is
            // dropped so that a later connection cannot start a detached player's URL.
            getSupportMediaController().onStop();

        }
        mDWHighPerformanceInstanceNew = null;
        mBackgroundMusicPlayer = null;
        mPendingUrl = null;
        return true;
    }

    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "104274")) {
            $ipChange.ipc$dispatch("104274", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            // The value is the play context's video URL; without a connection it is stored, and if
            // start runs twice before connecting, the later URL replaces the earlier.
            String videoId = mBackgroundMusicPlayer.getDWContext().mPlayContext.getVideoUrl();
            if (getSupportMediaController() != null) {
                playFromMediaIdIfNeeded(videoId);
            } else {
                mPendingUrl = videoId;
            }
        }
    }

    private void playFromMediaIdIfNeeded(String videoId) {
        if (AndroidInstantRuntime.support($ipChange, "104250")) {
            $ipChange.ipc$dispatch("104250", new Object[]{this, videoId});
            return;
        }
        // A null or empty URL is skipped; callers must ensure the controller is non-null, since it
        // is not checked here.
        if (!TextUtils.isEmpty(videoId)) {
            getSupportMediaController().onPlayFromMediaId(videoId, null);
        }
    }

    public void play() {
        if (AndroidInstantRuntime.support($ipChange, "104246")) {
            $ipChange.ipc$dispatch("104246", new Object[]{this});
            return;
        }
        // play, pause, closeVideo, seekTo and updateAlbumArtBitmap need both an attached player
        // and a bound controller; if either is missing the call is silently ignored.
        if (mBackgroundMusicPlayer != null && getSupportMediaController() != null) {
            getSupportMediaController().onPlay();
        }
    }

    public void pause() {
        if (AndroidInstantRuntime.support($ipChange, "104240")) {
            $ipChange.ipc$dispatch("104240", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null && getSupportMediaController() != null) {
            getSupportMediaController().onPause();

        }
    }

    public void closeVideo() {
        if (AndroidInstantRuntime.support($ipChange, "104205")) {
            $ipChange.ipc$dispatch("104205", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null && getSupportMediaController() != null) {
            getSupportMediaController().onClose();
        }
    }

    public void seekTo(int seek, boolean autoHide, boolean isKilling) {
        if (AndroidInstantRuntime.support($ipChange, "104257")) {
            $ipChange.ipc$dispatch("104257", new Object[]{this, seek, autoHide, isKilling});
            return;
        }
        if (mBackgroundMusicPlayer != null && getSupportMediaController() != null) {
            // Only the position reaches the service; autoHide and isKilling are not passed on.
            getSupportMediaController().onSeekTo(seek);
        }
    }

    /**
     * meta data
     */
    public HashMap<String, String> getMetaData() {
        if (AndroidInstantRuntime.support($ipChange, "104224")) {
            return (HashMap<String, String>) $ipChange.ipc$dispatch("104224", new Object[]{this});
        }
        if (mBackgroundMusicPlayer != null) {
            // Returns the map held in the player's context itself, not a copy, or null when no
            // player is attached.
            return mBackgroundMusicPlayer.getDWContext().mMetaData;
        }
        return null;
    }

    /**
     * 是否给前一个 后一个按钮
     */
    public boolean getShowPreviousNextButton() {
        if (AndroidInstantRuntime.support($ipChange, "104229")) {
            return (Boolean) $ipChange.ipc$dispatch("104229", new Object[]{this});
        }
        if (mBackgroundMusicPlayer != null) {
            // Reads the flag from the attached player's context; without a player the answer is
            // false.
            boolean canShowPreviousButton = mBackgroundMusicPlayer.getDWContext().mCanShowPreviousNextButton;

            return canShowPreviousButton;
        }
        return false;
    }

    public static Bitmap cutBitmap(Bitmap oldBitmap, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "104209")) {
            return (Bitmap) $ipChange.ipc$dispatch("104209", new Object[]{oldBitmap, width, height});
        }
        if (oldBitmap == null) {
            return null;
        }
        int oldHeight = oldBitmap.getHeight();
        int oldWidth = oldBitmap.getWidth();
        // The two axes are scaled independently, so the aspect ratio is not kept: a 256x512 bitmap
        // gets scales 0.5 and 0.25 and becomes 128x128.
        float scaleWidth = ((float) width / (float) oldWidth);
        float scaleHeight = ((float) height / oldHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldWidth, oldHeight, matrix, false);
        // The source is recycled after copying, so callers must not use oldBitmap after this
        // returns.
        if (!oldBitmap.isRecycled()) {
            oldBitmap.recycle();//释放之前的bitmap
        }
        return newBitmap;
    }
    //获取封面图片的bitmap，宽或高超过128时缩放为128x128并替换缓存的bitmap.

    public Bitmap getAlbumArtBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "104219")) {
            return (Bitmap) $ipChange.ipc$dispatch("104219", new Object[]{this});
        }

        if (mBackgroundMusicPlayer != null) {
            Bitmap bitmap = mBackgroundMusicPlayer.getDWContext().mAlbumArtBitamp;

            // Example: a 512x300 cover exceeds 128 in width and is scaled to 128x128; a 100x128
            // cover is returned unchanged.
            if (bitmap != null && (bitmap.getHeight() > 128 || bitmap.getWidth() > 128)) {
                Bitmap newBitmap = cutBitmap(bitmap, 128, 128);
                if (newBitmap != null) {
                    // Writing the scaled bitmap back replaces the context's reference to the
                    // source that cutBitmap just recycled, and later calls return the small copy
                    // without scaling it again.
                    mBackgroundMusicPlayer.getDWContext().mAlbumArtBitamp = newBitmap;
                    return newBitmap;
                }
            }
            return bitmap;
        }
        return null;
    }
    /**
     * 更新封面bitmap.
     */
    public void updateAlbumArtBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "104286")) {
            $ipChange.ipc$dispatch("104286", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null && getSupportMediaController() != null) {
            // Sends the custom action named updateAlbumArtBitmap with no extras to the bound
            // controller.
            getSupportMediaController().onCustomAction("updateAlbumArtBitmap", null);
        }
    }

    /**
     * notification点击
     */
    public void notificationClickInner() {
        if (AndroidInstantRuntime.support($ipChange, "104235")) {
            $ipChange.ipc$dispatch("104235", new Object[]{this});
            return;
        }
        // The *Inner methods carry service-side commands into the attached player; they need only
        // an attached player, not a bound controller.
        if (mBackgroundMusicPlayer != null) {
            mBackgroundMusicPlayer.notificationClick();
        }
    }

    /**
     * notification关闭
     */
    public void notificationCloseInner() {
        if (AndroidInstantRuntime.support($ipChange, "104236")) {
            $ipChange.ipc$dispatch("104236", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            mBackgroundMusicPlayer.notificationClose();
        }
    }

    /********************播放控制****************/
    /**
     * 播放
     */
    public void startInner() {
        if (AndroidInstantRuntime.support($ipChange, "104277")) {
            $ipChange.ipc$dispatch("104277", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            // startInner calls the player's start, while playInner below calls its separate play
            // method.
            mBackgroundMusicPlayer.start();
        }
    }

    /**
     * 暂停
     */
    public void pauseInner() {
        if (AndroidInstantRuntime.support($ipChange, "104244")) {
            $ipChange.ipc$dispatch("104244", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            mBackgroundMusicPlayer.pause();
        }

    }

    public void playInner() {
        if (AndroidInstantRuntime.support($ipChange, "104253")) {
            $ipChange.ipc$dispatch("104253", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            // Forwards to the player's play method, not start.
            mBackgroundMusicPlayer.play();
        }

    }

    /**
     * 播放下一个
     */
    public void skipToNextInner() {
        if (AndroidInstantRuntime.support($ipChange, "104267")) {
            $ipChange.ipc$dispatch("104267", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            // Moves the attached player to the next item.
            mBackgroundMusicPlayer.skipToNext();
        }
    }

    /**
     * 播放前一个
     */
    public void skipToPreviousInner() {
        if (AndroidInstantRuntime.support($ipChange, "104272")) {
            $ipChange.ipc$dispatch("104272", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            // Moves the attached player to the previous item.
            mBackgroundMusicPlayer.skipToPrevious();
        }
    }

    public void seekToInner(int seekTo, boolean enableToast, boolean isKilling) {
        if (AndroidInstantRuntime.support($ipChange, "104263")) {
            $ipChange.ipc$dispatch("104263", new Object[]{this, seekTo, enableToast, isKilling});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            // Unlike seekTo, all three arguments are passed through to the player.
            mBackgroundMusicPlayer.seekTo(seekTo, enableToast, isKilling);
        }
    }

    /**
     * 关闭视频
     */
    public void closeVideoInner() {
        if (AndroidInstantRuntime.support($ipChange, "104208")) {
            $ipChange.ipc$dispatch("104208", new Object[]{this});
            return;
        }
        if (mBackgroundMusicPlayer != null) {
            // Closes the attached player's video; the attachment itself stays until detachNew.
            mBackgroundMusicPlayer.close();
        }
    }
}

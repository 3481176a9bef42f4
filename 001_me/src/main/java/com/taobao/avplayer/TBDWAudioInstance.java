/*
 * Wraps a DWAudioOnlyInstance player that handles many audio streams, each named by a string
 * token, and forwards most control calls to it, returning neutral values such as -1, false or an
 * empty string when there is no player. Audio may be given as a URL or as an in-memory byte array.
 * Byte arrays are checked against remote-config limits and then either passed straight to the
 * player or written to a per-instance cache file on a private HandlerThread and played from that
 * path. The instance registers itself as the player's lifecycle listener and relays each callback
 * to one TBDWAudioInstanceInterface, adding onStop notices with a manual or recycle reason when a
 * config flag allows. Config is read once in the constructor, and release must come last because
 * it frees the player, deletes the cache files and stops the background thread.
 */
package com.taobao.avplayer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.cache.ApplicationUtils;
import com.taobao.taobaoavsdk.cache.library.StorageUtils;
import com.taobao.taobaoavsdk.util.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the player's lifecycle listener (registered in the constructor) while giving callers a
 * token-based control API.
 */
public class TBDWAudioInstance implements IDWAudioOnlyLifecycleListener {
    /**
     * Checked at the top of each method of this class other than the constructor. When
     * AndroidInstantRuntime.support reports a handler for the method's id, the call goes through
     * ipc$dispatch with the receiver and boxed arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    public static final int AUDIO_INT64_ENABLE_REQUEST_FOCUS = 12200;

    /**
     * Maps a format code to the extension used for cached byte data: 1 gives .mp3, 2 gives .aac, 3
     * gives .m4a, and any other value, including 0 (UNKNOWN), gives .tmp. The codes match
     * AudioPlayerDataFormat.
     */
    private String getExtensionForFormat(int format) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "104167")) {
            return (String) ipChange2.ipc$dispatch("104167", new Object[]{this, Integer.valueOf(format)});
        } else if (format == 1) {
            return ".mp3";
        } else {
            if (format == 2) {
                return ".aac";
            }
            if (format != 3) {
                return ".tmp";
            }
            return ".m4a";
        }
    }

    private static final String COMPONENT_NAME = "AudioOnly";
    /**
     * Same value as the literal 12161 that onInfo treats as a recycle notice.
     */
    private static final int MEDIA_INFO_AUDIO_RECYCLE = 12161;
    /**
     * Reason values passed to TBDWAudioInstanceInterface.onStop. 0 comes from stop(). 1 comes from
     * eviction in checkPlayingInstancesExceedLimit and from the recycle info event in onInfo.
     */
    public static final int STOP_REASON_MANUAL = 0;
    public static final int STOP_REASON_RECYCLE = 1;
    /**
     * Bound to backgroundHandlerThread's looper; setDataSourceWithData posts its cache-file writes
     * here. Set to null by release.
     */
    private Handler backgroundHandler;
    private HandlerThread backgroundHandlerThread;
    /**
     * These flags and limits are only defaults; initConfig overwrites them in the constructor.
     */
    private boolean enableAudioStopReason = false;
    private boolean enableBufferSizeUpperLimit = false;
    private boolean enableSupportBufferData = false;
    private boolean enableVerifyResourceLimit = false;
    /**
     * Maximum accepted byte-array length, compared with data.length, so it counts bytes. Enforced
     * only when enableBufferSizeUpperLimit is true.
     */
    private int bufferSizeUpperLimit = 1048576;
    /**
     * Maps the decimal identity hash of a byte array to the cache file written for it, so the same
     * array object is not written twice. Entries are added on the background thread and cleared by
     * release on the calling thread, which is why a concurrent map is used.
     */
    private final Map<String, String> dataToFilePathMap = new ConcurrentHashMap<>();
    /**
     * The underlying multi-token player; each forwarding method checks it for null first.
     */
    DWAudioOnlyInstance mAudioInstance;
    private Context mContext;
    /**
     * Single receiver of relayed callbacks, set by setAudioInstanceListener. While it is null,
     * events are dropped.
     */
    TBDWAudioInstanceInterface mTBDWAudioInstancelistener;
    /**
     * Number of playing instances at which checkPlayingInstancesExceedLimit starts evicting or
     * rejecting.
     */
    private int resourceUpperLimit = 20;

    /**
     * Creates the player and registers this object as its listener, then reads config and starts
     * the background thread. The thread and handler therefore exist before any
     * setDataSourceWithData call can post to them.
     */
    public TBDWAudioInstance(Context context) {
        this.mContext = context;
        this.mAudioInstance = new DWAudioOnlyInstance(context);
        this.mAudioInstance.setListener(this);
        initConfig();
        initBackgroundThread();
    }

    /**
     * Loads feature flags and limits and logs the resulting values.
     */
    private void initConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104170")) {
            ipChange.ipc$dispatch("104170", new Object[]{this});
            return;
        }
        // Every DWInteractive setting is read only here, so later remote changes do not affect an
        // existing instance. Defaults are buffer data on, resource-limit check off, limit of 20
        // playing instances, size cap off, and a size cap of 1048576 bytes.
        this.enableSupportBufferData = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", "supportBufferData", "true"));
        this.enableVerifyResourceLimit = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", "verifyResourceLimit", "false"));
        this.resourceUpperLimit = AndroidUtils.parseInt(OrangeConfig.getInstance().getConfig("DWInteractive", "resourceUpperLimit", "20"));
        this.enableBufferSizeUpperLimit = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", "bufferSizeUpperLimit", "false"));
        this.bufferSizeUpperLimit = AndroidUtils.parseInt(OrangeConfig.getInstance().getConfig("DWInteractive", "maxBufferSize", String.valueOf(1048576)));
        // Read through ApplicationUtils rather than the DWInteractive namespace. It defaults to
        // false, which suppresses every onStop notice.
        this.enableAudioStopReason = ApplicationUtils.getBooleanOrangeByKey("enableAudioStopReason", false);
        AVSDKLog.e("AVSDK", "TBDWAudioInstance initConfig enableSupportBufferData:" + this.enableSupportBufferData + ", enableVerifyResourceLimit:" + this.enableVerifyResourceLimit + ", bufferSizeUpperLimit:" + this.bufferSizeUpperLimit + ", resourceUpperLimit:" + this.resourceUpperLimit + ", enableBufferSizeUpperLimit:" + this.enableBufferSizeUpperLimit);
    }

    private void initBackgroundThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104169")) {
            ipChange.ipc$dispatch("104169", new Object[]{this});
            return;
        }
        // The Handler is created after start() because HandlerThread.getLooper returns null for a
        // thread that has not been started.
        this.backgroundHandlerThread = new HandlerThread("AudioOnlyBackgroundThread");
        this.backgroundHandlerThread.start();
        this.backgroundHandler = new Handler(this.backgroundHandlerThread.getLooper());
    }

    /**
     * Returns the player's result for this URL source, or an empty string when there is no player.
     */
    public String setDataSource(String token, String url) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104216")) {
            return (String) ipChange.ipc$dispatch("104216", new Object[]{this, token, url});
        } else if (this.mAudioInstance != null) {
            return this.mAudioInstance.setDataSource(token, url);
        } else {
            return "";
        }
    }

    public void setBizCode(String bizCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104213")) {
            ipChange.ipc$dispatch("104213", new Object[]{this, bizCode});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.setBizCode(bizCode);
        }
    }

    /**
     * Accepts in-memory audio. Returns null if there is no player or validation fails; otherwise
     * it returns a token, generating one when the given token is null or empty. On the default
     * path, playback is set up later on the background thread, so the token is returned before the
     * source is ready.
     */
    public String setDataSourceWithData(final String token, final byte[] data, final int format) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104218")) {
            return (String) ipChange.ipc$dispatch("104218", new Object[]{this, token, data, Integer.valueOf(format)});
        } else if (this.mAudioInstance == null) {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance setDataSourceWithData destroy.return");
            return null;
        } else if (!validateSetDataSourceParams(data, format)) {
            return null;
        } else {
            // A generated token is the current millisecond time, an underscore and a random double
            // below 100000. For example, 12345 ms and 678.9 give "12345_678.9". A caller-supplied
            // token is kept as is.
            final String playerToken = (token == null || token.isEmpty()) ? System.currentTimeMillis() + "_" + (Math.random() * 100000.0d) : token;
            AVSDKLog.d("AVSDK", "TBDWAudioInstance setDataSourceWithData format:" + format + ", token:" + playerToken);
            // Read on every call, unlike the settings cached by initConfig. When true, the bytes
            // go straight to the player and its return value is passed back. When false (the
            // default), they go through a cache file.
            if (!ApplicationUtils.getBooleanOrangeByKey("enableAudioIO2", false)) {
                // write the data to a cache file off the caller's thread, then play it from that file
                this.backgroundHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "103847")) {
                            ipChange.ipc$dispatch("103847", new Object[]{this});
                        } else if (TBDWAudioInstance.this.mAudioInstance != null) {
                            String writeDataToFile = TBDWAudioInstance.this.writeDataToFile(data, format);
                            // An empty path means the write failed or was refused. The caller
                            // already holds the token, and failures here are only logged.
                            if (TextUtils.isEmpty(writeDataToFile)) {
                                AVSDKLog.e("AVSDK", "TBDWAudioInstance setDataSourceWithData urlStr is null");
                                return;
                            }
                            try {
                                // Uses the same token already returned to the caller, so the
                                // caller's later calls with it reach this player. prepareAsync is
                                // reached only if setDataSource did not throw.
                                TBDWAudioInstance.this.setDataSource(playerToken, writeDataToFile);
                                TBDWAudioInstance.this.prepareAsync(playerToken);
                            } catch (IOException e) {
                                AVSDKLog.e("AVSDK", "TBDWAudioInstance setDataSourceWithData Error setting data source", e);
                            }
                        }
                    }
                });
                // Returned before the file is written or the source is set.
                return playerToken;
            } else {
                return this.mAudioInstance.setDataSource(playerToken, data);
            }
        }
    }

    /**
     * Runs the checks in order and returns false at the first failure: byte support enabled,
     * format from 0 to 3, data non-null and non-empty, length within bufferSizeUpperLimit when
     * that cap is on, then the playing-instance limit when enabled. Example with the cap on at
     * 1048576: a 1048577-byte array is rejected, while a 1048576-byte array passes.
     */
    private boolean validateSetDataSourceParams(byte[] data, int format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104260")) {
            return ((Boolean) ipChange.ipc$dispatch("104260", new Object[]{this, data, Integer.valueOf(format)})).booleanValue();
        } else if (!this.enableSupportBufferData) {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance validateSetDataSourceParams not SupportBufferData");
            return false;
        } else if (format != 1 && format != 3 && format != 2 && format != 0) {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance validateSetDataSourceParams format invalid");
            return false;
        } else if (data == null || data.length <= 0 || (this.enableBufferSizeUpperLimit && data.length > this.bufferSizeUpperLimit)) {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance validateSetDataSourceParams resource data invalid. size:" + (data != null ? data.length : 0));
            return false;
        } else if (!this.enableVerifyResourceLimit || !checkPlayingInstancesExceedLimit()) {
            return true;
        } else {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance validateSetDataSourceParams resource upper limit:" + this.resourceUpperLimit);
            return false;
        }
    }

    /**
     * Returns true to reject a new source. Below the limit it returns false. At or above the
     * limit, it asks the player for a paused token; if there is one, that player is stopped with
     * reason 1 and the method returns false, otherwise it returns true. Example with a limit of
     * 20: 19 playing returns false; 20 playing with a paused token stops that player and returns
     * false; 20 playing with no paused token returns true.
     */
    private boolean checkPlayingInstancesExceedLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104142")) {
            return ((Boolean) ipChange.ipc$dispatch("104142", new Object[]{this})).booleanValue();
        }
        DWAudioOnlyInstance dWAudioOnlyInstance = this.mAudioInstance;
        // With no player, the request is rejected.
        if (dWAudioOnlyInstance == null) {
            return true;
        }
        int playingCount = dWAudioOnlyInstance.playingCount();
        if (playingCount < this.resourceUpperLimit) {
            return false;
        }
        AVSDKLog.e("AVSDK", "TBDWAudioInstance checkPlayingInstancesExceedLimit playingCount：" + playingCount + ", resourceUpperLimit：" + this.resourceUpperLimit);
        String pausePlayerToken = this.mAudioInstance.getPausePlayerToken();
        // A null, empty or blank token counts as none.
        if (pausePlayerToken == null || pausePlayerToken.trim().isEmpty()) {
            return true;
        }
        AVSDKLog.e("AVSDK", "TBDWAudioInstance checkPlayingInstancesExceedLimit stop player token :" + pausePlayerToken);
        // Goes through stopInternal so the listener can receive onStop with the recycle reason.
        stopInternal(pausePlayerToken, 1);
        return false;
    }

    /**
     * Returns the path of a cache file holding the bytes, or an empty string on any failure. The
     * key is the identity hash of the array object, so passing the same array again returns the
     * earlier path without rewriting, while an equal copy in a different array gets its own file.
     */
    private String writeDataToFile(byte[] data, int format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104268")) {
            return (String) ipChange.ipc$dispatch("104268", new Object[]{this, data, Integer.valueOf(format)});
        } else if (data == null || data.length == 0) {
            return "";
        } else {
            String dataKey = Long.toString((long) System.identityHashCode(data));
            String cachedPath = this.dataToFilePathMap.get(dataKey);
            AVSDKLog.e("AVSDK", "TBDWAudioInstance cachedPath:" + cachedPath + "dataPtr:" + dataKey);
            // A cache hit returns at once without touching the file system.
            if (cachedPath != null && !cachedPath.isEmpty()) {
                AVSDKLog.e("AVSDK", "TBDWAudioInstance get data from cache:" + cachedPath + "dataPtr:" + dataKey);
                return cachedPath;
            }
            // The path is the cache folder, then the key, then the extension; for example, key
            // 123456 with format 1 gives .../123456.mp3.
            String generateFilePath = generateFilePath(dataKey, format);
            if (TextUtils.isEmpty(generateFilePath)) {
                AVSDKLog.e("AVSDK", "TBDWAudioInstance generateFilePath null, dataPtr:" + dataKey);
                return "";
            }
            try {
                // API 26 and up use java.nio.file, which creates missing parent directories and
                // then writes the whole array. API 19 to 25 use writeBytesToFile. Anything older
                // is refused.
                if (Build.VERSION.SDK_INT >= 26) {
                    Path path = Paths.get(generateFilePath);
                    Files.createDirectories(path.getParent());
                    Files.write(path, data);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    boolean writeBytesToFile = writeBytesToFile(generateFilePath, data);
                    if (!writeBytesToFile) {
                        AVSDKLog.e("AVSDK", "TBDWAudioInstance writeBytesToFile error ,ret:" + writeBytesToFile);
                        return "";
                    }
                } else {
                    AVSDKLog.e("AVSDK", "TBDWAudioInstance writeDataToFile error, version is too low ");
                    return "";
                }
                // Recorded only after a successful write, so a failed attempt is tried again on
                // the next call with the same array.
                this.dataToFilePathMap.put(dataKey, generateFilePath);
                AVSDKLog.e("AVSDK", "TBDWAudioInstance writeDataToFile sucessed filePath:" + generateFilePath);
                return generateFilePath;
            } catch (IOException e) {
                AVSDKLog.e("AVSDK", "TBDWAudioInstance writeDataToFile error:" + e);
                return "";
            }
        }
    }

    /**
     * Writes the whole array to filePath, creating parent directories if needed. Returns false for
     * null or empty data, a null path, a failed mkdirs or an IOException. An existing file is
     * overwritten, because FileOutputStream truncates by default.
     */
    @RequiresApi(api = 19)
    public boolean writeBytesToFile(String filePath, byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104266")) {
            return ((Boolean) ipChange.ipc$dispatch("104266", new Object[]{this, filePath, data})).booleanValue();
        } else if (data == null || data.length == 0 || filePath == null) {
            return false;
        } else {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                return false;
            }
            try {
                // try-with-resources closes the stream even if write throws.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(data);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Builds an absolute path from the cache folder, the given name and the format's extension.
     * Returns an empty string if either part is unavailable.
     */
    private String generateFilePath(String fileName, int format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104152")) {
            return (String) ipChange.ipc$dispatch("104152", new Object[]{this, fileName, Integer.valueOf(format)});
        }
        String extensionForFormat = getExtensionForFormat(format);
        if (extensionForFormat == null) {
            return "";
        }
        String currentAudioDataCacheDir = getCurrentAudioDataCacheDir();
        if (currentAudioDataCacheDir == null) {
            return "";
        }
        return currentAudioDataCacheDir + File.separator + fileName + extensionForFormat;
    }

    /**
     * Returns the individual cache directory plus audioCache plus the hex identity hash of this
     * object, creating folders as needed. Returns null if the path is empty or the per-instance
     * folder cannot be made. Because the folder name comes from this object, separate instances
     * usually write to separate folders, and each release deletes only its own.
     */
    public String getCurrentAudioDataCacheDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104161")) {
            return (String) ipChange.ipc$dispatch("104161", new Object[]{this});
        }
        File file = new File(StorageUtils.getIndividualCacheDirectory(this.mContext), "audioCache");
        // The result here is not checked; the mkdirs below also creates missing parents, and its
        // result is checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        if (absolutePath == null || absolutePath.isEmpty()) {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance rootDir is null");
            return null;
        }
        // one sub-directory per instance
        String hexString = Integer.toHexString(System.identityHashCode(this));
        String cacheDirPath = absolutePath + File.separator + hexString;
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance make dir failed");
            return null;
        }
        return cacheDirPath;
    }

    /**
     * Deletes this instance's cache folder and all its contents. Because
     * getCurrentAudioDataCacheDir creates the folder when it is missing, this may create an empty
     * folder and then delete it.
     */
    private void clearCurrentAudioDataCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104144")) {
            ipChange.ipc$dispatch("104144", new Object[]{this});
            return;
        }
        String currentAudioDataCacheDir = getCurrentAudioDataCacheDir();
        if (currentAudioDataCacheDir != null && !currentAudioDataCacheDir.isEmpty()) {
            File file = new File(currentAudioDataCacheDir);
            if (file.exists()) {
                deleteDirectoryRecursively(file);
            }
        }
    }

    /**
     * Deletes children depth-first, then the file or directory itself. It returns false at the
     * first child that cannot be deleted and leaves the remaining entries in place. A null listing
     * is treated as empty.
     */
    private boolean deleteDirectoryRecursively(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104147")) {
            return ((Boolean) ipChange.ipc$dispatch("104147", new Object[]{this, file})).booleanValue();
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (!deleteDirectoryRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * prepareAsync and the control methods below pass the token and arguments to the player
     * unchanged and do nothing when there is no player.
     */
    public void prepareAsync(String token) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104197")) {
            ipChange.ipc$dispatch("104197", new Object[]{this, token});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.prepareAsync(token);
        }
    }

    public void start(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104249")) {
            ipChange.ipc$dispatch("104249", new Object[]{this, token});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.start(token);
        }
    }

    public void pause(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104196")) {
            ipChange.ipc$dispatch("104196", new Object[]{this, token});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.pause(token);
        }
    }

    public void seekTo(String token, long position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104203")) {
            ipChange.ipc$dispatch("104203", new Object[]{this, token, Long.valueOf(position)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.seekTo(token, position);
        }
    }

    /**
     * Both boolean flags are passed through unchanged.
     */
    public void seekTo(String token, long position, boolean firstFlag, boolean secondFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104207")) {
            ipChange.ipc$dispatch("104207", new Object[]{this, token, Long.valueOf(position), Boolean.valueOf(firstFlag), Boolean.valueOf(secondFlag)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.seekTo(token, position, firstFlag, secondFlag);
        }
    }

    public void setLoop(String token, boolean loop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104221")) {
            ipChange.ipc$dispatch("104221", new Object[]{this, token, Boolean.valueOf(loop)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.setLooping(token, loop);
        }
    }

    /**
     * A manual stop, reported to onStop with reason 0.
     */
    public void stop(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104252")) {
            ipChange.ipc$dispatch("104252", new Object[]{this, token});
        } else {
            stopInternal(token, 0);
        }
    }

    /**
     * Stops the token's player if there is one. Then, only when enableAudioStopReason is on and a
     * listener is set, it calls onStop synchronously with the reason. The notice is sent even when
     * there is no player.
     */
    private void stopInternal(String token, int reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104256")) {
            ipChange.ipc$dispatch("104256", new Object[]{this, token, Integer.valueOf(reason)});
            return;
        }
        if (this.mAudioInstance != null) {
            this.mAudioInstance.stop(token);
        }
        if (this.enableAudioStopReason && this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onStop(token, reason);
        }
    }

    public void setStateChangeNotifyGap(String token, long gap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104239")) {
            ipChange.ipc$dispatch("104239", new Object[]{this, token, Long.valueOf(gap)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.setStateChangeNotifyGap(token, gap);
        }
    }

    /**
     * Returns -1 without a player; otherwise whatever the player reports for the token.
     */
    public long getDuration(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104163")) {
            return ((Long) ipChange.ipc$dispatch("104163", new Object[]{this, token})).longValue();
        } else if (this.mAudioInstance != null) {
            return this.mAudioInstance.getDuration(token);
        } else {
            return -1;
        }
    }

    public long getCurPosition(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104158")) {
            return ((Long) ipChange.ipc$dispatch("104158", new Object[]{this, token})).longValue();
        } else if (this.mAudioInstance != null) {
            return this.mAudioInstance.getCurPosition(token);
        } else {
            return -1;
        }
    }

    /**
     * Returns -1.0f without a player.
     */
    public float getCurCachePosition(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104155")) {
            return ((Float) ipChange.ipc$dispatch("104155", new Object[]{this, token})).floatValue();
        } else if (this.mAudioInstance != null) {
            return this.mAudioInstance.getCurCachePosition(token);
        } else {
            return -1.0f;
        }
    }

    public void setVolume(String token, float leftVolume, float rightVolume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104243")) {
            ipChange.ipc$dispatch("104243", new Object[]{this, token, Float.valueOf(leftVolume), Float.valueOf(rightVolume)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.setVolume(token, leftVolume, rightVolume);
        }
    }

    public void setMuted(String token, boolean muted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104225")) {
            ipChange.ipc$dispatch("104225", new Object[]{this, token, Boolean.valueOf(muted)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.setMuted(token, muted);
        }
    }

    /**
     * Applies to the player as a whole, not to one token.
     */
    public void setPauseInBackground(boolean pauseInBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104228")) {
            ipChange.ipc$dispatch("104228", new Object[]{this, Boolean.valueOf(pauseInBackground)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.setPauseInBackground(pauseInBackground);
        }
    }

    /**
     * Returns false without a player.
     */
    public boolean isPlaying(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104171")) {
            return ((Boolean) ipChange.ipc$dispatch("104171", new Object[]{this, token})).booleanValue();
        } else if (this.mAudioInstance != null) {
            return this.mAudioInstance.isPlaying(token);
        } else {
            return false;
        }
    }

    /**
     * Tears down in this order: releases the player, deletes this instance's cache folder, empties
     * the path map so no stale path can be returned, then stops the background thread. The player
     * is released before the files it may be reading are deleted.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104199")) {
            ipChange.ipc$dispatch("104199", new Object[]{this});
            return;
        }
        if (this.mAudioInstance != null) {
            this.mAudioInstance.release();
        }
        clearCurrentAudioDataCache();
        this.dataToFilePathMap.clear();
        if (this.backgroundHandlerThread != null) {
            // quitSafely (API 18+) lets messages that are already due run before the looper ends;
            // older releases fall back to quit.
            if (Build.VERSION.SDK_INT >= 18) {
                this.backgroundHandlerThread.quitSafely();
            } else {
                this.backgroundHandlerThread.quit();
            }
            try {
                // Waits at most 500 ms for the thread to end. An interrupt during the wait is put
                // back on the thread's flag rather than lost.
                this.backgroundHandlerThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.backgroundHandlerThread = null;
        }
        this.backgroundHandler = null;
    }

    /**
     * Replaces the single callback receiver; passing null stops relaying events.
     */
    public void setAudioInstanceListener(TBDWAudioInstanceInterface listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104211")) {
            ipChange.ipc$dispatch("104211", new Object[]{this, listener});
        } else {
            this.mTBDWAudioInstancelistener = listener;
        }
    }

    /**
     * Key and value are passed unchanged to the token's player.
     */
    public void setProperty(String token, int key, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104233")) {
            ipChange.ipc$dispatch("104233", new Object[]{this, token, Integer.valueOf(key), Boolean.valueOf(value)});
        } else if (this.mAudioInstance != null) {
            this.mAudioInstance.setProperty(token, key, value);
        }
    }

    /**
     * Each lifecycle callback from the player is relayed unchanged to the listener when one is set
     * and dropped otherwise.
     */
    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onCompletion(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104173")) {
            ipChange.ipc$dispatch("104173", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onCompletion(token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onError(int what, int extra, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104175")) {
            ipChange.ipc$dispatch("104175", new Object[]{this, Integer.valueOf(what), Integer.valueOf(extra), token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onError(what, extra, token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onInfo(long what, long extra, long extraValue, Object info, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104178")) {
            ipChange.ipc$dispatch("104178", new Object[]{this, Long.valueOf(what), Long.valueOf(extra), Long.valueOf(extraValue), info, token});
            return;
        }
        // 12161 equals MEDIA_INFO_AUDIO_RECYCLE. When stop reasons are enabled, this event first
        // produces onStop with reason 1. The info event is still relayed afterwards, so the
        // listener sees both.
        if (this.enableAudioStopReason && what == 12161) {
            if (this.mTBDWAudioInstancelistener != null) {
                this.mTBDWAudioInstancelistener.onStop(token, 1);
            }
        }
        if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onInfo(what, extra, extraValue, info, token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onLoopCompletion(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104183")) {
            ipChange.ipc$dispatch("104183", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onLoopCompletion(token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onPreCompletion(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104187")) {
            ipChange.ipc$dispatch("104187", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onPreCompletion(token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onPrepared(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104189")) {
            ipChange.ipc$dispatch("104189", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onPrepared(token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onSeekComplete(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104190")) {
            ipChange.ipc$dispatch("104190", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onSeekComplete(token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onPause(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104185")) {
            ipChange.ipc$dispatch("104185", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onPause(token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onSeekStart(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104192")) {
            ipChange.ipc$dispatch("104192", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onSeekStart(token);
        }
    }

    @Override // com.taobao.avplayer.IDWAudioOnlyLifecycleListener
    public void onStart(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104194")) {
            ipChange.ipc$dispatch("104194", new Object[]{this, token});
        } else if (this.mTBDWAudioInstancelistener != null) {
            this.mTBDWAudioInstancelistener.onStart(token);
        }
    }

    /**
     * Format codes accepted by setDataSourceWithData. Each code maps to the extension chosen in
     * getExtensionForFormat, and UNKNOWN maps to .tmp.
     */
    public static class AudioPlayerDataFormat {
        public static final int AAC = 2;
        public static final int M4A = 3;
        public static final int MP3 = 1;
        public static final int UNKNOWN = 0;
    }

    /**
     * Receiver of relayed player events; each event carries the token of the player it concerns.
     */
    public interface TBDWAudioInstanceInterface {
        void onCompletion(String token);

        void onError(int what, int extra, String token);

        void onInfo(long what, long extra, long extraValue, Object info, String token);

        void onLoopCompletion(String token);

        void onPause(String token);

        void onPreCompletion(String token);

        void onPrepared(String token);

        void onSeekComplete(String token);

        void onSeekStart(String token);

        void onStart(String token);

        /**
         * The default only logs the token and reason, so implementers need not override it.
         */
        default void onStop(String token, int reason) {
            AVSDKLog.e("AVSDK", "TBDWAudioInstance onStop token:" + token + ", reason:" + reason);
        }
    }
}

/*
 * Prepares the native side of the engine by loading the tblive_apm, xquic, RTQEngine and
 * RTQAudioProcess libraries, recording each success in a static volatile flag. Each loader tries
 * the packaged copy first, and all but xquic fall back to the RemoteSo loader. init gates
 * everything on RTQOnlineConfigHelper.isRTQEnabled and schedules the loads on the RtqTaskQueue
 * executor; when a host is given, it also pre-creates that host's cache directory there.
 * loadLibraries does the same loads on the calling thread. RTQEngine is attempted only after xquic
 * has loaded.
 */
package com.taobao.android.rtqandroid;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.remoteso.RemoteSo;
import com.taobao.android.remoteso.api.loader.LoadResult;
import com.taobao.android.rtqandroid.common.RtqTaskQueue;

import java.io.File;

public class RTQInit {
    private static final String TAG = "RTQInit";
    /**
     * Load flags are volatile so that a load finished on the executor or in a RemoteSo callback is
     * seen by later callers on any thread. Each flag stays false until a load succeeds, so a
     * failed load is retried on the next call.
     */
    private static volatile boolean isRTQAudioProcessLoaded = false;
    private static volatile boolean isRtqJniLoaded = false;
    /**
     * Shared by loadTaoApm, loadTbliveApm and loadRTQAudioProcess, so their local load attempts
     * never overlap; loadXquic and loadRtqJni do not take it.
     */
    private static final Object sInitLock = new Object();
    private static volatile boolean isTaoApmLoaded = false;
    private static volatile boolean isTbliveApmLoaded = false;
    private static volatile boolean isXquicLoaded = false;
    private static transient /* synthetic */ IpChange $ipChange;

    public static class InitParams {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Null when the builder never set it; preWarm0rttCacheAsync then does nothing.
         */
        public final String host;

        public static class Builder {
            private static transient /* synthetic */ IpChange $ipChange;
            private String host;

            public Builder host(String host) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94904")) {
                    return (Builder) ipChange.ipc$dispatch("94904", new Object[]{this, host});
                }
                this.host = host;
                return this;
            }

            public InitParams build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94896")) {
                    return (InitParams) ipChange.ipc$dispatch("94896", new Object[]{this});
                }
                // Copies the builder's host into a final field, so later builder changes do not
                // affect the built params.
                return new InitParams(this);
            }
        }

        private InitParams(Builder builder) {
            this.host = builder.host;
        }

        public static Builder builder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "95248")) {
                return (Builder) ipChange.ipc$dispatch("95248", new Object[0]);
            }
            return new Builder();
        }
    }

    public static boolean init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94999")) {
            return ((Boolean) ipChange.ipc$dispatch("94999", new Object[0])).booleanValue();
        }
        // Same as init with no parameters, so no cache directory is pre-created.
        return init((InitParams) null);
    }

    public static boolean init(InitParams initParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95010")) {
            return ((Boolean) ipChange.ipc$dispatch("95010", new Object[]{initParams})).booleanValue();
        } else if (!RTQOnlineConfigHelper.isRTQEnabled()) {
            return false;
        } else {
            // Scheduling depends only on the RTQEngine and RTQAudioProcess flags. Each loader
            // rechecks its own flag, so a repeated schedule skips whatever has already loaded.
            if (!isRtqJniLoaded || !isRTQAudioProcessLoaded) {
                initLibAsync();
            }
            preWarm0rttCacheAsync(initParams);
            // Returns the flag as it is now. The loads scheduled above run later on the executor,
            // so a call that schedules them can return false even if loading then succeeds.
            return isRtqJniLoaded;
        }
    }

    private static void initLibAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95022")) {
            ipChange.ipc$dispatch("95022", new Object[0]);
        } else {
            // Runs the same sequence as loadLibraries but passes false to loadRtqJni, so a remote
            // RTQEngine load is requested asynchronously instead of blocking the executor thread.
            RtqTaskQueue.getTaskExecutor().execute(() -> {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "95034")) {
                    innerChange.ipc$dispatch("95034", new Object[0]);
                    return;
                }
                if (!isTbliveApmLoaded) {
                    loadTbliveApm();
                }
                // If xquic fails, RTQEngine is not attempted in this pass, while RTQAudioProcess
                // still is.
                if (loadXquic()) {
                    loadRtqJni(false);
                }
                if (!isRTQAudioProcessLoaded) {
                    loadRTQAudioProcess();
                }
            });
        }
    }

    private static void preWarm0rttCacheAsync(InitParams initParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95225")) {
            ipChange.ipc$dispatch("95225", new Object[]{initParams});
        } else if (initParams != null && !TextUtils.isEmpty(initParams.host)) {
            RtqTaskQueue.getTaskExecutor().execute(() -> {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "95084")) {
                    innerChange.ipc$dispatch("95084", new Object[]{initParams});
                    return;
                }
                try {
                    String cacheBaseDir = RTQFileHelper.getRTQCacheBaseDir();
                    if (TextUtils.isEmpty(cacheBaseDir)) {
                        RTQLog.w(TAG, "preWarm0rttCacheAsync: base dir is empty");
                    } else {
                        // Example: host h1 gives the directory xqc_0rtt_h1_fast_alpn inside the
                        // xqc_rtq_0rtt folder of the app files dir, or inside the fallback base
                        // when the files dir cannot be resolved.
                        create0rttDirIfNeeded(cacheBaseDir, "xqc_0rtt_" + initParams.host + "_fast_alpn");
                    }
                } catch (Throwable e) {
                    RTQLog.e(TAG, "preWarm0rttCacheAsync: exception", e);
                }
            });
        }
    }

    private static void create0rttDirIfNeeded(String baseDir, String dirName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94988")) {
            ipChange.ipc$dispatch("94988", new Object[]{baseDir, dirName});
            return;
        }
        // mkdirs also creates a missing base directory. An existing entry of that name, whether
        // file or directory, is left as it is and only logged.
        File file = new File(baseDir, dirName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                RTQLog.e(TAG, "create0rttDirIfNeeded: failed to create " + file.getAbsolutePath());
            } else {
                RTQLog.e(TAG, "create0rttDirIfNeeded: created " + file.getAbsolutePath());
            }
        } else {
            RTQLog.e(TAG, "create0rttDirIfNeeded: already exists " + file.getAbsolutePath());
        }
    }

    /**
     * Blocking counterpart of the background load: it runs on the caller's thread and, through
     * loadRtqJni(true), may wait for a remote RTQEngine load to finish.
     */
    public static void loadLibraries() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95107")) {
            ipChange.ipc$dispatch("95107", new Object[0]);
            return;
        }
        if (!isTbliveApmLoaded) {
            loadTbliveApm();
        }
        if (loadXquic()) {
            loadRtqJni(true);
        }
        if (!isRTQAudioProcessLoaded) {
            loadRTQAudioProcess();
        }
    }

    private static boolean loadXquic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95207")) {
            return ((Boolean) ipChange.ipc$dispatch("95207", new Object[0])).booleanValue();
        }
        // Unlike the other loaders there is no remote fallback: a failed local load returns false
        // and leaves the flag false for a later retry.
        if (isXquicLoaded) {
            return true;
        }
        try {
            System.loadLibrary("xquic");
            isXquicLoaded = true;
            RTQLog.e(TAG, "xquic loaded locally successfully");
        } catch (Throwable e) {
            RTQLog.e(TAG, "Failed to load xquic from local path", e);
        }
        return isXquicLoaded;
    }

    private static boolean loadRtqJni(boolean sync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95143")) {
            return ((Boolean) ipChange.ipc$dispatch("95143", new Object[]{Boolean.valueOf(sync)})).booleanValue();
        } else if (isRtqJniLoaded) {
            return true;
        } else {
            try {
                System.loadLibrary("RTQEngine");
                isRtqJniLoaded = true;
                RTQLog.e(TAG, "RTQEngine loaded locally successfully");
                return true;
            } catch (Throwable e) {
                RTQLog.e(TAG, "Failed to load RTQEngine from local path", e);
                // The local copy failed, so RemoteSo is asked whether the library is already
                // loaded before it is requested.
                isRtqJniLoaded = RemoteSo.loader().isLoaded("RTQEngine");
                if (!isRtqJniLoaded) {
                    if (sync) {
                        // Blocks until RemoteSo finishes; a null result or a failed load leaves
                        // the flag false.
                        LoadResult loadSync = RemoteSo.loader().loadSync("RTQEngine");
                        if (loadSync != null && loadSync.isLoadSuccess()) {
                            isRtqJniLoaded = true;
                            RTQLog.e(TAG, "RTQEngine loadSync successfully from remote");
                        }
                    } else {
                        // The flag is set only when the callback reports success; the method does
                        // not wait for it and returns the flag as it stands.
                        RemoteSo.loader().loadAsync("RTQEngine", loadResult -> {
                            IpChange innerChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerChange, "95055")) {
                                innerChange.ipc$dispatch("95055", new Object[]{loadResult});
                            } else if (loadResult.isLoadSuccess()) {
                                isRtqJniLoaded = true;
                                RTQLog.e(TAG, "RTQEngine loaded successfully from remote");
                            } else {
                                RTQLog.e(TAG, "Failed to load RTQEngine from remote", loadResult.getException());
                            }
                        });
                    }
                }
                return isRtqJniLoaded;
            }
        }
    }

    public static boolean loadTaoApm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95192")) {
            return ((Boolean) ipChange.ipc$dispatch("95192", new Object[0])).booleanValue();
        } else if (isTaoApmLoaded) {
            return true;
        } else {
            // Double-checked: the unlocked check above avoids the lock once the library is loaded,
            // and this recheck stops a second load by a thread that waited on the lock. No remote
            // fallback is tried for apm.
            synchronized (sInitLock) {
                if (isTaoApmLoaded) {
                    return true;
                }
                try {
                    System.loadLibrary("apm");
                    isTaoApmLoaded = true;
                    RTQLog.e(TAG, "apm loaded locally successfully");
                    return true;
                } catch (Throwable e) {
                    RTQLog.e(TAG, "Failed to load apm from local path", e);
                    return isTaoApmLoaded;
                }
            }
        }
    }

    public static boolean loadTbliveApm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95197")) {
            return ((Boolean) ipChange.ipc$dispatch("95197", new Object[0])).booleanValue();
        } else if (isTbliveApmLoaded) {
            return true;
        } else {
            synchronized (sInitLock) {
                if (isTbliveApmLoaded) {
                    return true;
                }
                try {
                    System.loadLibrary("tblive_apm");
                    isTbliveApmLoaded = true;
                    RTQLog.e(TAG, "tblive_apm loaded locally successfully");
                    return true;
                } catch (Throwable e) {
                    RTQLog.e(TAG, "Failed to load tblive_apm from local path", e);
                    // Same remote fallback as the asynchronous path in loadRtqJni: the callback
                    // writes the volatile flag on success, and the returned value does not wait
                    // for it.
                    isTbliveApmLoaded = RemoteSo.loader().isLoaded("tblive_apm");
                    if (!isTbliveApmLoaded) {
                        RemoteSo.loader().loadAsync("tblive_apm", loadResult -> {
                            IpChange innerChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerChange, "95072")) {
                                innerChange.ipc$dispatch("95072", new Object[]{loadResult});
                            } else if (loadResult.isLoadSuccess()) {
                                isTbliveApmLoaded = true;
                                RTQLog.e(TAG, "tblive_apm loaded successfully from remote");
                            } else {
                                RTQLog.e(TAG, "Failed to load tblive_apm from remote", loadResult.getException());
                            }
                        });
                    }
                    return isTbliveApmLoaded;
                }
            }
        }
    }

    public static boolean loadRTQAudioProcess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95130")) {
            return ((Boolean) ipChange.ipc$dispatch("95130", new Object[0])).booleanValue();
        } else if (isRTQAudioProcessLoaded) {
            return true;
        } else {
            // Same locked local-then-remote pattern as loadTbliveApm, applied to RTQAudioProcess.
            synchronized (sInitLock) {
                if (isRTQAudioProcessLoaded) {
                    return true;
                }
                try {
                    System.loadLibrary("RTQAudioProcess");
                    isRTQAudioProcessLoaded = true;
                    RTQLog.e(TAG, "RTQAudioProcess loaded locally successfully");
                    return true;
                } catch (Throwable e) {
                    RTQLog.e(TAG, "Failed to load RTQAudioProcess from local path", e);
                    isRTQAudioProcessLoaded = RemoteSo.loader().isLoaded("RTQAudioProcess");
                    if (!isRTQAudioProcessLoaded) {
                        RemoteSo.loader().loadAsync("RTQAudioProcess", loadResult -> {
                            IpChange innerChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerChange, "95043")) {
                                innerChange.ipc$dispatch("95043", new Object[]{loadResult});
                            } else if (loadResult.isLoadSuccess()) {
                                isRTQAudioProcessLoaded = true;
                                RTQLog.e(TAG, "RTQAudioProcess loaded successfully from remote");
                            } else {
                                RTQLog.e(TAG, "Failed to load RTQAudioProcess from remote", loadResult.getException());
                            }
                        });
                    }
                    return isRTQAudioProcessLoaded;
                }
            }
        }
    }
}

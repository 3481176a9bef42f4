/*
 * Runs a one-time, main-process profile optimization pass per client: checkBoostProfile posts a
 * delayed check on the main looper, and that check resets persisted state when the package key
 * changes, starts a worker thread that rewrites the runtime profile, and then, depending on the
 * compile policy, requests compilation. Compilation is requested by posting
 * MESSAGE_COMPILE_PROFILE to BoostHandler, which starts LaunchBoostService at most once.
 * mWaitProfileWriteSucc is the state shared across threads: the main thread sets it when
 * compilation must wait for a successful write, and the writer thread reads it to post the compile
 * message itself.
 */
package com.uc.launchboost.lib;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.launchboost.LaunchBoost.CompileProfilePolicy;
import com.uc.launchboost.lib.lifecycle.AppStateManager;
import com.uc.launchboost.lib.model.LaunchBoostModel;
import com.uc.launchboost.lib.profile.OptimizeDexReader;
import com.uc.launchboost.lib.profile.ProfileReWriter;
import com.uc.launchboost.lib.profile.ProfileReader;
import com.uc.launchboost.lib.reporter.BoostReporter;
import com.uc.launchboost.lib.service.LaunchBoostService;
import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;
import com.uc.launchboost.util.ProcessUtils;

import java.io.File;

public class LaunchBoostClient {

    private  static final String TAG = "Boost.LaunchBoostClient";

    private final Application mApplication;
    private final int mRetryCount;
    private final CompileProfilePolicy mCompilePolicy;
    private final int mDelayCheckMillisSeconds;
    private final BoostReporter mBoostReporter;
    private final String mPackageUniqueID;
    private final BoostHandler mBoostHandler;

    /**
     * In-memory one-shot guards for this instance; persisted success flags and retry counts live
     * in LaunchBoostModel, so a new process can run the whole pass again.
     */
    private boolean mHasStartJob = false;
    private boolean mHasWriteProfile = false;
    private boolean mHasChecked = false;

    /**
     * Volatile because it is written on the main thread and read on WriteProfileThread.
     */
    private volatile boolean mWaitProfileWriteSucc;

    private static final int MESSAGE_COMPILE_PROFILE = 1;
    private AppStateManager mAppStateManager;


    public LaunchBoostClient(Application application, String packageUniqueID,
        BoostReporter reporter,
        CompileProfilePolicy compilePolicy, int retryCount,
        int delayCheckSeconds) {
        this.mApplication = application;
        this.mPackageUniqueID = packageUniqueID;
        this.mBoostReporter = reporter;
        this.mRetryCount = retryCount;
        this.mCompilePolicy = compilePolicy;
        // The configured delay is given in seconds; for example 10 becomes 10000 ms, and the same
        // value is reused as the foreground compile delay.
        this.mDelayCheckMillisSeconds = delayCheckSeconds * 1000;
        // Bound to the main looper, so the delayed check and every compile message run on the UI
        // thread whichever thread posts them.
        this.mBoostHandler = new BoostHandler(Looper.getMainLooper());
    }

    public BoostReporter getBoostReporter(){
        return mBoostReporter;
    }

    public void checkBoostProfile() {

        if (mApplication == null) {
            return;
        }

        if (mHasChecked) {
            return;
        }
        // Set before the support and process checks, so a rejected call is not evaluated again on
        // a later call.
        mHasChecked = true;

        if (!BoostUtils.isSupported()) {
            BoostLog.w(TAG, "boost profile is not supported");
            return;
        }

        if (!ProcessUtils.isMainProcess(mApplication)) {
            BoostLog.w(TAG, "boost profile is only process on main process, just return!");
            return;
        }

        // In BACKGROUND mode a listener is registered right away, so backgrounding during the
        // initial delay is remembered; checkBoostProfileInternal later replaces it.
        if (mCompilePolicy == CompileProfilePolicy.BACKGROUND) {
            mAppStateManager = new AppStateManager(mApplication);
            mAppStateManager.setActivityManagerListener(new AppStateManager.AppStateManagerListener() {
                @Override
                public void onAppBackground() {
                    BoostLog.w(TAG,
                        "onAppBackground, but need to wait writeProfile Succeed, just return!");
                    mWaitProfileWriteSucc = true;
                }
            });
        }

        // check profile after the configured delay
        BoostLog.i(TAG, "boost profile check will delay after %d ms", mDelayCheckMillisSeconds);
        mBoostHandler.postDelayed(new Runnable() {
            @Override public void run() {
                checkBoostProfileInternal();
            }
        }, mDelayCheckMillisSeconds);

    }

    private void checkBoostProfileInternal() {
        long beginCheckTime = System.currentTimeMillis();
        try {
            LaunchBoostModel model = LaunchBoostModel.with(mApplication);

            // The key is the supplied ID, or else versionCode and APK size joined by an
            // underscore, such as "120_52428800"; a changed key clears persisted results so a new
            // APK gets rewritten and compiled again.
            if (model.isVersionCodeChanged(
                    mPackageUniqueID != null ? mPackageUniqueID : (BoostUtils.getAppVersionCode(mApplication) + "_" + BoostUtils.getApkFileSize(mApplication))
            )) {
                model.resetData();
            }

            if (isNeedToWriteProfile(mApplication)) {
                writeProfile();
            }

            if (mCompilePolicy == CompileProfilePolicy.NONE) {
                BoostLog.w(TAG, "CompileProfilePolicy.NONE, just return!");
                return;
            }

            // Reports the result of an earlier compile run recorded in the model; this happens
            // before the compile decision and regardless of it.
            handleCompileProfileCallback(mApplication);

            // Stops when compilation already succeeded or the compile retry limit is reached.
            if (!isNeedToCompileProfile(mApplication)) {
                return;
            }

            if (mCompilePolicy == CompileProfilePolicy.BACKGROUND) {

                // Replaces the placeholder listener; it posts the compile only once the persisted
                // write result is successful and then unregisters, otherwise it leaves the posting
                // to the writer thread.
                mAppStateManager.setActivityManagerListener(new AppStateManager.AppStateManagerListener() {
                    @Override
                    public void onAppBackground() {
                        if (!model.hasWriteProfileSucceed()) {
                            BoostLog.w(TAG,
                                "onAppBackground, but need to wait writeProfile Succeed, just return!");
                            mWaitProfileWriteSucc = true;
                        } else {
                            BoostLog.i(TAG, "onAppBackground, try to start compile profile");
                            postCompileProfileMessage(0);
                            mAppStateManager.unregisterActivityLifecycleCallbacks();
                        }
                    }
                });

            } else if(mCompilePolicy == CompileProfilePolicy.FOREGROUND){
                // The write runs concurrently on its own thread, so on a first run it is usually
                // not yet persisted; with a 10 s delay a compile posted here fires about 20 s
                // after checkBoostProfile.
                if (model.hasWriteProfileSucceed()) {
                    postCompileProfileMessage(mDelayCheckMillisSeconds); // 延迟后触发编译
                } else {
                    mWaitProfileWriteSucc = true;
                    BoostLog.w(TAG,
                        "compile profile foreground, but need to wait writeProfile Succeed, just return!");
                }
            }

        } catch (Throwable e) {
            // Any failure in the check is only logged, and the finally block still logs the
            // elapsed time.
            BoostLog.e(TAG, "check boost profile occur exception:" + e.getMessage());
        } finally {
            BoostLog.i(TAG, "boost check profile use %dms", (System.currentTimeMillis() - beginCheckTime));
        }
    }

    private void postCompileProfileMessage(long delay) {
        // Skips posting while a compile message is already queued, so the writer thread and the
        // background listener can both call this without stacking messages.
        if (!mBoostHandler.hasMessages(MESSAGE_COMPILE_PROFILE)) {
            mBoostHandler.sendEmptyMessageDelayed(MESSAGE_COMPILE_PROFILE, delay);
        }
    }

    private void writeProfile() {

        if (mApplication == null) {
            return;
        }

        if (mHasWriteProfile) {
            return;
        }
        // Set before the thread starts, so repeated calls on this instance never start a second
        // writer.
        mHasWriteProfile = true;

        // start write thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                long writeBeginTime = System.currentTimeMillis();
                // Result codes: -1 if an exception is thrown before any assignment, 1 if reading
                // the profile fails, 2 if the oat file is missing or empty, otherwise the
                // rewriter's result, where 0 is success.
                int returnCode = -1;
                long beforeWriteSize = 0;
                long afterWriteSize = 0;

                BoostLog.i(TAG, "writeProfile real start");
                try {
                    ProfileReader profileReader = new ProfileReader(mApplication);
                    boolean readProfileSuccess = profileReader.readProfile();
                    if (readProfileSuccess) {
                        OptimizeDexReader optimizeDexReader =  new OptimizeDexReader(mApplication);
                        // 如果优化文件存在，才会进行重写
                        File oatFile = optimizeDexReader.getOatFile();
                        // Rewriting happens only when the optimized oat file exists and is
                        // non-empty.
                        if (oatFile != null && oatFile.length() != 0) {
                            ProfileReWriter profileReWriter =
                                new ProfileReWriter(mApplication, profileReader, optimizeDexReader);
                            returnCode = profileReWriter.rewrite();
                            beforeWriteSize = profileReWriter.getOriginProfileFileSize();
                            afterWriteSize = profileReWriter.getNewProfileFileSize();


                            LaunchBoostModel model = LaunchBoostModel.with(mApplication);
                            if (returnCode == 0) {
                                // Success is persisted only for return code 0, which is what
                                // hasWriteProfileSucceed checks on this and later launches.
                                model.writeProfile();

                                // 如果App在进入到后台后才writeProfileSuccess，此时重新触发compileProfile
                                if (mWaitProfileWriteSucc) {
                                    BoostLog.i(TAG,
                                        "writeProfile success, try to startCompileProfile again!");
                                    // Posted from the worker thread, but the handler delivers it
                                    // on the main looper.
                                    postCompileProfileMessage(0);
                                }
                            }
                        } else {
                            returnCode = 2;
                        }
                    } else {
                        returnCode = 1;
                    }
                } catch (Throwable e) {
                    // The exception path logs and reports with the stack trace, then returns so
                    // the normal report below is not sent as well.
                    BoostLog.i(TAG,
                        "writeProfile total use %dms, return code:%d, before size:%d, after size:%d",
                        (System.currentTimeMillis() - writeBeginTime), returnCode, beforeWriteSize, afterWriteSize);

                    mBoostReporter.onWriteProfileResult(returnCode, BoostUtils.getStackTraceString(e),  beforeWriteSize, afterWriteSize);
                    return;
                }
                BoostLog.i(TAG,
                    "writeProfile total use %dms, return code:%d, before size:%d, after size:%d",
                    (System.currentTimeMillis() - writeBeginTime), returnCode, beforeWriteSize, afterWriteSize);

                // Normal completion reports the same values without a throwable.
                mBoostReporter.onWriteProfileResult(returnCode, BoostUtils.getStackTraceString(null),  beforeWriteSize, afterWriteSize);
            }
        }, "WriteProfileThread").start();

    }

    private void handleCompileProfileCallback(Context context) {
        LaunchBoostModel model = LaunchBoostModel.with(context);
        // The model decides whether a compile outcome is still waiting to be reported; the
        // reporter receives its success flag, exception, and odex sizes before and after.
        if (model.needStatCompile()) {
            mBoostReporter.onCompileProfileResult(model.hasCompileProfileSucceed(),
                model.getCompileProfileException(), model.getOdexLenBeforeCompile(),
                model.getOdexLenAfterCompile());
        }
    }

    private boolean isNeedToWriteProfile(Context context) {
        LaunchBoostModel model = LaunchBoostModel.with(context);
        if (model.hasWriteProfileSucceed()) {
            BoostLog.w(TAG, "writeProfile hasWriteProfileSucceed, just return!");
            return false;
        }

        // The retry limit passed in from the constructor caps how many write attempts the model
        // allows.
        if (model.writeProfileTooMuch(mRetryCount)) {
            BoostLog.w(TAG, "writeProfile writeProfileTooMuch, just return!");
            return false;
        }

        return true;
    }

    private boolean isNeedToCompileProfile(Context context) {

        LaunchBoostModel model = LaunchBoostModel.with(context);
        if (model.hasCompileProfileSucceed()) {
            BoostLog.w(TAG, "has compile profile success, just return!");
            return false;
        }

        // The same retry limit is applied to compile attempts.
        if (model.compileProfileTooMuch(mRetryCount)) {
            BoostLog.w(TAG, "writeProfile writeProfileTooMuch, just return!");
            return false;
        }

        return true;
    }

    /**
     * Non-static inner class, so it reads the client's mApplication and mHasStartJob directly.
     */
    public class BoostHandler extends Handler {

        public BoostHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MESSAGE_COMPILE_PROFILE triggers work; other message codes are ignored.
            super.handleMessage(msg);

            if (msg.what == MESSAGE_COMPILE_PROFILE) {
                startCompileProfile(mApplication);
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        private void startCompileProfile(Context context) {
            if (context == null) {
                return;
            }

            if (mHasStartJob) {
                return;
            }
            // Combined with the hasMessages check, this ensures the service is started at most
            // once per client even if several compile messages are delivered.
            mHasStartJob = true;

            try {
                // The compile work itself runs in LaunchBoostService; a failure to start it is
                // caught and printed, and because mHasStartJob is already true this instance does
                // not retry.
                Intent i = new Intent(context, LaunchBoostService.class);
                context.startService(i);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}

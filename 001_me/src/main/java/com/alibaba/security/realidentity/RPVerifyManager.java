/*
 * Builds an ordered chain of verification steps, starts it, and turns each step's outcome into a
 * result for the caller's listener. The constructor picks one of two step sequences by
 * skipLocalVerify and attaches a ResultDispatcher to the first step. startBusiness hands the
 * context, config and head params to that chain. ResultDispatcher maps each success, error or
 * exception to an RPResult with codes, decodes the face image on a one-thread executor, stores it
 * in the shared basics config and posts onFinish to the main thread, while the chain proceeds at
 * once.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.security.realidentity.biz.base.chain.BusinessHeadParams;
import com.alibaba.security.realidentity.biz.base.chain.BusinessType;
import com.alibaba.security.realidentity.biz.bucket.BucketParams;
import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RPVerifyManager {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's string id, that method
     * forwards its receiver and arguments to ipc$dispatch and returns that result instead of
     * running its own body; every method and nested class below repeats this pattern.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "";
    private final RPBizConfig bizConfig;
    public Context context;
    private ProcessChain chain;
    /**
     * Both sequences pass the ResultDispatcher only with the first step. With skipLocalVerify the
     * chain starts at the network step and has no FinishStep; otherwise the local step runs first
     * and FinishStep runs last. An IllegalAccessException while building is logged and not
     * rethrown.
     */
    public RPVerifyManager(Context context, @NonNull RPBizConfig bizConfig, DetectContext detectContext, RPEventListener rpEventListener, boolean skipLocalVerify) {
        this.context = context;
        this.bizConfig = bizConfig;
        try {
            this.chain = new ProcessChain();
            if (skipLocalVerify) {
                this.chain.addStep(new NetworkVerifyStep(context, bizConfig, detectContext, rpEventListener), new ResultDispatcher(rpEventListener, this.chain)).addStep(new BiometricsUploadTask(context, bizConfig, detectContext)).addStep(new ResultUploadStep(context, bizConfig, detectContext));
                return;
            }
            this.chain.addStep(new LocalVerifyStep(context, bizConfig, detectContext), new ResultDispatcher(rpEventListener, this.chain)).addStep(new NetworkVerifyStep(context, bizConfig, detectContext, rpEventListener)).addStep(new BiometricsUploadTask(context, bizConfig, detectContext)).addStep(new ResultUploadStep(context, bizConfig, detectContext)).addStep(new FinishStep(context, bizConfig, detectContext));
        } catch (IllegalAccessException e) {
            VerifyLogger.logException(TAG, e);
        }
    }
    /**
     * Does nothing when chain is null. Otherwise the chain receives the same context and config
     * that its steps were built with.
     */
    public void startBusiness(BusinessHeadParams headParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87259")) {
            ipChange.ipc$dispatch("87259", new Object[]{this, headParam});
        } else if (this.chain != null) {
            this.chain.start(this.context, this.bizConfig, headParam);
        }
    }
    /**
     * Each callback first queues the listener notification and then calls chain.proceed right
     * away, so the next step runs without waiting for the listener to be told.
     */
    public class ResultDispatcher implements ResultCallback {
        private static transient /* synthetic */ IpChange $ipChange;
        private final RPEventListener listener;
        private final MainHandler2 mainHandler;
        private final ProcessChain chain;
        private final ThreadPoolExecutor executor;
        public ResultDispatcher(RPEventListener listener, ProcessChain chain) {
            this.listener = listener;
            this.mainHandler = new MainHandler2();
            this.chain = chain;
            // One core and one maximum thread with an unbounded queue, so notifications are
            // handled one at a time, in the order they were queued.
            this.executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
                private static transient /* synthetic */ IpChange $ipChange;
                @Override
                public Thread newThread(Runnable r) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "88552")) {
                        return (Thread) ipChange.ipc$dispatch("88552", new Object[]{this, r});
                    }
                    return new Thread(r, "rpsdk-bitmapProcess_0");
                }
            });
            // With this set, the single worker ends after 10 idle seconds, and the factory makes a
            // new one for the next task.
            this.executor.allowCoreThreadTimeOut(true);
        }
        /**
         * Returns null when processState, its biometrics params or its callBackBean is missing.
         * Otherwise it decodes the file at faceImage against faceImageWidth and faceImageHeight;
         * it is called only from the executor task, off the main thread.
         */
        private Bitmap extractFaceBitmap(ProcessState processState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88078")) {
                return (Bitmap) ipChange.ipc$dispatch("88078", new Object[]{this, processState});
            }
            Bitmap faceBitmap = null;
            if (!(processState == null || processState.biometricsParams == null || processState.biometricsParams.callBackBean == null)) {
                String faceImgPath = processState.biometricsParams.callBackBean.faceImage;
                faceBitmap = ImageDecoder2.decodeSampledBitmap(faceImgPath, processState.biometricsParams.callBackBean.faceImageWidth, processState.biometricsParams.callBackBean.faceImageHeight);
            }
            return faceBitmap;
        }
        @Override
        public void onSuccess(ProcessState processState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88048")) {
                ipChange.ipc$dispatch("88048", new Object[]{this, processState});
                return;
            }
            // Success reports AUDIT_PASS with both code and sub-code "0" and an empty message.
            notifyResult(RPResult.AUDIT_PASS, String.valueOf(0), String.valueOf(0), processState, "");
            if (this.chain != null) {
                this.chain.proceed();
            }
        }
        @Override
        public void onError(BusinessType type, ProcessState processState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88056")) {
                ipChange.ipc$dispatch("88056", new Object[]{this, type, processState});
                return;
            }
            // The audit result, code, global sub-code and message all come from the ErrorCode that
            // processState returns for this business type.
            BucketParams.ErrorCode errorCode = processState.getErrorCode(type);
            notifyResult(errorCode.audit, errorCode.errorCode, String.valueOf(errorCode.globalErrorCode), processState, errorCode.errorMsg);
            if (this.chain != null) {
                this.chain.proceed();
            }
        }
        @Override
        public void onException(BusinessType type, ProcessState processState, String errMsg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88069")) {
                ipChange.ipc$dispatch("88069", new Object[]{this, type, processState, errMsg});
                return;
            }
            // Every exception is reported the same way: AUDIT_EXCEPTION, with -10300 as both code
            // and sub-code (ErrorCodes groups it as "-30"), and errMsg prefixed with "Network
            // Failure: ".
            notifyResult(RPResult.AUDIT_EXCEPTION, String.valueOf(-10300), String.valueOf(-10300), processState, "Network Failure: " + errMsg);
            if (this.chain != null) {
                this.chain.proceed();
            }
        }
        /**
         * With no listener, nothing is queued and no bitmap is decoded. Otherwise the final
         * arguments are captured by the executor task, and onFinish is posted through the
         * main-looper handler, so the listener runs on the main thread.
         */
        private void notifyResult(final RPResult result, final String errorCode, final String subErrorCode, final ProcessState processState, final String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88037")) {
                ipChange.ipc$dispatch("88037", new Object[]{this, result, errorCode, subErrorCode, processState, msg});
            } else if (this.listener == null) {
            } else {
                this.executor.execute(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "88340")) {
                            ipChange.ipc$dispatch("88340", new Object[]{this});
                            return;
                        }
                        final Bitmap faceBitmap = ResultDispatcher.this.extractFaceBitmap(processState);
                        // This shared config field is overwritten by every notification, and set
                        // to null when no face image could be decoded.
                        RPVerifyManager.this.bizConfig.getBasicsConfig().faceBitmap = faceBitmap;
                        final RPDetail detail = new RPDetail(errorCode, subErrorCode, msg, faceBitmap);
                        if (ResultDispatcher.this.mainHandler != null) {
                            ResultDispatcher.this.mainHandler.post(new Runnable() {
                                private static transient /* synthetic */ IpChange $ipChange;
                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "88133")) {
                                        ipChange.ipc$dispatch("88133", new Object[]{this});
                                        return;
                                    }
                                    ResultDispatcher.this.listener.onFinish(result, detail);
                                }
                            });
                        }
                    }
                });
            }
        }
    }
    /**
     * Bound to the main looper at construction, so it can be created on any thread yet runs posted
     * Runnables on the main thread. handleMessage adds nothing beyond the base behavior.
     */
    public static class MainHandler2 extends Handler {
        private static transient /* synthetic */ IpChange $ipChange;
        public MainHandler2() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "87474")) {
                ipChange.ipc$dispatch("87474", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
        }
    }
}

/*
 * Runs one RPC through a caller-supplied runner and reports the outcome to a listener on the main
 * thread. loadData builds a proxy, registers the listener and starts it. The runner never executes
 * on the main looper thread. The result processor sorts the result or exception into a message
 * code, which is posted to a main-looper Handler. The Handler calls the matching onX method, and
 * that method maps the outcome to a listener callback unless a cancel message was handled first.
 * The listener is looked up under the instance lock on each delivery, so clearListener stops later
 * callbacks.
 */
package com.lorrezo.android.mist.page.rpc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;

public class MistRpcProxy {
    public static final String TAG = "MistRpc";
    /**
     * These are the message codes shared by onRpcResult and the Handler. They are unboxed into
     * Message.what, so only their int values matter.
     */
    public static final Integer SUCCESS = 1;
    public static final Integer FAIL = -1;
    public static final Integer NETWORK_EXCEPTION = -2;
    public static final Integer OVER_FLOW_EXCEPTION = -3;
    public static final Integer OTHER_EXCEPTION = -4;
    public static final Integer CANCEL = 2;

    public IMistRpcRunner mRpcRunner;
    /**
     * The Handler is built on the main looper, so every listener callback except onSuccessInWork
     * runs on the main thread. Outcome codes are dropped once a CANCEL message has been handled.
     * Messages are processed in send order, so a result queued ahead of the cancel is still
     * delivered.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (SUCCESS.intValue() == msg.what && !isCancel) {
                onSuccess(msg.obj);
            } else if (FAIL.intValue() == msg.what && !isCancel) {
                onFail(msg.obj);
            } else if (NETWORK_EXCEPTION.intValue() == msg.what && !isCancel) {
                onNetWorkException((Exception) msg.obj);
            } else if (OVER_FLOW_EXCEPTION.intValue() == msg.what && !isCancel) {
                onOverFlowException((Exception) msg.obj);
            } else if (OTHER_EXCEPTION.intValue() == msg.what && !isCancel) {
                onOtherException((Exception) msg.obj);
            } else if (CANCEL.intValue() == msg.what) {
                isCancel = true;
            }
        }

    };
    public boolean isRunning = false;
    /**
     * Only the Handler sets this, on the main thread, and start resets it.
     */
    private boolean isCancel = false;
    /**
     * Holds the listener strongly so mWeakListener keeps it while this proxy is reachable;
     * clearListener nulls both.
     */
    private IMistRpcListener mStrongListener;
    private WeakReference<IMistRpcListener> mWeakListener;
    public IMistRpcResultProcessor resultProcessor;

    private MistRpcProxy(IMistRpcResultProcessor resultProcessor) {
        this.resultProcessor = resultProcessor;
    }


    public static void loadData(IMistRpcRunner runner, IMistRpcListener listener, IMistRpcResultProcessor resultProcessor) {
        MistRpcProxy proxy = new MistRpcProxy(resultProcessor);
        // The listener is set before start, so a result produced synchronously on a non-main
        // caller thread still finds it.
        proxy.setListener(listener);
        proxy.start(runner);
        KbdLog.d("mist page load data");
    }



    private void start(IMistRpcRunner rpcRunner) {
        mRpcRunner = rpcRunner;
        isCancel = false;
        // With a null runner, or while isRunning is already true, nothing is launched and no
        // callback follows.
        if (mRpcRunner != null && !isRunning) {
            isRunning = true;
            run();
        }
    }

    private void run() {

        Runnable runnable =  new Runnable() {
            @Override
            public void run() {
                invokeRpc();
            }};

        // Never run the RPC on the main thread
        if(Looper.getMainLooper() == Looper.myLooper()) {
            ThreadPoolUtil.getInstance().execute(runnable);
        } else {
            // On a non-main thread the runner executes synchronously, so loadData returns only
            // after the outcome message has been posted.
            runnable.run();
        }
    }

    private void invokeRpc() {

        Object result = null;
        try {
            result = mRpcRunner.doExecutor();
        } catch (Exception e) {
            onRpcResult(null, e);
            return;
        } catch (Throwable e) {
            onRpcResult(null, null);
            throw e;
        }

        onRpcResult(result, null);
    }

    /**
     * RPC结果
     */
    private void onRpcResult(Object result, Exception exception) {
        // Exceptions are checked for network first, then for overflow; one matching neither
        // becomes OTHER_EXCEPTION.
        if (exception != null) {
            if (resultProcessor.isNetWorkException(exception)) {
                Message msg = Message.obtain();
                msg.obj = exception;
                msg.what = NETWORK_EXCEPTION;
                mHandler.sendMessage(msg);
            } else if (resultProcessor.isOverFlowException(exception)) {
                Message msg = Message.obtain();
                msg.obj = exception;
                msg.what = OVER_FLOW_EXCEPTION;
                mHandler.sendMessage(msg);

            } else {
                Message msg = Message.obtain();
                msg.what = OTHER_EXCEPTION;
                msg.obj = exception;
                mHandler.sendMessage(msg);
            }

            return;
        }
        if (resultProcessor.isSuccess(result)) {
            // onSuccessInWork runs on the executing thread before the SUCCESS message is posted,
            // so it finishes before onSuccess. It is called even after a cancel, because isCancel
            // is not checked here.
            IMistRpcListener safeListener = getSafeListener();
            if (safeListener != null) {
                safeListener.onSuccessInWork(result);
            }
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = SUCCESS;
            mHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = FAIL;
            mHandler.sendMessage(msg);
        }
    }

    private void onSuccess(Object result) {
        KbdLog.d("mist page load data onSuccess");
        IMistRpcListener safeListener = getSafeListener();
        if (safeListener != null) {
            safeListener.onSuccess(result);
        }
    }

    private void onFail(Object result) {
        KbdLog.d("mist page load data onFail");
        IMistRpcListener safeListener = getSafeListener();
        if (safeListener != null) {
            // Code and description stay empty when the result is null; for example, a Throwable
            // judged unsuccessful yields onFailed("", "").
            String desc = "";
            String code = "";
            if (result != null) {
                desc = resultProcessor.getResultDesc(result);
                code = resultProcessor.getResultCode(result);
            }

            safeListener.onFailed(code, desc);
        }
    }

    private void onNetWorkException(Exception exception) {
        KbdLog.d("mist page load data onNetworkException");
        IMistRpcListener safeListener = getSafeListener();
        if (safeListener != null) {
            // All three exception paths end in onGwException and differ only in the error code.
            // The description comes from getGwDesc.
            int errorCode = IMistRpcListener.ErrorCode.ERROR_NETWORK;
            String exceptionDesc = "";
            if (exception != null) {
                exceptionDesc = resultProcessor.getGwDesc(exception);
            }
            safeListener.onGwException(errorCode, exceptionDesc);
        }
    }

    private void onOverFlowException(Exception exception) {
        KbdLog.d("mist page load data onOverFlowException");
        IMistRpcListener safeListener = getSafeListener();
        if (safeListener != null) {
            int errorCode = IMistRpcListener.ErrorCode.ERROR_OVER_FLOW;
            String exceptionDesc = "";
            if (exception != null) {
                exceptionDesc = resultProcessor.getGwDesc(exception);
            }

            safeListener.onGwException(errorCode, exceptionDesc);
        }
    }


    private void onOtherException(Exception exception) {
        KbdLog.d("mist page load data onOtherException");
        IMistRpcListener safeListener = getSafeListener();
        if (safeListener != null) {
            int errorCode = IMistRpcListener.ErrorCode.ERROR_CLENT_EXCEPTION;
            String exceptionDesc = "";
            if (exception != null) {
                exceptionDesc = resultProcessor.getGwDesc(exception);
            }

            safeListener.onGwException(errorCode, exceptionDesc);
        }
    }

    /**
     * 取消Rpc
     */
    public void cancelRpc() {
        KbdLog.d("mist page load data cancelRpc");
        // Cancelling goes through the Handler instead of setting isCancel directly, so only the
        // main thread writes the flag.
        if (mHandler != null)  {
            Message msg = Message.obtain();
            msg.what = CANCEL;
            mHandler.sendMessage(msg);
        }

    }

    public void clearListener() {
        cancelRpc();
        // The listener fields are guarded by this lock because the executing thread reads them in
        // getSafeListener.
        synchronized (this) {
            mStrongListener = null;
            mWeakListener = null;
        }
    }

    public void setListener(IMistRpcListener listener) {
        synchronized (this) {
            mStrongListener = listener;
            // clearListener later nulls this reference, which makes getSafeListener return null
            // and silences all callbacks.
            mWeakListener = new WeakReference<>(listener);
        }
    }

    private IMistRpcListener getSafeListener() {
        synchronized (this) {
            IMistRpcListener listener = null;
            if(mWeakListener != null) {
                listener = mWeakListener.get();
            }
            return listener;
        }
    }
}

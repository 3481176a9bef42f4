/*
 * Lets Java code attach or detach a detection listener for one algorithm, identified by id and
 * name, on a native engine handle. Both public calls check the handle first, then forward handle,
 * id and name to native methods whose int result is dropped.
 */
package com.taobao.android.librace;

public class Algorithm {
    public static final String TAG = "Algorithm";
    private long mEngineHandle;
    private int mAlgId;
    private String mName;

    public Algorithm(long engineHandle, String name, int algId) {
        mEngineHandle = engineHandle;
        mName = name;
        mAlgId = algId;
    }

    public boolean isValid() {
        // Zero or negative means invalid; the handle is never changed after construction.
        return mEngineHandle > 0;
    }

    private void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race Sticker is illegal state");
        }
    }

    public void registerAlgCallBack(OnAlgDetectListener l) {
        checkState();
        nRegisterAlgCallBack(mEngineHandle, mAlgId, l, mName);
    }

    public void unRegisterAlgCallBack() {
        checkState();
        nUnRegisterAlgCallBack(mEngineHandle, mAlgId, mName);
    }


    private native int nRegisterAlgCallBack(long engineHandle, int algId, OnAlgDetectListener callback, String algName);

    private native int nUnRegisterAlgCallBack(long engineHandle, int algId, String algName);

    public interface OnAlgDetectListener {
        /**
         * 算法回调
         */
        int onAlgDetectFinish(int algId, Object data);
    }
}

/*
 * Adapts the JarvisTrigger callback into two abstract hooks and keeps a result record (success
 * flag, error code and message, reported flag) that subclasses read and update. Trigger successes
 * go to handleSuccess, while trigger failures and every dispatchResult call go to handleFailure;
 * each hook receives this callback so it can inspect or change that shared state.
 */
package me.ele.homepage.feeds.edge.windvane;

import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;

/**
 * Description: 边缘计算请求触发侧callback
 */
public abstract class EdgeResultCallback implements JarvisTrigger.TriggerCallback {

    /**
    * 返回结果的状态
    */
    protected boolean success = false;
    /**
     * Error fields start as empty strings, so their getters return non-null until a setter stores
     * null.
     */
    protected String errorCode = "";
    protected String errorMessage = "";
    /**
     * Only read and written through its accessors here; starts false.
     */
    protected boolean reported = false;

    @Override
    public final void onSuccess(Map map) {
        handleSuccess(this, map);
    }

    @Override
    public final void onFailure(String code, String msg) {
        // A trigger failure always arrives as success=false through dispatchResult, so
        // handleFailure is the single path for non-success results.
        dispatchResult(false, code, msg);
    }

    /**
     * Whatever success value is passed, the result is routed to handleFailure, not handleSuccess.
     */
    public final void dispatchResult(boolean success, String errorCode, String errorMessage) {
        handleFailure(this, success, errorCode, errorMessage);
    }

    /**
     * 成功回调
     */
    public abstract void handleSuccess(EdgeResultCallback callback, Map map);

    /**
     * 失败回调
     */
    public abstract void handleFailure(EdgeResultCallback callback, boolean success, String errorCode, String errorMessage);

    public boolean isSuccess() {
        return  success;
    }


    /**
     * 尚未成功时更新结果，返回是否已更新
     */
    public boolean tryComplete(boolean success, String errorCode, String errorMessage) {
        // Once success is true, later calls change nothing and return false; a failed result can
        // still be overwritten, e.g. failure then success leaves success=true.
        if (isSuccess()) {
            return false;
        }
        setSuccess(success);
        setErrorCode(errorCode);
        setErrorMessage(errorMessage);

        return true;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}

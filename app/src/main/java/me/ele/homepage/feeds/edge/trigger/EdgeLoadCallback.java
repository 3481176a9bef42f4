/*
 * Turns page event trigger callbacks into a recorded load result: a success map goes to
 * handleSuccess, while failures and manual results both go to handleResult, each receiving this
 * instance. markResult records an outcome but never overwrites an earlier success.
 */
package me.ele.homepage.feeds.edge.trigger;

import java.util.Map;

import me.ele.android.lwalle.PageEventTrigger;

public abstract class EdgeLoadCallback implements PageEventTrigger.TriggerCallback {
    // 是否成功
    protected boolean success = false;
    // 错误码
    protected String errorCode = "";
    // 错误信息
    protected String errorMessage = "";
    // 加载流程是否完结
    protected boolean completed = false;

    @Override
    public final void onSuccess(Map map) {
        // onSuccess is final, so subclasses can only react through handleSuccess.
        handleSuccess(this, map);
    }

    @Override
    public final void onFailure(String code, String message) {
        // A trigger failure takes the same path as notifyResult with success false.
        notifyResult(false, code, message);
    }

    public final void notifyResult(boolean success, String code, String message) {
        handleResult(this, success, code, message);
    }

    public abstract void handleSuccess(EdgeLoadCallback child, Map map);
    public abstract void handleResult(EdgeLoadCallback child, boolean success, String code, String message);

    public boolean isSuccess() {
        return success;
    }

    /**
     * 如果之前已经标记成功，则返回false，否则记录结果并返回true
     */
    public boolean markResult(boolean success, String errorCode, String errorMessage) {
        // For example, markResult(true, ...) then markResult(false, "E1", ...) returns false on
        // the second call and keeps success true.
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

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Completion is tracked apart from success; nothing in this class sets it, so callers must
     * mark the flow finished.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}

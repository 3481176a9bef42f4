/*
 * Adapts the JarvisTrigger trigger callback into two abstract hooks and keeps a first-failure
 * record for subclasses. Both interface callbacks are final. A success goes to notifySuccess with
 * this instance. A failure goes through handleFailure to notifyFailure with the system-error flag
 * set to false. Subclasses record errors through fail, which keeps only the first recorded
 * failure, and mark completion through resultReady.
 */
package me.ele.homepage.feeds.edge.state;

import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;

public abstract class EdgeCallback implements JarvisTrigger.TriggerCallback {
    protected boolean failed = false;
    protected String errorCode = "";
    protected String errorMessage = "";
    protected boolean resultReady = false;

    @Override
    public final void onSuccess(Map result) {
        notifySuccess(this, result);
    }

    @Override
    public final void onFailure(String errorCode, String errorMessage) {
        handleFailure(false, errorCode, errorMessage);
    }

    /**
     * Lets callers report a failure with an explicit system-error flag; onFailure reaches the same
     * notifyFailure hook through here with false.
     */
    public final void handleFailure(boolean failed, String errorCode, String errorMessage) {
        EdgeCallback currentCallback = this;
        notifyFailure(currentCallback, failed, errorCode, errorMessage);
    }

    public abstract void notifySuccess(EdgeCallback callback, Map result);

    public abstract void notifyFailure(EdgeCallback callback, boolean isSystemError, String errorCode, String errorMessage);

    /**
     * 当前是否为失败状态
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * 记录失败状态，已处于失败状态时不覆盖并返回 false
     */
    public boolean fail(boolean failed, String errorCode, String errorMessage) {
        // Calling fail with failed=false still writes the code and message but leaves isFailed
        // false, so a later call may overwrite them again.
        boolean oldValue = this.isFailed();
        if (oldValue) {
            return false;
        } else {
            setFailed(failed);
            setErrorCode(errorCode);
            setErrorMessage(errorMessage);
            return true;
        }
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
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

    public boolean isResultReady() {
        return resultReady;
    }

    public void setResultReady(boolean resultReady) {
        this.resultReady = resultReady;
    }
}

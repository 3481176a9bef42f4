/*
 * Adapts JarvisTrigger.TriggerCallback so that subclasses receive every outcome through two
 * abstract dispatch methods, each given this callback instance. Success and failure entry points
 * are final, so a subclass cannot bypass dispatch. tryFinish lets the dispatch code handle a
 * result only while the callback is not yet done. The error code, message and retry flag are kept
 * on the instance for later reads.
 */
package me.ele.foodchannel.emagex.exposure;

import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;

public abstract class ResultCallback implements JarvisTrigger.TriggerCallback {

    protected boolean done = false;
    protected String  errorCode = "";
    protected String  errorMessage = "";
    protected boolean needRetry = false;

    @Override
    public final void onSuccess(Map result) {
        // Passes itself so the subclass can call tryFinish and read the error fields on this same
        // instance.
        dispatchSuccess(this,result);
    }

    public abstract void dispatchSuccess(ResultCallback callback, Map result);

    @Override
    public final void onFailure(String error_code, String error_message){
        // Failures arriving from the trigger always dispatch with retry false; only direct callers
        // of handleFailure can pass true.
        handleFailure(false,error_code,error_message);
    }

    public final void handleFailure(boolean retry,String error_code,String error_message){
        dispatchFailure(this,retry,error_code,error_message);
    }

    public abstract void dispatchFailure(ResultCallback callback, boolean retry,String error_code,String error_message);

    public boolean isDone() {
        return done;
    }

    /**
     * Callers should act only when this returns true; the error code and message are overwritten
     * only on that path, and a false return leaves them untouched.
     */
    public boolean tryFinish(boolean retry,String errorCode,String errorMessage){
        if (isDone()) {//结果已处理完毕，丢弃
            return false;
        }
        setDone(retry);//标记结果已返回
        setErrorCode(errorCode);
        setErrorMessage(errorMessage);
        return true;
    }

    public void setDone(boolean done) {
        this.done = done;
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

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }
}

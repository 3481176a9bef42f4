/*
 * An abstract adapter for JarvisTrigger.TriggerCallback that subclasses finish by implementing
 * handleSuccess and handleFailure. onSuccess passes its map straight to handleSuccess. onFailure
 * and dispatchResult both reach handleFailure, with onFailure always passing finished as false.
 * tryComplete records only the first outcome made while finished is still false, and the reported
 * flag is simply stored for subclasses. As in the model class, each method first defers to the
 * static $ipChange hook when it claims the method.
 */
package me.ele.foodchannel.emagex.edgechannel.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;

public abstract class ResultCallback implements JarvisTrigger.TriggerCallback {
    private static transient IpChange $ipChange;
    /**
     * The constructor sets both error fields to "" rather than null, so readers get an empty
     * string until tryComplete or a setter changes them.
     */
    protected String errorCode;
    protected String errorMessage;
    /**
     * Read by tryComplete; once it is true, tryComplete refuses to overwrite the stored error
     * fields.
     */
    protected boolean finished;
    protected boolean reported;

    public abstract void handleFailure(ResultCallback callback, boolean finished, String errorCode, String errorMessage);

    public abstract void handleSuccess(ResultCallback callback, Map map);

    /**
     * Declared final so subclasses cannot intercept the trigger result; all success handling goes
     * through handleSuccess, which also receives this callback.
     */
    @Override
    public final void onSuccess(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29156")) {
            ipChange.ipc$dispatch("29156", new Object[]{this, map});
            return;
        }
        handleSuccess(this, map);
    }

    @Override
    public final void onFailure(String errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29138")) {
            ipChange.ipc$dispatch("29138", new Object[]{this, errorCode, errorMessage});
            return;
        }
        // A trigger failure is forwarded with finished set to false, so handleFailure can tell it
        // apart from a result dispatched with finished set to true.
        dispatchResult(false, errorCode, errorMessage);
    }

    /**
     * Only forwards to handleFailure. It stores nothing, so calling it leaves finished, errorCode
     * and errorMessage unchanged.
     */
    public final void dispatchResult(boolean finished, String errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29149")) {
            ipChange.ipc$dispatch("29149", new Object[]{this, Boolean.valueOf(finished), errorCode, errorMessage});
            return;
        }
        handleFailure(this, finished, errorCode, errorMessage);
    }

    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29121")) {
            return ((Boolean) ipChange.ipc$dispatch("29121", new Object[]{this})).booleanValue();
        }
        return this.finished;
    }

    // Stores the result unless already finished; returns false if it was.
    public boolean tryComplete(boolean finished, String errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29189")) {
            return ((Boolean) ipChange.ipc$dispatch("29189", new Object[]{this, Boolean.valueOf(finished), errorCode, errorMessage})).booleanValue();
        } else if (isFinished()) {
            return false;
        } else {
            setFinished(finished);
            setErrorCode(errorCode);
            setErrorMessage(errorMessage);
            return true;
        }
    }

    public void setFinished(boolean finished) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29164")) {
            ipChange.ipc$dispatch("29164", new Object[]{this, Boolean.valueOf(finished)});
            return;
        }
        this.finished = finished;
    }

    public ResultCallback() {
        this.finished = false;
        this.errorCode = "";
        this.errorMessage = "";
        this.reported = false;
    }

    public String getErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29104")) {
            return (String) ipChange.ipc$dispatch("29104", new Object[]{this});
        }
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29171")) {
            ipChange.ipc$dispatch("29171", new Object[]{this, errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29110")) {
            return (String) ipChange.ipc$dispatch("29110", new Object[]{this});
        }
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29207")) {
            ipChange.ipc$dispatch("29207", new Object[]{this, errorMessage});
            return;
        }
        this.errorMessage = errorMessage;
    }

    public boolean isReported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29132")) {
            return ((Boolean) ipChange.ipc$dispatch("29132", new Object[]{this})).booleanValue();
        }
        return this.reported;
    }

    public void setReported(boolean reported) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29211")) {
            ipChange.ipc$dispatch("29211", new Object[]{this, Boolean.valueOf(reported)});
            return;
        }
        this.reported = reported;
    }
}

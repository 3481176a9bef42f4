/*
 * Serializable holder for a request scene: a scene code and an lmagex name, each with a plain
 * getter and setter.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * 请求场景描述
 */
public class ComplexPageScene implements Serializable {
    /**
     * Static and transient, so it never becomes part of a serialized scene.
     */
    private static transient IpChange $ipChange;

    private String sceneCode;
    private String lmagexName;

    /**
     * Returns the stored field unless a patch for this method id is installed, in which case the
     * patched result is returned; the other accessors follow the same pattern.
     */
    public String getSceneCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31527")) {
            return (String) change.ipc$dispatch("31527", new Object[]{this});
        } else {
            return this.sceneCode;
        }
    }

    public void setSceneCode(String sceneCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31534")) {
            change.ipc$dispatch("31534", new Object[]{this, sceneCode});
        } else {
            this.sceneCode = sceneCode;
        }
    }

    public String getLmagexName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31520")) {
            return (String) change.ipc$dispatch("31520", new Object[]{this});
        } else {
            return this.lmagexName;
        }
    }

    public void setLmagexName(String lmagexName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31529")) {
            change.ipc$dispatch("31529", new Object[]{this, lmagexName});
        } else {
            this.lmagexName = lmagexName;
        }
    }
}

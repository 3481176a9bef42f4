/*
 * Serializable abstract base that holds the api name, version string and return-code array shared
 * by response objects, and leaves getData for subclasses to supply the payload. Every accessor
 * first asks AndroidInstantRuntime.support whether the static $ipChange handles that method's key.
 * If it does, the call goes to ipc$dispatch with the receiver and arguments, and that result is
 * returned. Otherwise the field is read or written directly.
 */
package com.taobao.android.pissarro.album.entities;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;

public abstract class BaseOutDo implements Serializable {

    /**
     * Static and transient, so all instances share one value and it is never written during Java
     * serialization. While support declines it, every method runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Subclasses return their payload here; the declared type stays Object, so callers must cast
     * to the concrete type.
     */
    public abstract Object getData();
    /**
     * API名称
     */
    private String api;

    /**
     * 版本号
     */
    private String v;

    /**
     * 接口返回码信息
     */
    private String[] ret;

    public String getApi() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114348"))return (String) change.ipc$dispatch("114348",new Object[]{this});
        return api;
    }

    public void setApi(String api) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114405")){change.ipc$dispatch("114405",new Object[]{this,api});return;}
        this.api = api;
    }

    public String getV() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114382"))return (String) change.ipc$dispatch("114382",new Object[]{this});
        return v;
    }

    public void setV(String v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114436")){change.ipc$dispatch("114436",new Object[]{this,v});return;}
        this.v = v;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public String[] getRet() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114359"))return (String[]) change.ipc$dispatch("114359",new Object[]{this});
        return ret;
    }

    public void setRet(String[] ret) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114418")){change.ipc$dispatch("114418",new Object[]{this,ret});return;}
        this.ret = ret;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114441"))return (String) change.ipc$dispatch("114441",new Object[]{this});
        // Arrays.toString prints the elements, e.g. [a, b], and prints "null" for a null ret
        // rather than throwing.
        return "BaseOutDo [api=" + api + ", v=" + v + ", ret=" + Arrays.toString(ret) + "]";
    }

}

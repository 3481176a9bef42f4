/*
 * Serializable holder for a single image URL. Its accessors first offer the call to $ipChange
 * through AndroidInstantRuntime.support and return the dispatched result when it is accepted.
 */
package com.taobao.android.pissarro.album.entities;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Paster implements Serializable {
    /**
     * Static and transient, so it is never serialized with a Paster.
     */
    private static transient IpChange $ipChange;
    private String imgUrl;

    public String getImgUrl() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114417"))return (String) change.ipc$dispatch("114417",new Object[]{this});
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114430")){change.ipc$dispatch("114430",new Object[]{this,imgUrl});return;}
        this.imgUrl = imgUrl;
    }
}

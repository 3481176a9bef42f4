/*
 * Response object for the skin fetch. It holds the reply data as a map from string keys to string
 * values, read through getData and written through setData.
 */
package com.taobao.taolive.sdk.business.skin;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

import java.util.HashMap;

public class SkinUpdateResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData is called. getData returns this same map reference, so a caller's edits
     * to it change this object's data.
     */
    private HashMap<String, String> data;

    static {
        ReportUtil.addClassCallTime(1753762419);
    }

    @Override
    public HashMap<String, String> getData() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.data : (HashMap) ipChange.ipc$dispatch("getData.()Ljava/util/HashMap;", new Object[]{this});
    }

    public void setData(HashMap<String, String> data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = data;
        } else {
            ipChange.ipc$dispatch("setData.(Ljava/util/HashMap;)V", new Object[]{this, data});
        }
    }
}

/*
 * Starts a skin configuration fetch. It fills a SkinUpdateRequest with the topic and anchor id and
 * hands it to BaseDetailBusiness.startRequest, whose superclass was given the INetworkListener at
 * construction.
 */
package com.taobao.taolive.sdk.business.skin;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class SkinUpdateBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(947254770);
    }

    public SkinUpdateBusiness(INetworkListener listener) {
        super(listener);
    }

    public void getSkinCofig(String topic, String anchorId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getSkinCofig.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, topic, anchorId});
        } else if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(anchorId)) {
            SkinUpdateRequest skinUpdateRequest = new SkinUpdateRequest();
            skinUpdateRequest.topic = topic;
            skinUpdateRequest.anchorId = anchorId;
            // SkinUpdateResponse.class is passed as the response type for this request, together
            // with request type 0.
            startRequest(0, skinUpdateRequest, SkinUpdateResponse.class);
        }
    }
}

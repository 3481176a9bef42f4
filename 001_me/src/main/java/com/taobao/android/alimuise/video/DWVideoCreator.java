/*
 * Factory that the muise SDK can use through IMUSVideoCreator to get a DWVideoAdapter bound to a
 * given context. The adapter it returns still needs mount before it can play.
 */
package com.taobao.android.alimuise.video;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.muise_sdk.widget.video.IMUSVideoAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWVideoCreator implements IMUSVideoCreator {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-953308065);
        ReportUtil.addClassCallTime(311220999);
    }

    /**
     * Each call returns a new adapter, so no two widgets share player state.
     */
    @Override // com.taobao.android.muise_sdk.adapter.IMUSVideoCreator
    public IMUSVideoAdapter createVideoAdapter(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (IMUSVideoAdapter) ipChange.ipc$dispatch("createVideoAdapter.(Landroid/content/Context;)Lcom/taobao/android/muise_sdk/widget/video/IMUSVideoAdapter;", new Object[]{this, context});
        }
        return new DWVideoAdapter(context);
    }
}

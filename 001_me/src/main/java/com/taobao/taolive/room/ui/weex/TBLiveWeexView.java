/*
 * Weex host view for the live room that adds, on top of BaseWeexView, forwarding of an analyzer
 * delegate and of the stored width and height to mTBLiveDynamicInstance.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBLiveWeexView extends BaseWeexView {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(29523539);
    }

    public TBLiveWeexView(Context context) {
        super(context);
    }

    public TBLiveWeexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TBLiveWeexView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate tLiveWXAnalyzerDelegate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Does nothing while no instance exists, so a delegate passed before the instance is
            // created is not kept.
            if (this.mTBLiveDynamicInstance == null) {
                return;
            }
            this.mTBLiveDynamicInstance.setWXAnalyzerDelegate(tLiveWXAnalyzerDelegate);
            return;
        }
        ipChange.ipc$dispatch("setWXAnalyzerDelegate.(Lcom/taobao/taolive/room/ui/weex/TLiveWXAnalyzerDelegate;)V", new Object[]{this, tLiveWXAnalyzerDelegate});
    }

    @Override
    public void setWidthAndHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike setWXAnalyzerDelegate, this has no null check, so mTBLiveDynamicInstance must
            // exist before it is called.
            this.mTBLiveDynamicInstance.setWidth(this.mWidth);
            this.mTBLiveDynamicInstance.setHeight(this.mHeight);
            return;
        }
        ipChange.ipc$dispatch("setWidthAndHeight.()V", new Object[]{this});
    }
}

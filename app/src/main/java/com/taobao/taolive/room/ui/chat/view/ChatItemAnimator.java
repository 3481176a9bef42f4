/*
 * Keeps RecyclerView's default item animations but makes newly added chat rows appear at full
 * opacity.
 */
package com.taobao.taolive.room.ui.chat.view;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatItemAnimator extends DefaultItemAnimator {

    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-155746272);
    }


    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92171")) {
            return ((Boolean)change.ipc$dispatch("92171", new Object[]{this, holder})).booleanValue();
        }
        boolean isAnim = super.animateAdd(holder);
        // DefaultItemAnimator sets the alpha to 0 before fading an added row in. Setting it back
        // to 1 shows the row at once, while the queued result is still returned.
        holder.itemView.setAlpha(1);
        return isAnim;
    }
}

/*
 * Handles the "refreshMemberRights" mist node action by calling userUseMemberRights on the host
 * activity, but only when the event's context is an EMagexOrderDetailActivity; in any other
 * context the action does nothing.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.newretail.emagex.activity.EMagexOrderDetailActivity;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

public class RefreshMemberRightsAction implements MistActionHandler {
    private static transient IpChange $ipChange;

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object param) {
        // When the patch runtime supports this method's id, the call goes to $ipChange and the
        // body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "14074")) {
            $ipChange.ipc$dispatch("14074", new Object[]{this, nodeEvent, actionName, param});
        } else if (nodeEvent.context.context instanceof EMagexOrderDetailActivity) {
            ((EMagexOrderDetailActivity) nodeEvent.context.context).userUseMemberRights();
        }
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "14087")) {
            return (String) $ipChange.ipc$dispatch("14087", new Object[]{this});
        }
        return "refreshMemberRights";
    }
}

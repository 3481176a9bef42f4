package me.ele.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.ui.MessageClearDialogActivity;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://message_clear_action")
public class MessageClearActionRouter implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40074")) {
            ipChange.ipc$dispatch("40074", new Object[]{this, request});
            return;
        }
        // The parameters are read without any checks, so an absent key reaches the dialog as
        // whatever the request returns for it.
        MessageClearDialogActivity.start(request.getContext(), request.getString("title"), request.getString("subtitle"), request.getString("imgUrl"), request.getStringList("highlightContents"));
    }
}

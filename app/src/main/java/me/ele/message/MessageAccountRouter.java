package me.ele.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.detailv4.MessageAccountActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias(value = "eleme://message_center_msg_account")
@Route
@Params(value = { ":S{msgAccountCode}" })
public class MessageAccountRouter implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // When the runtime reports support for this method's id, the whole call, with this and the
        // request, goes to ipc$dispatch and the normal body is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39759")) {
            ipChange.ipc$dispatch("39759", new Object[]{this, request});
            return;
        }
        String msgAccountCode = request.getString("msgAccountCode");
        MessageAccountActivity.start(request.getContext(), msgAccountCode);
    }
}

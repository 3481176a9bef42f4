package me.ele.message;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias(value = "eleme://message_center_notification_list")
@Route
@Params(value = { ":S{title}", ":S{num}", ":S{tab_code}", ":l{msgCategory_id}" })
public class NotificationListRouter implements Executor2 {

    private static final String TITLE_KEY = "title";
    private static final String NUM_KEY = "num";
    private static final String MSG_CATEGORY_ID_KEY = "msgCategory_id";
    private static final String TAB_CODE_KEY = "tab_code";
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39818")) {
            ipChange.ipc$dispatch("39818", new Object[]{this, request});
            return;
        }
        Context context = request.getContext();
        String title = request.getString("title");
        String num = request.getString("num");
        // A missing msgCategory_id becomes 1, and that value is forwarded rather than left absent.
        // For example, a route with no category reaches detail_v3 with msgCategory_id=1.
        int msgCategoryId = request.getInt("msgCategory_id", 1);
        String tabCode = request.getString("tab_code");
        RouteRequest.newBuilder(context, "eleme://message_center_detail_v3")
                .withParam("msgCategory_id", Integer.valueOf(msgCategoryId))
                .withParam("title", title).withParam("num", num).withParam("tab_code", tabCode).start();
    }
}

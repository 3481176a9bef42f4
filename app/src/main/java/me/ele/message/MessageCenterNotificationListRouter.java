package me.ele.message;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = "eleme://message_center_notification_list")
@Params(value = {
        ":S{title}",
        ":S{num}",
        ":S{tab_code}",
        ":l{msgCategory_id}"
})
public class MessageCenterNotificationListRouter implements Action3 {
    private static transient IpChange $ipChange;
    private static final String TITLE_KEY = "title";
    private static final String NUM_KEY = "num";
    private static final String MSG_CATEGORY_ID_KEY = "msgCategory_id";
    private static final String TAB_CODE_KEY = "tab_code";

    @Override
    public void execute(Request2 request) throws Exception {

        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the whole call goes to the dispatcher and
        // the forwarding below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "33192")) {
            ipChange.ipc$dispatch("33192", new Object[]{this, request});
            return;
        }
        Context context = request.getContext();
        String title = request.getString(TITLE_KEY);
        String number = request.getString(NUM_KEY);
        // A missing category id becomes 1; for example, a request with only a title still opens
        // the detail route with category 1.
        int msgCategoryId = request.getInt(MSG_CATEGORY_ID_KEY, 1);
        // The string values are forwarded unchanged, so any of them that is null is passed on as
        // null.
        String tab_code = request.getString(TAB_CODE_KEY);

        //打开消息详情
        Request2.builder(context, "eleme://message_center_detail_v3")
                .param(MSG_CATEGORY_ID_KEY, Integer.valueOf(msgCategoryId))
                .param(TITLE_KEY, title)
                .param(NUM_KEY, number)
                .param(TAB_CODE_KEY, tab_code)
                .dispatch();
    }
}

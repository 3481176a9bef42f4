package me.ele.message;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.detailv4.MessageCenterDetailV4Activity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias(value = "eleme://message_center_detail_v3")
@Route
@Params(value = { ":S{title}", ":S{num}", ":S{tab_code}", ":l{click_id}", ":l{msgCategory_id}" })
public class MessageCenterDetailV3Router implements Executor2 {

    private static final String TITLE_KEY = "title";
    private static final String NUM_KEY = "num";
    private static final String MSG_CATEGORY_ID_KEY = "msgCategory_id";
    private static final String CLICK_ID_KEY = "click_id";
    private static final String TAB_CODE_KEY = "tab_code";
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Same dispatch guard as in openDetail: a supported id sends the call through ipc$dispatch
        // instead of running the body.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39816")) {
            ipChange.ipc$dispatch("39816", new Object[]{this, request});
            return;
        }
        Context context = request.getContext();
        String title = request.getString("title");
        String num = request.getString("num");
        // A missing msgCategory_id falls back to 1.
        int msgCategoryId = request.getInt("msgCategory_id", 1);
        // Only the click id is passed on to the v4 detail page.
        openDetail(context, request, request.getInt("click_id", -1));
    }

    // clickId is -1 when the route carried no click_id, and it is put into the intent unchanged,
    // with no check.
    private void openDetail(Context context, RouteRequest request, int clickId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39825")) {
            // The int is boxed so it fits the Object[] argument array.
            ipChange.ipc$dispatch("39825", new Object[]{this, context, request, Integer.valueOf(clickId)});
            return;
        }
        Intent msgIntent = new Intent(context, MessageCenterDetailV4Activity.class);
        msgIntent.putExtra(MessageCenterDetailV4Activity.clickIdExtra, clickId);
        context.startActivity(msgIntent);
    }
}

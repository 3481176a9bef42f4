package me.ele.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.detailv4.MessageCenterDetailV4Activity;
import me.ele.message.detailv4.MessageCenterDetailsActivity;
import me.ele.message.util.MessageCenterAbTest;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router.RouteException;

@Route
@RouteAlias(value = "eleme://message_center_detail_v3")
@Params(value = {
        ":S{title}",
        ":S{num}",
        ":S{tab_code}",
        ":l{click_id}",
        ":l{msgCategory_id}",
})
public class MessageCenterDetailRouter implements Action3 {
    // When AndroidInstantRuntime reports support for a method's key, that method forwards its
    // arguments through this field and returns without running its own body.
    private static transient IpChange $ipChange;

    private static final String TITLE_KEY = "title";
    private static final String NUM_KEY = "num";
    private static final String MSG_CATEGORY_ID_KEY = "msgCategory_id";
    private static final String CLICK_ID_KEY = "click_id";
    private static final String TAB_CODE_KEY = "tab_code";

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32795")) {
            ipChange.ipc$dispatch("32795", new Object[]{this, request});
            return;
        }
        Context context = request.getContext();
        String title = request.getString(TITLE_KEY);
        String number = request.getString(NUM_KEY);
        // msgCategory_id falls back to 1 when absent.
        int msgCategoryId = request.getInt(MSG_CATEGORY_ID_KEY, 1);
        // An absent click_id yields -1, and that value is what the bare fallback intent carries.
        int clickId = request.getInt(CLICK_ID_KEY, -1);

        openDetail(context, request, clickId);
    }

    private void openDetail(Context context, Request2 request, int clickId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32798")) {
            ipChange.ipc$dispatch("32798", new Object[]{this, context, request, clickId});
            return;
        }
        if (MessageCenterAbTest.isEnabled()) {
            MessageCenterDetailsActivity.start(context,
                    request.getString(TAB_CODE_KEY));
        } else {
            if (request.getExtras() != null) {
                try {
                    Intent intent = request.toIntent(null);
                    // Converting the request keeps every routed parameter in the intent, and only
                    // the target component is swapped to the V4 activity.
                    intent.setComponent(new ComponentName(request.getContext(), MessageCenterDetailV4Activity.class));
                    Navigator.startIntent(request, intent);
                    return;
                } catch (RouteException e1) {
                    // After a RouteException, control falls through to the bare intent below, so
                    // the V4 screen still opens, but with only the click id.
                    e1.printStackTrace();
                }
            }
            Intent intent = new Intent(context, MessageCenterDetailV4Activity.class);
            intent.putExtra(MessageCenterDetailV4Activity.clickIdKey, clickId);
            context.startActivity(intent);
        }
    }
}

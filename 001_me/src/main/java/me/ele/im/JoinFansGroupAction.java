package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.core.setting.FetchIntoGroupLoader;
import me.ele.im.core.setting.charbuy.ChatBuyCallback;
import me.ele.im.util.ImAnswersReporter;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(
        names = {":S{shopid}", ":S{roleType}", ":S{industryType}", ":S{conversationType}", ":S{extra}",
                ":S{fromSource}"}
)
@RouteAlias(value = "eleme://imjoinfansgroup")
public class JoinFansGroupAction implements Action3 {
    private static transient IpChange $ipChange;
    private static final String CONVERSATION_TYPE_KEY = "conversationType";
    private static final String EXTRA_KEY = "extra";
    private static final String FROM_SOURCE_KEY = "fromSource";
    private static final String INDUSTRY_TYPE_KEY = "industryType";
    private static final String ROLE_TYPE_KEY = "roleType";
    private static final String SHOP_ID_KEY = "shopid";

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53702")) {
            ipChange.ipc$dispatch("53702", new Object[]{this, request});
            return;
        }
        final Context context = request.getContext();
        String shopId = request.getString(SHOP_ID_KEY);
        // Rejected before startTime is taken and before any reporting, so this case never reaches
        // ImAnswersReporter.
        if (TextUtils.isEmpty(shopId)) {
            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
            return;
        }
        String roleType = request.getString(ROLE_TYPE_KEY);
        // Same "30" fallback that CheckVipAction applies before forwarding here.
        if (TextUtils.isEmpty(roleType)) {
            roleType = "30";
        }
        final String industryType = request.getString(INDUSTRY_TYPE_KEY);
        final String conversationType = request.getString(CONVERSATION_TYPE_KEY);
        final String fromSource = request.getString(FROM_SOURCE_KEY);
        final String extra = request.getString(EXTRA_KEY);
        // Taken just before the loader call, so the reported duration covers the server round trip
        // and the handling in the callback.
        final long startTime = System.currentTimeMillis();
        new FetchIntoGroupLoader().loadData(context, industryType, conversationType, fromSource, extra, shopId, roleType, new ChatBuyCallback<FetchIntoGroupLoader.JoinGroupData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(int code, String failMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53783")) {
                    ipChange.ipc$dispatch("53783", new Object[]{this, Integer.valueOf(code), failMessage});
                    return;
                }
                // Same inclusive 2000 to 3000 rule as CheckVipAction; the report carries the
                // server's own code and message whichever toast is shown.
                if (code < 2000 || code > 3000) {
                    NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                } else {
                    NaiveToast.makeText(context, failMessage, 1500).show();
                }
                ImAnswersReporter.reportJoinFansGroup(0, System.currentTimeMillis() - startTime, fromSource, code + "", failMessage);
            }

            @Override
            public void onSuccess(FetchIntoGroupLoader.JoinGroupData t) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53791")) {
                    ipChange.ipc$dispatch("53791", new Object[]{this, t});
                } else if (t == null || TextUtils.isEmpty(t.cid)) {
                    NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                    ImAnswersReporter.reportJoinFansGroup(0, System.currentTimeMillis() - startTime, fromSource, "201", "cid is empty");
                } else {
                    // The session id is cid with "@eleme" appended, so cid abc becomes abc@eleme.
                    // fans_first_join is 1 when joinRequest is true, otherwise 0.
                    Request2.builder(context, "eleme://im").with("session_id", t.cid + "@eleme").with("from_source", fromSource).with("fans_first_join", Integer.valueOf(t.joinRequest ? 1 : 0)).with(JoinFansGroupAction.EXTRA_KEY, extra).go();
                    // Reported only after navigation has started, with code "200" and an empty
                    // message.
                    ImAnswersReporter.reportJoinFansGroup(1, System.currentTimeMillis() - startTime, fromSource, "200", "");
                }
            }
        });
    }
}

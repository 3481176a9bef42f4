/*
 * Joins the user to a shop's fans group through FetchIntoGroupLoader and, on success, opens the
 * chat page for the returned conversation id. execute validates the shop id, defaults the role
 * type, records a start time and starts the asynchronous load. Each callback outcome either toasts
 * or navigates, then reports the result to ImStatsReporter with the milliseconds elapsed since
 * that start time.
 */
package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import me.ele.im.core.setting.FetchIntoGroupLoader;
import me.ele.im.core.setting.charbuy.LoadCallback;
import me.ele.im.util.ImStatsReporter;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * join group, then navigate to im chat page
 */
@Route
@Params({
        ":S{shopid}",
        ":S{roleType}",
        ":S{industryType}",
        ":S{conversationType}",
        ":S{extra}",
        ":S{fromSource}"
})
@RouterAlias("eleme://imjoinfansgroup")
public class JoinFansGroupHandler implements Executor2 {
    // These keys mirror the @Params declaration and the names CheckVipGroupHandler forwards, so
    // changing one means changing all three.
    private static final String SHOP_ID_PARAM = "shopid";
    private static final String ROLE_TYPE_PARAM = "roleType";
    private static final String INDUSTRY_TYPE_PARAM = "industryType";
    private static final String CONVERSATION_TYPE_PARAM = "conversationType";
    private static final String FROM_SOURCE_PARAM = "fromSource";
    private static final String EXTRA_PARAM = "extra";


    @Override
    public void execute(RouteRequest request) throws Exception {
        Context context = request.getContext();
        String shopId = request.getString(SHOP_ID_PARAM);
        // An empty shop id stops here with a toast and no stats report, because no request was
        // made.
        if (TextUtils.isEmpty(shopId)) {
            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
            return;
        }
        String defaultRoleType = "30";
        String roleType = request.getString(ROLE_TYPE_PARAM);
        if (TextUtils.isEmpty(roleType)) {
            roleType = defaultRoleType;
        }
        String industryType = request.getString(INDUSTRY_TYPE_PARAM);
        String conversationType = request.getString(CONVERSATION_TYPE_PARAM);
        String fromSource = request.getString(FROM_SOURCE_PARAM);
        String extra = request.getString(EXTRA_PARAM);
        // 记录下系统时间
        long startTime = System.currentTimeMillis();

        FetchIntoGroupLoader loader = new FetchIntoGroupLoader();
        // The argument order differs from CheckVipGroupLoader's: shopId and roleType come last.
        // Swapping two of these strings would compile unnoticed.
        loader.loadData(context, industryType, conversationType, fromSource, extra, shopId, roleType, new LoadCallback<FetchIntoGroupLoader.JoinGroupData>() {
            @Override
            public void onFailure(int code, String msg) {
                // 如果有限制性的错误提示就显示服务端给的错误提示
                if (code >= 2000 && code <= 3000) {
                    NaiveToast.makeText(context, msg, 1500).show();
                } else {
                    NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                }
                // 上报
                ImStatsReporter.reportJoinFansGroup(0, System.currentTimeMillis() - startTime, fromSource, "" + code, msg);
            }

            @Override
            public void onSuccess(FetchIntoGroupLoader.JoinGroupData joinGroupData) {
                // A response without a cid cannot address a chat, so it counts as a failure and is
                // reported with the local code "201".
                if (joinGroupData == null || TextUtils.isEmpty(joinGroupData.cid)) {
                    NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                    ImStatsReporter.reportJoinFansGroup(0, System.currentTimeMillis() - startTime, fromSource, "201", "cid is empty");
                    return;
                }
                // session_id is the cid with "@eleme" appended, so cid "abc" becomes "abc@eleme".
                // fans_first_join is 1 when joinRequest is true and 0 otherwise.
                RouteRequest.newBuilder(context, "eleme://im")
                        .withParam("session_id", joinGroupData.cid + "@eleme")
                        .withParam("from_source", fromSource)
                        .withParam("fans_first_join", joinGroupData.joinRequest ? 1 : 0)
                        .withParam("extra", extra)
                        .start();
                // 上报
                ImStatsReporter.reportJoinFansGroup(1, System.currentTimeMillis() - startTime, fromSource, "200", "");
            }
        });

    }
}

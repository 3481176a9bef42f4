package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.core.setting.CheckVipGroupLoader;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * check vip status and join group if is vip
 */
@Route
@Params({
        ":S{checkvip}",
        ":S{shopid}",
        ":S{roleType}",
        ":S{industryType}",
        ":S{conversationType}",
        ":S{extra}",
        ":S{fromSource}"
})
@RouterAlias("eleme://imcheckvipgroup")
public class CheckVipGroupHandler implements Executor2 {
    // These keys must match the names declared in @Params. All of them except checkvip are
    // forwarded under the same names to the join route, which reads them with identical keys.
    private static final String VIP_CHECK_PARAM = "checkvip";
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
        // Without a shop id neither the check nor the join can run, so the user only sees the
        // generic failure toast.
        if (TextUtils.isEmpty(shopId)) {
            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
            return;
        }

        String defaultRoleType = "30";
        String requestedRoleType = request.getString(ROLE_TYPE_PARAM);
        // A missing or empty roleType falls back to "30": roleType "" yields "30", while roleType
        // "10" stays "10".
        String roleType = TextUtils.isEmpty(requestedRoleType) ? defaultRoleType : requestedRoleType;

        String industryType = request.getString(INDUSTRY_TYPE_PARAM);
        String conversationType = request.getString(CONVERSATION_TYPE_PARAM);
        String fromSource = request.getString(FROM_SOURCE_PARAM);
        String extra = request.getString(EXTRA_PARAM);

        String needCheckVip = request.getString(VIP_CHECK_PARAM);
        // When no check is needed, the join route starts at once and the loader is never created.
        if (!isVipCheckRequired(needCheckVip, conversationType)) {
            navigateToFansGroup(context, roleType, shopId, industryType, conversationType, fromSource, extra);
            return;
        }

        // The loader answers asynchronously, and the callback captures the locals above, so they
        // must stay unchanged after assignment.
        new CheckVipGroupLoader().loadData(context, shopId, fromSource, extra, industryType,
                new me.ele.im.core.setting.charbuy.LoadCallback<CheckVipGroupLoader.CheckVipGroupData>() {
                    @Override
                    public void onSuccess(CheckVipGroupLoader.CheckVipGroupData data) {
                        if (data == null) {
                            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                            return;
                        }
                        if (data.vipMember) {
                            navigateToFansGroup(context, roleType, shopId, industryType, conversationType, fromSource, extra);
                            return;
                        }


                        // A non-member is sent to the server-provided membership URL. With no URL
                        // there is nowhere to go, so only the failure toast appears.
                        if (TextUtils.isEmpty(data.jumpMemberUrl)) {
                            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                        } else {
                            SchemeDispatcher.dispatchUrl(context, data.jumpMemberUrl);
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // 如果有限制性的错误提示就显示服务端返回的错误提示
                        if (errorCode >= 2000 && errorCode <= 3000) {
                            NaiveToast.makeText(context, errorMessage, 1500).show();
                        } else {
                            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                        }
                    }
                });

    }


    private void navigateToFansGroup(Context context, String roleType, String shopId, String industryType,
                                     String conversationType, String fromSource, String extra) {
        if (TextUtils.isEmpty(shopId) || context == null) {
            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
            return;
        }
        // Hands off to JoinFansGroupHandler, which performs the join itself. The checkvip flag is
        // not forwarded, so the join step never repeats the check.
        RouteRequest.newBuilder(context, "eleme://imjoinfansgroup")
                .withParam(SHOP_ID_PARAM, shopId)
                .withParam(ROLE_TYPE_PARAM, roleType)
                .withParam(INDUSTRY_TYPE_PARAM, industryType)
                .withParam(CONVERSATION_TYPE_PARAM, conversationType)
                .withParam(FROM_SOURCE_PARAM, fromSource)
                .withParam(EXTRA_PARAM, extra)
                .start();
    }

    // An explicit checkvip of "1" or "0" decides the result. Otherwise the check runs only when
    // conversationType equals "vip", ignoring case: with checkvip absent, "VIP" gives true, and
    // "group" or empty gives false.
    private boolean isVipCheckRequired(String needCheckVip, String conversationType) {
        try {
            if ("1".equals(needCheckVip)) {
                return true;
            } else if ("0".equals(needCheckVip)) {
                return false;
            } else if (TextUtils.isEmpty(conversationType)) {
                return false;
            }
            return "vip".equalsIgnoreCase(conversationType);
        } catch (Exception e) {
            return true;
        }
    }


}

/*
 * Router action that takes a user into a shop's fan group chat, checking VIP membership first when
 * required. execute reads the route parameters and rejects an empty shop id with a toast. It then
 * uses the checkvip flag or the conversation type to decide whether a check is needed. Without a
 * check it goes straight to joinFansGroup. Otherwise the CheckVipGroupLoader callback joins the
 * group, opens a membership page, or shows a failure toast.
 */
package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.core.setting.CheckVipGroupLoader;
import me.ele.im.core.setting.charbuy.ChatBuyCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(
        value = {":S{checkvip}", ":S{shopid}", ":S{roleType}", ":S{industryType}", ":S{conversationType}",
                ":S{extra}", ":S{fromSource}"}
)
@RouteAlias(value = "eleme://imcheckvipgroup")
public class CheckVipAction implements Action3 {
    private static transient IpChange $ipChange;
    // These keys are read from the incoming request and reused as parameter names on the
    // imjoinfansgroup route, so changing one affects both sides.
    private static final String CHECK_VIP_KEY = "checkvip";
    private static final String CONVERSATION_TYPE_KEY = "conversationType";
    private static final String EXTRA_KEY = "extra";
    private static final String FROM_SOURCE_KEY = "fromSource";
    private static final String INDUSTRY_TYPE_KEY = "industryType";
    private static final String ROLE_TYPE_KEY = "roleType";
    private static final String SHOP_ID_KEY = "shopid";

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53902")) {
            ipChange.ipc$dispatch("53902", new Object[]{this, request});
            return;
        }
        final Context context = request.getContext();
        final String shopId = request.getString(SHOP_ID_KEY);
        // The shop id is the only required parameter; if it is missing or empty, the generic
        // failure toast appears and nothing else happens.
        if (TextUtils.isEmpty(shopId)) {
            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
            return;
        }
        String roleTypeParam = request.getString(ROLE_TYPE_KEY);
        // A missing or empty roleType becomes "30"; the other optional parameters pass through as
        // read and may be null.
        final String roleType = TextUtils.isEmpty(roleTypeParam) ? "30" : roleTypeParam;
        final String industryType = request.getString(INDUSTRY_TYPE_KEY);
        final String conversationType = request.getString(CONVERSATION_TYPE_KEY);
        final String fromSource = request.getString(FROM_SOURCE_KEY);
        final String extra = request.getString(EXTRA_KEY);
        // Example: with checkvip absent and conversationType "fans", isVipByFlag returns false, so
        // the loader is skipped and the user joins directly.
        if (!isVipByFlag(request.getString(CHECK_VIP_KEY), conversationType)) {
            joinFansGroup(context, roleType, shopId, industryType, conversationType, fromSource, extra);
            return;
        }
        // The loader gets shop, source, extra and industry type; roleType and conversationType are
        // used only if the callback later joins.
        new CheckVipGroupLoader().loadData(context, shopId, fromSource, extra, industryType,
                new ChatBuyCallback<CheckVipGroupLoader.CheckVipGroupData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(CheckVipGroupLoader.CheckVipGroupData groupData) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54691")) {
                    ipChange.ipc$dispatch("54691", new Object[]{this, groupData});
                } else if (groupData == null) {
                    NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                } else if (groupData.vipMember) {
                    CheckVipAction.this.joinFansGroup(context, roleType, shopId, industryType, conversationType, fromSource, extra);
                } else if (TextUtils.isEmpty(groupData.jumpMemberUrl)) {
                    NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                } else {
                    SchemeDispatcher.dispatch(context, groupData.jumpMemberUrl);
                }
            }

            @Override
            public void onFailure(int code, String failMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54679")) {
                    ipChange.ipc$dispatch("54679", new Object[]{this, Integer.valueOf(code), failMessage});
                } else if (code < 2000 || code > 3000) {
                    NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
                } else {
                    NaiveToast.makeText(context, failMessage, 1500).show();
                }
            }
        });
    }

    private void joinFansGroup(Context context, String roleType, String shopId, String industryType, String conversationType, String fromSource, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53910")) {
            ipChange.ipc$dispatch("53910", new Object[]{this, context, roleType, shopId, industryType, conversationType, fromSource, extra});
        } else if (TextUtils.isEmpty(shopId) || context == null) {
            NaiveToast.makeText(context, "进群失败，稍后重试", 1500).show();
        } else {
            // Six parameters are forwarded to the join route; checkvip is not among them.
            Request2.builder(context, "eleme://imjoinfansgroup").param(SHOP_ID_KEY, shopId).param(ROLE_TYPE_KEY, roleType).param(INDUSTRY_TYPE_KEY, industryType).param(CONVERSATION_TYPE_KEY, conversationType).param(FROM_SOURCE_KEY, fromSource).param(EXTRA_KEY, extra).dispatch();
        }
    }

    private boolean isVipByFlag(String checkVip, String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53925")) {
            return ((Boolean) ipChange.ipc$dispatch("53925", new Object[]{this, checkVip, type})).booleanValue();
        }
        try {
            // An explicit flag wins: "1" means check and "0" means skip. Any other value falls
            // back to the conversation type, where only "vip" in any case means check. For
            // example, checkvip null with type "VIP" returns true.
            if ("1".equals(checkVip)) {
                return true;
            }
            if ("0".equals(checkVip)) {
                return false;
            }
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            return "vip".equalsIgnoreCase(type);
        } catch (Exception e) {
            return true;
        }
    }
}

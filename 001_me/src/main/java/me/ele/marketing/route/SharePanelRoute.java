/*
 * Handles the sns_share route by turning each recognised channel parameter into a TrackedShareItem
 * and showing the items in a ShareBottomSheetDialog. Each item takes a label string, the
 * parameter's value, an icon, a numeric id and the request itself. The route stops without showing
 * anything when the context gives no Activity or when no channel parameter produced an item. The
 * title and icon parameters declared in @Params go to the sheet itself, not to any item.
 */
package me.ele.marketing.route;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.web.ShareBottomSheetDialog;
import me.ele.component.web.ShareItem;
import me.ele.component.web.TrackedShareItem;
import me.ele.marketing.util.MarketingLog;
import me.ele.marketing.util.ThirdPartyShareConfig;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(value = {":S{title}", ":S{icon}"})
@RouterAlias(value = "eleme://sns_share")
public class SharePanelRoute implements Executor2 {
    private static transient IpChange $ipChange;

    private static final String TAG = "SharePanelRoute";
    // Constant true, so execute always logs the request.
    private static final boolean LOG_ENABLED = true;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42762")) {
            change.ipc$dispatch("42762", new Object[]{this, request});
            return;
        }

        if (LOG_ENABLED) {
            log("---[execute]---------------------------------------------------------------------------");
            log("---[execute]---scheme---" + request);
        }
        // The string resources and the dialog need an Activity, so a context that does not resolve
        // to one ends the route silently.
        Activity activity = ViewUtils5.getActivity(request.getContext());
        if (activity == null) {
            return;
        }

        List<ShareItem> shareItems = new ArrayList<>();

        // weapp and weixin_session share the same label, icon and id 447; when both are present
        // only weapp's value is used, because the else-if skips weixin_session.
        if (request.hasParam("weapp")) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_weixin_session), request.getString("weapp"),
                    R.drawable.share_icon_wechat, 447, request));
        } else if (request.hasParam("weixin_session")) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_weixin_session), request.getString("weixin_session"),
                    R.drawable.share_icon_wechat, 447, request));
        }

        // The remaining channels are independent checks, so items always appear in this code
        // order, whatever the parameter order in the request.
        if (request.hasParam("weixin_timeline")) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_weixin_timeline), request.getString("weixin_timeline"),
                    R.drawable.share_icon_pengyouquan, 448, request));
        }

        if (request.hasParam("weibo")) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_weibo), request.getString("weibo"),
                    R.drawable.share_icon_weibo, 449, request));
        }
        if (request.hasParam("qq_session")) {
            // This flag is set only when a qq_session parameter is present, and before the QQ item
            // is added; without that parameter the Tencent SDK is not touched here.
            Tencent.setIsPermissionGranted(true);
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_qq), request.getString("qq_session"), R.drawable.share_icon_qq, 1518, request));
        }
        if (request.hasParam("qzone_session")) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_qzone), request.getString("qzone_session"), R.drawable.share_icon_qzone, 1519, request));
        }
        if (request.hasParam("dingding")) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_dingding), request.getString("dingding"), R.drawable.share_icon_ding, 106161, request));
        }
        if (request.hasParam("clipboard")) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_copy_to_clipboard), request.getString("clipboard"), R.drawable.copy_link, 1863, request));
        }
        // Alipay needs both the param and isSupportAlipayShare. Without either, the channel is left
        // out with no message.
        if (request.hasParam("alipay_session") && ThirdPartyShareConfig.isSupportAlipayShare()) {
            shareItems.add(new TrackedShareItem(activity.getString(R.string.mk_sns_select_alipay_session), request.getString("alipay_session"), R.drawable.share_icon_alipay, 106162, request));
        }
        // Returning here avoids opening an empty share sheet when no channel parameter matched.
        if (shareItems.isEmpty()) {
            return;
        }

        ShareBottomSheetDialog shareBottomSheetDialog = new ShareBottomSheetDialog(activity);
        // title and icon are read without hasParam checks; @Params declares both as string
        // parameters of this route.
        shareBottomSheetDialog.setShareTitle(request.getString("title"));
        shareBottomSheetDialog.setShareUrl(request.getString("icon"));
        shareBottomSheetDialog.setShareActions(shareItems);
        DialogDisplayer.showDialog(shareBottomSheetDialog);
    }

    // Static helper that sends each message to MarketingLog under this route's TAG.
    private static void log(@NonNull String msgformat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42775")) {
            change.ipc$dispatch("42775", new Object[]{msgformat});
            return;
        }

        MarketingLog.info(TAG, msgformat);
    }

}

/*
 * Builds a share bottom sheet from the route's parameters. Each channel parameter present adds one
 * ShareItem with a label, the parameter's value, an icon, a numeric id and the router, in a fixed
 * order. The sheet, titled and iconed from the title and icon parameters, is shown only when at
 * least one item was added. If no Activity is behind the context, the route does nothing.
 */
package me.ele.marketing.route;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import me.ele.ActivityUtils;
import me.ele.DialogUtils;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;
import me.ele.component.web.ShareBottomSheetDialog;
import me.ele.component.web.ShareItem;
import me.ele.marketing.R;

@Params(value = {
        ":S{title}",
        ":S{icon}",
})
@Route(path = "eleme://sns_share")
public class SnsShareRouter implements RouteHandler {
    @Override
    public void route(UrlRouter urlRouter) throws Exception {
        final Activity activity = ActivityUtils.getActivity(urlRouter.getContext());
        if (activity == null) {
            return;
        }

        List<ShareItem> items = new ArrayList<>();
        // weapp and weixin_session share one slot, and weapp wins. For example, weapp=a with
        // weixin_session=b yields a single item whose value is a, with the same label, icon and id
        // 447 either way.
        if (urlRouter.hasParam("weapp")) {
            // add weixin mini program
            items.add(new ShareItem(activity.getString(R.string.mk_sns_select_weixin_session), urlRouter.getString("weapp"),
                    R.drawable.share_icon_wechat, 447, urlRouter));
        } else if (urlRouter.hasParam("weixin_session")) {
            // 微信好友
            items.add(new ShareItem(activity.getString(R.string.mk_sns_select_weixin_session), urlRouter.getString("weixin_session"),
                    R.drawable.share_icon_wechat, 447, urlRouter));
        }

        // Every channel from here on is independent, so any combination adds that many items in
        // this order.
        if (urlRouter.hasParam("weixin_timeline")) {
            //微信朋友圈
            items.add(new ShareItem(activity.getString(R.string.mk_sns_select_weixin_timeline), urlRouter.getString("weixin_timeline"),
                    R.drawable.share_icon_pengyouquan, 448, urlRouter));
        }

        if (urlRouter.hasParam("weibo")) {
            // 微博
            items.add(new ShareItem(activity.getString(R.string.mk_sns_select_weibo), urlRouter.getString("weibo"),
                    R.drawable.share_icon_weibo, 449, urlRouter));
        }

        if (urlRouter.hasParam("qq_session")) {
            //QQ好友
            items.add(new ShareItem(activity.getString(R.string.mk_sns_select_qq), urlRouter.getString("qq_session"),
                    R.drawable.share_icon_qq, 1518, urlRouter));
        }

        if (urlRouter.hasParam("qzone_session")) {
            // QQ空间
            items.add(new ShareItem(activity.getString(R.string.mk_sns_select_qzone), urlRouter.getString("qzone_session"),
                    R.drawable.share_icon_qzone, 1519, urlRouter));
        }

        if (urlRouter.hasParam("clipboard")) {
            // 复制 URL
            items.add(new ShareItem(activity.getString(R.string.mk_sns_select_copy_to_clipboard), urlRouter.getString("clipboard"),
                    R.drawable.copy_link, 1863, urlRouter));
        }

        // With no recognised channel parameter, for example only title and icon, no sheet appears
        // and no message is given.
        if (!items.isEmpty()) {
            ShareBottomSheetDialog dialog = new ShareBottomSheetDialog(activity);
            dialog.setTitle(urlRouter.getString("title"));
            dialog.setIcon(urlRouter.getString("icon"));
            dialog.setItems(items);
            DialogUtils.show(dialog);
        }
    }
}

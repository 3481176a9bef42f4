/*
 * Routes a tap on a message avatar: rider avatars open the riderUrl from extra through the web
 * route, restaurant avatars dispatch the shopScheme from extra, and every other case does nothing.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;

import me.ele.base.utils.StringUtils2;
import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.model.Message;
import me.ele.router.RouteRequest;

public class AvatarClickCallback implements EIMAvatarCallback {
    @Override
    public void onClick(Context context, Message message, Bundle extra) {
        if (message == null) {
            return;
        }
        if (extra == null) {
            return;
        }
        MemberInfo.RoleType roleType = message.getMemberInfo().roleType;
        String shopScheme = extra.getString("shopScheme");
        String riderUrl = extra.getString("riderUrl");
        // Each branch also needs its value to be non-empty; a rider without riderUrl falls through
        // and, not being a restaurant, opens nothing.
        if (roleType == MemberInfo.RoleType.KNIGHT &&
                StringUtils2.isNotEmpty(riderUrl)) {
            RouteRequest.newBuilder(context, "eleme://web")
                    .putParam("url", riderUrl)
                    .dispatch();
        } else if (roleType == MemberInfo.RoleType.RESTAURANT &&
                StringUtils2.isNotEmpty(shopScheme)) {
            RouteRequest.newBuilder(context, shopScheme).dispatch();
        }

    }
}

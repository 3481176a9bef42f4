/*
 * Routes a tap on a chat member's avatar to a page picked by the member's role. The role comes
 * from the message's member info, and the target strings come from the bundle; a null message or a
 * null bundle ends the call early.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;

import me.ele.base.utils.StringUtils2;
import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.model.Message;
import me.ele.router.Request2;

public class MemberAvatarCallback implements EIMAvatarCallback {
    @Override
    public void onClick(Context context, Message message, Bundle bundle) {
        if (message == null) return;
        if (bundle == null) return;

        MemberInfo.RoleType roleType = message.getMemberInfo().roleType;


        String shopScheme = bundle.getString("shopScheme");
        String riderUrl = bundle.getString("riderUrl");
        if (roleType == MemberInfo.RoleType.KNIGHT && StringUtils2.isNotEmpty(riderUrl)) {
            Request2.builder(context, "shopapp://web")
                    .putParam("url", riderUrl)
                    .open();
        } else if (roleType == MemberInfo.RoleType.RESTAURANT && StringUtils2.isNotEmpty(shopScheme)) {
            Request2.builder(context, shopScheme).open();
        }

    }
}

/*
 * Opens the brand account settings screen when the navigation control is clicked. It reads the
 * session id, shop id and chat type from the custom-data bundle carried in the launching
 * activity's intent.
 */
package me.ele.im.brand;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import me.ele.im.uikit.EIMNavigationCallback;

public class BrandNavigationCallBack implements EIMNavigationCallback {

    @Override
    public void onNavigationClick(Context context, Activity activity) {
        if (activity != null && !activity.isFinishing() && activity.getIntent() != null) {
            Bundle bundle = activity.getIntent().getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
            // Without the custom-data bundle there are no ids to pass on, so the click does
            // nothing.
            if (bundle == null) {
                return;
            }
            String conversationId = bundle.getString("sessionId");
            String shopId = bundle.getString("shopId");
            String chatType = bundle.getString("chat_type");
            IMBrandAccountSettingActivity.start(activity, conversationId, shopId, chatType);
        }
    }
}

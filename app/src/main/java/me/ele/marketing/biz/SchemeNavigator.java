package me.ele.marketing.biz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import me.ele.marketing.biz.api.model.PopupData;
import me.ele.marketing.ui.TaobaoVipDialog;
import me.ele.pops2.PopManager;

/**
 * Opens a popup's scheme inside this app, and shows the popups that pops2 reports as displayed.
 */
public class SchemeNavigator {

    private final Context context;
    private final String scheme;

    private SchemeNavigator(Context context, String scheme) {
        this.context = context;
        this.scheme = scheme;
    }

    public static SchemeNavigator open(Context context, String scheme) {
        return new SchemeNavigator(context, scheme);
    }

    /**
     * A Taobao VIP popup shows its card over the top activity; any other popup opens its scheme.
     * Without an activity on top nothing is shown.
     */
    public static void openPopup(PopupData data) {
        Activity activity = PopManager.getTopActivity();
        if (activity == null) {
            return;
        }
        if (data.getTaobaoVipExtra() != null) {
            new TaobaoVipDialog(activity, data).show();
        } else {
            open(activity, data.getScheme()).go();
        }
    }

    /**
     * An empty scheme, or one that no page of this app answers, opens nothing.
     */
    public void go() {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing in this app handles the scheme.
        }
    }
}

/*
 * Opens the system dialer with a phone number filled in through an ACTION_DIAL intent, which shows
 * the number without placing the call. For a list, a single number is dialed directly. Several
 * numbers are first shown in a chooser dialog, and the picked one goes to the single-number dial.
 */
package me.ele.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;

public class PhoneUtils {

    private PhoneUtils() {
    }

    public static void dial(final Context context, final List<String> phones) {
        // Returns without dialing when CollectionUtils2 reports the list empty.
        if (CollectionUtils2.isEmpty(phones)) return;

        // 多个号码时弹出选择框
        if (CollectionUtils2.sizeOf(phones) > 1) {
            new StableAlertDialogBuilder(context).setTitleRes(R.string.please_choose)
                    .setItemsWithCallback(phones.toArray(new String[phones.size()]),
                            new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int
                                        which, CharSequence text) {
                                    // which is the tapped row's index, and it matches phones
                                    // because the dialog items were built from the same list.
                                    dial(context, phones.get(which));
                                }
                            }).buildAndShow();
        } else {
            dial(context, phones.get(0));
        }
    }

    public static void dialCustomerService(Context context) {
        dial(context, "5550100");
    }

    public static void dial(Context context, String phone) {
        try {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // FLAG_ACTIVITY_NEW_TASK lets the dialer start from a non-Activity context, such as
            // the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app handling ACTION_DIAL, are only printed, so the call then
            // has no effect.
            e.printStackTrace();
        }
    }
}

/*
 * Opens the system dialer prefilled with a number; when several numbers are given, a chooser
 * dialog lists them first and dials the selected one. ACTION_DIAL only shows the number in the
 * dialer, so the user still places the call.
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

public class PhoneDialer {

    private PhoneDialer() {
    }

    /**
     * 打电话，如果超过一个，会显示选择器
     */
    public static void showDialChooser(final Context context, final List<String> phoneNumbers) {
        // When the helper reports the list empty, no dialog or dialer is shown.
        if (CollectionUtils2.isCollectionEmpty(phoneNumbers)) {
            return;
        }

        if (CollectionUtils2.collectionSize(phoneNumbers) > 1) {
            new StableAlertDialogBuilder(context)
                    .setTitleRes(R.string.please_choose)
                    .setItemsWithCallback(phoneNumbers.toArray(new String[phoneNumbers.size()]), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            dial(context, phoneNumbers.get(which));
                        }
                    }).buildAndShow();
        } else {
            dial(context, phoneNumbers.get(0));
        }
    }

    public static void dialCustomerService(Context context) {
        dial(context, "12345678");
    }

    public static void dial(Context context, final String phoneNumber) {
        try {
            Uri mobileUri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, mobileUri);
            // NEW_TASK is needed because the Context may not be an Activity, and starting an
            // activity from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

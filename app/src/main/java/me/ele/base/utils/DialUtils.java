/*
 * Opens the phone dialer for a number, either directly or after the user picks one from a list
 * dialog when several numbers are given. Every path ends in dial, which builds a tel: URI and
 * starts an ACTION_DIAL activity, so the user still confirms the call.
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

public class DialUtils {

    private DialUtils() {
    }

    public static void showDialChooser(final Context context, final List<String> numbers) {
        // Returning early here means numbers.get(0) below is only reached when the list has at
        // least one entry.
        if (CollectionUtils2.isEmpty(numbers)) {
            return;
        }
        if (CollectionUtils2.size(numbers) > 1) {
            new StableAlertDialogBuilder(context)
                    .setTitleRes(R.string.please_choose)
                    .setItemsWithCallback(numbers.toArray(new String[numbers.size()]), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // The position indexes the same list that filled the items array, so
                            // the tapped label and the dialed number match.
                            dial(context, numbers.get(position));
                        }
                    })
                    .buildAndShow();
        } else {
            // With exactly one number, the chooser dialog is skipped.
            dial(context, numbers.get(0));
        }
    }

    public static void dialHotline(Context context) {
        dial(context, "5550100");
    }

    public static void dial(Context context, String number) {
        try {
            Uri phone = Uri.parse("tel:" + number);
            Intent intent = new Intent(Intent.ACTION_DIAL, phone);
            // NEW_TASK lets a non-Activity context start the dialer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

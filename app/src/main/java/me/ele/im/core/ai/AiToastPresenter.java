/*
 * Implements the EIMAiToastShow callback by showing the given message as a NaiveToast, and does
 * nothing when the message is null or empty.
 */
package me.ele.im.core.ai;

import android.content.Context;
import android.text.TextUtils;

import me.ele.im.base.ai.EIMAiToastShow;
import me.ele.naivetoast.NaiveToast;

public class AiToastPresenter implements EIMAiToastShow {
    @Override
    public void show(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            NaiveToast.makeText(context, message, 1500).show();
        }
    }
}

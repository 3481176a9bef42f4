/*
 * Shows a toast centred on screen, built from a custom layout whose text is a string resource
 * followed by a message from the caller. Before its own body runs, each static method asks
 * AndroidInstantRuntime whether the shared static $ipChange field handles its key, and if so hands
 * its arguments to that handler.
 */
package me.ele.booking.ui.checkout.note;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.naivetoast.NaiveToast;

public class TablewareToastHelper {
    private static transient IpChange $ipChange;

    private static void showTablewareToastWithPrefix(Context context, @StringRes int prefix, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13123")) {
            change.ipc$dispatch("13123", new Object[]{context, prefix, message});
            return;
        }
        NaiveToast naiveToast = new NaiveToast(context);

        View toastView = LayoutInflater.from(context).inflate(R.layout.bk_tableware_green_plan_toast, null);

        // The prefix and the message are joined with no separator, so a prefix of "Note:" and a
        // message of "ok" show as "Note:ok".
        String text = ResourceUtil.getString(prefix) + message;
        ((TextView) toastView.findViewById(R.id.text)).setText(text);

        naiveToast.setView(toastView);
        naiveToast.setDuration(1500);
        naiveToast.setGravity(Gravity.CENTER, 0, 0);
        // enqueue is called last, so the view, duration and gravity are already set when the toast
        // is queued.
        naiveToast.enqueue();
    }

    public static void showTablewareToast(Context context, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13119")) {
            change.ipc$dispatch("13119", new Object[]{context, message});
        }
        // does nothing unless a patch handles it
    }
}

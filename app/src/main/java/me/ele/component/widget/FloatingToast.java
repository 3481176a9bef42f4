/*
 * Builds a centered NaiveToast from the floating_toast layout. Callers chain setIcon, setMessage
 * or setMessageRes and setDuration on the same instance, then call show.
 */
package me.ele.component.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;

public class FloatingToast {

    private final TextView contentView;

    private final NaiveToast toast;

    public FloatingToast(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.floating_toast, null);
        contentView = (TextView) view.findViewById(R.id.content);

        // The toast gets the application context, while the view is inflated with the context
        // passed in.
        toast = new NaiveToast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(1500);
    }

    public FloatingToast setIcon(@DrawableRes int resId) {
        // The icon is drawn above the text; 0 for the other sides means no drawable there.
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        return this;
    }

    public FloatingToast setMessage(String text) {
        contentView.setText(text);
        return this;
    }

    public FloatingToast setMessageRes(@StringRes int textRes) {
        contentView.setText(textRes);
        return this;
    }

    public FloatingToast setDuration(int duration) {
        toast.setDuration(duration);
        return this;
    }

    public void show() {
        toast.show();
    }
}

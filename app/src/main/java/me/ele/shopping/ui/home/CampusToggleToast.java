/*
 * Builds a centered NaiveToast from the campus loading layout with its animation hidden, so only a
 * text message shows, and lets callers set that text by chaining.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.ui.home.toolbar.HomeLottieView;

public class CampusToggleToast {
    private TextView messageView;

    private HomeLottieView lottieView;

    private final NaiveToast toast;

    public CampusToggleToast(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_dialog_home_campus_loading, null);
        messageView = (TextView) view.findViewById(R.id.tv_msg);
        lottieView = (HomeLottieView) view.findViewById(R.id.view_lottie);
        // GONE rather than INVISIBLE, so the hidden animation takes no space and the message fills
        // the toast alone.
        lottieView.setVisibility(View.GONE);
        toast = new NaiveToast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(1500);
    }

    /**
     * A null message keeps the current text, and returning this lets the call chain into the next
     * one.
     */
    public CampusToggleToast setMessage(String message){
        if (message != null) {
            messageView.setText(message);
        }
        return this;
    }

    public void show() {
        toast.cancel();
    }

}

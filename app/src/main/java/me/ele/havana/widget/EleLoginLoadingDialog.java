/*
 * Shows a loading dialog on a transparent background that cannot be cancelled, with an optional
 * title line. The constructor inflates the layout once. setMessage only stores the text, and show
 * applies it, hiding the title when the text is null or empty. dismiss clears both the title view
 * and the stored message, so a later show without a new setMessage displays no title. Each method
 * first hands off to the patch hook when the runtime reports a patch for it.
 */
package me.ele.havana.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class EleLoginLoadingDialog extends Dialog {
    // Hot-patch hook; set by the instant runtime when a patch replaces methods of this class
    private static transient IpChange $ipChange;

    private TextView titleText;
    private String message;

    public EleLoginLoadingDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // When a patch is reported for this method, the patch runs in place of the whole setup
        // below.
        if (AndroidInstantRuntime.support($ipChange, "68020")) {
            $ipChange.ipc$dispatch("68020", new Object[]{this, context});
        } else {
            View rootView = LayoutInflater
                .from(context)
                .inflate(R.layout.login_loading_view_layout, null);

            // Only the title view is kept, and show and dismiss both use it, so it must be found
            // here before either runs.
            titleText = rootView.findViewById(R.id.login_progress_title_text_view);

            Window window = getWindow();
            if (window != null) {
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            // The back key and outside touches do not close the dialog, so the caller must call
            // dismiss.
            setCancelable(false);
            setContentView(rootView);
        }
    }

    public void setMessage(String message) {
        if (AndroidInstantRuntime.support($ipChange, "68027")) {
            $ipChange.ipc$dispatch("68027", new Object[]{this, message});

        } else {
            // The text is only stored and is applied on the next show, so calling this while the
            // dialog is showing does not change the visible title.
            this.message = message;
        }

    }

    @Override
    @UiThread
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "68039")) {
            $ipChange.ipc$dispatch("68039", new Object[]{this});
        } else {

            // Null and empty text both hide the title instead of showing an empty line.
            if (TextUtils.isEmpty(message)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(message);
            }
            super.show();
        }
    }

    @Override
    @UiThread
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "68014")) {
            $ipChange.ipc$dispatch("68014", new Object[]{this});
        } else {
            // Resetting here means the next show starts with no title unless setMessage is called
            // again.
            titleText.setText("");
            titleText.setVisibility(View.GONE);
            message = "";
            // The isShowing check skips dismissing a hidden dialog, and any exception from
            // super.dismiss is dropped, so this method never throws.
            try {
                if (isShowing()) {

                    super.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }
}

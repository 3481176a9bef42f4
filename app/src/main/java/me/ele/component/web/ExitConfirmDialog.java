/*
 * Shows a confirmation dialog whose title, message and button labels come from an
 * ExitDialogConfig, and routes taps on its yes, no and close views to matching actions. The
 * constructor inflates the custom layout, binds the views and registers this object as their
 * single click listener, and show() then displays the dialog. Yes either opens the configured
 * scheme or finishes the activity, while no opens its scheme only when one is set. Both dismiss
 * the dialog and log a tracking event with the tapped label and the message. Close only dismisses
 * and logs nothing.
 */
package me.ele.component.web;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;

public class ExitConfirmDialog implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Event id sent with every tracking call made by trackEvent.
     */
    public static final int EDIT_DIALOG_SHOW_ID = 3931;
    private Activity activity;
    private ImageView closeButton;
    private ExitDialogConfig config;
    private MaterialDialog dialog;
    private TextView messageView;
    private TextView noButton;
    private TextView titleView;
    private TextView yesButton;

    public ExitConfirmDialog(Activity activity, ExitDialogConfig config) {
        this.activity = activity;
        this.config = config;
        // Child views are looked up by id right after inflation, so the layout must contain title,
        // message, yesText, noText and close_button; a missing one leaves its field null and the
        // next call on it throws.
        this.dialog = new StableAlertDialogBuilder(activity).setCustomViewRes(R.layout.dialog_web_exit_confirm, false).build();
        View view = this.dialog.getCustomView();
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.messageView = (TextView) view.findViewById(R.id.message);
        this.yesButton = (TextView) view.findViewById(R.id.yesText);
        this.yesButton.setOnClickListener(this);
        this.noButton = (TextView) view.findViewById(R.id.noText);
        this.noButton.setOnClickListener(this);
        this.closeButton = (ImageView) view.findViewById(R.id.close_button);
        this.closeButton.setOnClickListener(this);
        this.titleView.setText(config.getTitle());
        this.messageView.setText(config.getContent());
        this.yesButton.setText(config.getYesText());
        this.noButton.setText(config.getNoText());
    }

    public void onYes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67069")) {
            ipChange.ipc$dispatch("67069", new Object[]{this});
            return;
        }
        // An empty yes scheme means yes simply finishes the current activity; otherwise the scheme
        // is dispatched and the activity is not finished here.
        if (StringUtils2.isEmpty(this.config.getYesScheme())) {
            this.activity.finish();
        } else {
            SchemeDispatcher.dispatchUrl(this.activity, this.config.getYesScheme());
        }
        // Dismissal follows the navigation step, and the tracking event records the yes label
        // together with the dialog content.
        DialogDisplayer.dismissDialog(this.dialog);
        trackEvent(this.config.getYesText(), this.config.getContent());
    }

    public void onNo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67064")) {
            ipChange.ipc$dispatch("67064", new Object[]{this});
            return;
        }
        // Unlike yes, no has no fallback: with an empty scheme it only dismisses the dialog and
        // tracks the tap.
        if (StringUtils2.isNotEmpty(this.config.getNoScheme())) {
            SchemeDispatcher.dispatchUrl(this.activity, this.config.getNoScheme());
        }
        DialogDisplayer.dismissDialog(this.dialog);
        trackEvent(this.config.getNoText(), this.config.getContent());
    }

    public void onClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67058")) {
            ipChange.ipc$dispatch("67058", new Object[]{this});
            return;
        }
        // Closing neither navigates nor tracks, which is the only difference from a no tap with an
        // empty scheme.
        DialogDisplayer.dismissDialog(this.dialog);
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67076")) {
            ipChange.ipc$dispatch("67076", new Object[]{this});
            return;
        }
        DialogDisplayer.showDialog(this.dialog);
    }

    private void trackEvent(String text, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67080")) {
            ipChange.ipc$dispatch("67080", new Object[]{this, text, message});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("text", text);
        params.put("message", message);
        // The activity's class identifies the page, and params carries the tapped label under text
        // and the dialog content under message.
        EventTracker2.trackClassEventWithParams(this.activity.getClass(), EDIT_DIALOG_SHOW_ID, null, params);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67053")) {
            ipChange.ipc$dispatch("67053", new Object[]{this, v});
            return;
        }
        // One listener serves all three views, so they are told apart by id; a click from any
        // other view does nothing.
        if (R.id.yesText == v.getId()) {
            onYes();
        } else if (R.id.noText == v.getId()) {
            onNo();
        } else if (R.id.close_button == v.getId()) {
            onClose();
        }
    }
}

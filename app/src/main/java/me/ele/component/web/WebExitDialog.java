/*
 * Confirmation dialog shown before leaving a web page, with its title, message, button texts and
 * target schemes all taken from an ExitDialogConfig. The constructor inflates the custom layout,
 * fills in the texts and routes all three buttons to onClick, which dispatches by view id.
 * Confirming either finishes the activity or opens the configured scheme. Declining opens its
 * scheme only if one is set. Both dismiss the dialog and send an analytics event, while the close
 * button only dismisses.
 */
package me.ele.component.web;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;

public class WebExitDialog implements View.OnClickListener {

	/**
	 * Passed as the event id on every analytics event that track() sends.
	 */
	public static final int EXIT_REQUEST_CODE = 0xf5b;

	private Activity activity;
	private MaterialDialog dialog;
	private ExitDialogConfig config;
	private TextView titleView;
	private TextView messageView;
	private TextView yesView;
	private TextView noView;
	private ImageView closeView;

	public WebExitDialog(Activity activity, ExitDialogConfig exitDialogConfig) {
		this.activity = activity;
		this.config = exitDialogConfig;
		// The false argument is passed with the custom layout resource to the dialog builder. The
		// views below are looked up inside this custom view, not the activity.
		this.dialog = new StableAlertDialogBuilder(this.activity).setCustomViewRes(R.layout.dialog_web_exit_confirm, false).build();
		View view = this.dialog.getCustomView();
		titleView = (TextView) view.findViewById(R.id.title);
		messageView = (TextView) view.findViewById(R.id.message);
		yesView = (TextView) view.findViewById(R.id.yesText);
		yesView.setOnClickListener(this);
		noView = (TextView) view.findViewById(R.id.noText);
		noView.setOnClickListener(this);
		closeView = (ImageView) view.findViewById(R.id.close_button);
		closeView.setOnClickListener(this);
		titleView.setText(exitDialogConfig.getTitle());
		messageView.setText(exitDialogConfig.getContent());
		yesView.setText(exitDialogConfig.getYesText());
		noView.setText(exitDialogConfig.getNoText());
	}


	@Override
	public void onClick(View v) {
		if (R.id.yesText == v.getId()) {
			onYes();
		} else if (R.id.noText == v.getId()) {
			onNo();
		} else if (R.id.close_button == v.getId()) {
			onClose();
		}
	}

	public void onYes() {
		// An empty yes-scheme means confirming simply closes the page by finishing the activity.
		// Otherwise the activity stays and the scheme is dispatched instead.
		if (StringUtils2.isEmpty(config.getYesScheme())) {
			activity.finish();
		} else {
			SchemeDispatcher.dispatchUrl(activity, config.getYesScheme());
		}
		DialogDisplayer.dismissDialog(this.dialog);
		track(config.getYesText(), config.getContent());
	}

	public void onNo() {
		// With no no-scheme, declining only dismisses the dialog and leaves the page open.
		if (StringUtils2.isNotEmpty(config.getNoScheme())) {
			SchemeDispatcher.dispatchUrl(activity, config.getNoScheme());
		}
		DialogDisplayer.dismissDialog(this.dialog);
		track(config.getNoText(), config.getContent());
	}

	/**
	 * Unlike onYes and onNo, closing sends no analytics event.
	 */
	public void onClose() {
		DialogDisplayer.dismissDialog(this.dialog);
	}

	public void show() {
		DialogDisplayer.showDialog(this.dialog);
	}

	private void track(String text, String msg) {
		// The event records the clicked button's label and the dialog message. The caller passes
		// these from the config.
		Map<String, Object> params = new HashMap<>();
		params.put("text", text);
		params.put("message", msg);
		AnalyticsTracker.trackEvent(activity.getClass(), EXIT_REQUEST_CODE, null, params);
	}
}

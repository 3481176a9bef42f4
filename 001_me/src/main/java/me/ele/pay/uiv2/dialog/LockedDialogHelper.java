/*
 * Shows an alert saying the item named by the caller is locked, and turns each way of leaving it
 * into pay events and a follow-up action. The negative button reports that the password won't be
 * reset. The positive reset button exists only when a url is given, and it reports that a reset is
 * needed, passing that url. Both buttons then go through handleResult, while backing out of the
 * dialog reports a pay cancel instead. The context and callback given to the constructor serve
 * every dialog this helper shows.
 */
package me.ele.pay.uiv2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.TrackUtil;
import me.ele.pay.callback.PayCallback;

public class LockedDialogHelper implements DialogInterface.OnCancelListener {

	private static transient IpChange $ipChange;

	private PayCallback callback;
	private Context context;

	static {
		ReportUtil.addClassCallTime(1645440297);
		ReportUtil.addClassCallTime(150600502);
	}

	public LockedDialogHelper(Context context, PayCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void showLockedDialog(String name, String title, final String url, final boolean finishBean) {
		IpChange change = $ipChange;
		// If a patch is registered for this method id, the call is forwarded to it and the body
		// below is skipped; the other methods use the same check.
		if (AndroidInstantRuntime.support(change, "61862")) {
			change.ipc$dispatch("61862", new Object[]{this, name, title, url, finishBean});
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(name + "被锁定")
				.setMessage(title)
				.setNegativeButton(url == null ? "确定" : "取消", new DialogInterface.OnClickListener() {
					private static transient IpChange $ipChange;

					static {
						ReportUtil.addClassCallTime(720161654);
						ReportUtil.addClassCallTime(-1224357004);
					}

					@Override
					public void onClick(DialogInterface dialog, int which) {
						IpChange change1 = $ipChange;
						if (AndroidInstantRuntime.support(change1, "61883")) {
							change1.ipc$dispatch("61883", new Object[]{this, dialog, which});
							return;
						}
						PayManager.dispatch(PayEvent.EventType.WONT_RESET_PASSWORD);
						handleResult(finishBean);

						TrackUtil.trackEvent("1484");
					}
				});

		if (url != null) {
			builder.setPositiveButton("去重置", new DialogInterface.OnClickListener() {
				private static transient IpChange $ipChange;

				static {
					ReportUtil.addClassCallTime(720161655);
					ReportUtil.addClassCallTime(-1224357004);
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					IpChange change1 = $ipChange;
					if (AndroidInstantRuntime.support(change1, "61822")) {
						change1.ipc$dispatch("61822", new Object[]{this, dialog, which});
						return;
					}
					PayManager.dispatchWithData(PayEvent.EventType.NEED_RESET_PASSWORD, url);
					// Always passes false, so choosing reset cancels the payment instead of
					// dismissing through the callback.
					handleResult(false);

					TrackUtil.trackEvent("1485");
				}
			});
		}

		// Back press or any other cancel reaches onCancel, not handleResult, so neither button
		// event is dispatched.
		builder.setOnCancelListener(this).create().show();
	}

	private void handleResult(boolean finishBean) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "61870")) {
			change.ipc$dispatch("61870", new Object[]{this, finishBean});
			return;
		}
		if (finishBean) {
			// With no callback, the finishBean path ends without any further action.
			if (callback != null) {
				callback.onDismiss();
			}
		} else {
			PayManager.cancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "61857")) {
			change.ipc$dispatch("61857", new Object[]{this, dialog});
			return;
		}
		PayManager.onPayCancel();
	}

}

/*
 * Builds the entries of a message long-press menu, each an icon URL, a label and a click listener
 * that receives the tapped view and message. Factory methods fill these three fields: copy puts
 * text content on the clipboard, transmit and speech recognition hand the click to callbacks from
 * the caller, recall asks the message service to withdraw the message behind a loading dialog, and
 * report opens a complaint page. The report URL is assembled from the current user, role, app,
 * industry and conversation, on a base chosen by the client environment.
 */
package me.ele.im.uikit.message.window;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.aim.AIMMsgRecallMsgListener;
import com.alibaba.dingpaas.base.DPSError;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMState;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.UI;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.uikit.message.callback.EIMMsgTransmitCallback;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MultiTextMessage;
import me.ele.im.uikit.message.model.TextMessage;
import me.ele.im.uikit.voice.PageStateDialog;
import me.ele.log.LogUtil2;

/**
 * 消息长按菜单项
 */
public class MsgWindowItem {

	/**
	 * Remote image shown beside the label; it comes either from a custom item or from a fixed URL
	 * set by a factory.
	 */
	public String iconUrl;
	public String text;
	/**
	 * Invoked with the clicked view and the message the menu was opened for.
	 */
	public MsgWindowItemClickListener listener;

	/**
	 * 由自定义的长按菜单项构建菜单项，点击交给传入的 listener 处理
	 */
	public static MsgWindowItem defaultCustomItem(@NonNull LongClickMenuItem item, MsgWindowItemClickListener listener) {
		// Only the icon and text are copied from the custom item; the click behaviour comes from
		// the listener the caller passes.
		MsgWindowItem i = new MsgWindowItem();

		i.iconUrl = item.iconUrl;
		i.text = item.text;
		i.listener = listener;

		return i;
	}

	public static MsgWindowItem defaultCopyItem() {
		MsgWindowItem i = new MsgWindowItem();

		i.iconUrl = "https://img.example/imgextra/i1/O1CN01mjWK2x1Fkx3KU8t7A_!!6000000000526-2-tps-72-72.png";
		i.text = "复制";
		i.listener = new MsgWindowItemClickListener() {
			@Override
			public void onClick(View view, Message msg) {
				// Any throwable raised while copying or tracking is caught and ignored, so the
				// click has no visible effect in that case.
				try {
					ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					// Only text and multi-text messages are copied and confirmed by a toast; other
					// message types copy nothing but are still tracked below.
					if (msg instanceof TextMessage) {
						cmb.setPrimaryClip(ClipData.newPlainText("Label", ((TextMessage) msg).getContent()));
						UI.showToast(view.getContext(), "复制成功");
					} else if (msg instanceof MultiTextMessage) {
						cmb.setPrimaryClip(ClipData.newPlainText("Label", ((MultiTextMessage) msg).getContent()));
						UI.showToast(view.getContext(), "复制成功");
					}
					MessageViewHelper.UTTrackClickCopyLongMenu(msg, view);
				} catch (Throwable throwable) {
				}
			}
		};

		return i;
	}

	public static MsgWindowItem defaultTransmitItem(EIMMsgTransmitCallback transmitCallback) {
		MsgWindowItem i = new MsgWindowItem();

		i.iconUrl = "https://img.example/imgextra/i4/O1CN01MAeeHV1hW7T8MCRVG_!!6000000004284-2-tps-48-48.png";
		i.text = "转发";
		i.listener = new MsgWindowItemClickListener() {
			@Override
			public void onClick(View view, Message msg) {
				// With no callback the click does nothing.
				if (transmitCallback != null) {
					transmitCallback.onTransmit(msg);
				}
			}
		};

		return i;
	}

	public static MsgWindowItem defaultRecallItem() {
		MsgWindowItem i = new MsgWindowItem();

		i.iconUrl = "https://img.example/imgextra/i2/O1CN01CyR0ij23yu1aMP1CJ_!!6000000007325-2-tps-72-72.png";
		i.text = "撤回";
		i.listener = new MsgWindowItemClickListener() {

			@Override
			public void onClick(View view, Message msg) {
				try {
					// The dialog is shown on the view's context and dismissed in both recall
					// callbacks; being cancelable lets the user close it while waiting.
					final PageStateDialog pageStateDialog = new PageStateDialog(view.getContext());
					pageStateDialog.show(PageStateDialog.STATE.STATE_LOADING, "消息撤回中");
					pageStateDialog.setCancelable(true);


					// The recall is requested for the signed-in user on the SDK's raw message
					// object.
					String userId = EIMUserManager.INT().getCurrentUserId();
					EIMState.getInstance().getMessageService().recallMessage(userId, msg.getRawMessage(), new AIMMsgRecallMsgListener() {
						@Override
						public void onSuccess() {
							pageStateDialog.dismiss();
						}

						@Override
						public void onFailure(DPSError dpsError) {
							pageStateDialog.dismiss();
							String toast = "撤回失败";
							// One specific error code gets its own toast text; every other failure
							// shows the generic one.
							if (dpsError.code == 400300003) {
								toast = "超过3分钟，消息无法撤回";
							}
							UI.showToast(view.getContext(), toast);
						}
					});
					// Tracking runs right after the request is sent, not when it completes.
					MessageViewHelper.UTTrackClickRecallLongMenu(msg,view);
				} catch (SDKNotInitException e) {
					e.printStackTrace();
				}
			}
		};
		return i;
	}

	public static MsgWindowItem defaultSpeechRecognitionItem(MsgWindowItemClickListener callback, boolean isHiddenTransText) {
		MsgWindowItem i = new MsgWindowItem();
		// The label toggles: when the transcription is hidden the item offers conversion to text,
		// otherwise it offers to collapse it. The same callback handles both states.
		if (isHiddenTransText) {
			i.iconUrl = "https://img.example/imgextra/i3/O1CN01zeVB9s1qr2DJ79vGg_!!6000000005548-2-tps-72-72.png";
			i.text = "转文字";
		} else {
			i.iconUrl = "https://img.example/imgextra/i4/O1CN01Foe5nt1nXONfnxd4l_!!6000000005099-2-tps-72-72.png";
			i.text = "收起文字";
		}
		i.listener = callback;
		return i;
	}

	public static MsgWindowItem defaultReportItem(Activity activity, Message message) {
		MsgWindowItem i = new MsgWindowItem();

		i.iconUrl = "https://img.example/imgextra/i2/O1CN01XqaqBR1FifMLT9GM8_!!6000000000521-2-tps-72-72.png";
		i.text = "举报";
		i.listener = new MsgWindowItemClickListener() {
			@Override
			public void onClick(View view, Message message) {
				String url = getRepotUrl(message);
				// The full report URL is logged before the router opens it on the activity
				// captured by the factory.
				commitE("IMSDK", "PRO_IM_SDK_REPORT", null, "report:" + url);
				LIMRouter.excuteScheme(activity, url,null);
			}
		};
		return i;
	}

	public static String getRepotUrl(Message message) {
		// Parameters go into a HashMap, so their order in the query string is not fixed.
		String baseUrl = getBaseUrl();
		Map<String, String> p = new HashMap<>();
		p.put("domain", "example");
		p.put("appName", AppNameTypeManager.getInstance().getCurrentType().name);
		// The first two characters of the user id are dropped, e.g. "ab123" becomes "123"; ids of
		// two characters or fewer add no userId parameter.
		if (EIMUserManager.INT().getCurrentUserId().length() > 2) {
			p.put("userId", EIMUserManager.INT().getCurrentUserId().substring(2));
		}
		p.put("userTypeCode", EIMUserManager.INT().getCurRoleCode());
		// The last six characters of the conversation id are removed, e.g. the 12-character
		// "123456abcdef" yields "123456"; ids of six characters or fewer add no cid.
		if (message.getConvId().length() > 6) {
			p.put("cid", message.getConvId().substring(0, message.getConvId().length() - 6));
		}
		p.put("industryType", IndustryTypeManager.getInstance().getCurrentType().name);
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		for (Map.Entry param : p.entrySet()) {
			// appendQueryParameter percent-encodes each key and value.
			builder.appendQueryParameter((String) param.getKey(),(String) param.getValue());
		}
		return builder.build().toString();
	}

	public static void commitE(String module, String eventName, Throwable throwable, String msg, Object... args) {
		// eventName and msg become part of the format string, so a % in either can make
		// String.format throw; the catch then logs the same text unformatted.
		try {
			LogUtil2.logError("IMMessage", module, String.format(eventName + ": " + msg, args), throwable);
		} catch (Exception ex) {
			LogUtil2.logError("IMMessage", module, eventName + ": " + msg, throwable);
		}
	}

	public static String getBaseUrl() {
		EIMClient.EIMEnv env = EIMClient.getIMEnv();
		// Only PRERELEASE uses the pre-release host; every other environment gets the production
		// URL.
		switch (env) {
			case PRERELEASE:
				return "https://ppe-report.example/im-complaint/?";
			default:
				return "https://report.example/im-complaint/?";
		}
	}


	/**
	 * Click callback for a menu item; it gets the view that was clicked and the message the menu
	 * belongs to.
	 */
	public interface MsgWindowItemClickListener {
		void onClick(View view, Message msg);
	}

}

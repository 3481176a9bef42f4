/*
 * Binds a received voice message into one chat row: avatar, nickname, duration, unread dot,
 * playback indicator and an optional speech-to-text panel. bindData fills the views and sets fresh
 * click, avatar and long-click listeners each time the holder is reused. A tap plays the audio and
 * marks the message read. The transfer button, the transfer text and the long-press window all go
 * through speechRecognize. That method and the long-press window record progress in the service's
 * shared voiceTransferMap keyed by message id, and initSpeechRecognizeView redraws the panel from
 * that entry.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.message.window.MessageViewHelper;
import me.ele.im.uikit.message.window.MsgWindowItem;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.AvatarView;
import me.ele.im.uikit.widget.PercentLinearLayout;

public class LeftVoiceMessageViewHolder extends BaseMessageViewHolder implements VoicePlayerManager.OnStateChangedListener {
	/**
	 * When AndroidInstantRuntime.support accepts this hook for a method's id, the method hands its
	 * arguments to ipc$dispatch and skips its own body; every method in this class starts with
	 * that check.
	 */
	private static transient IpChange $ipChange;
	
	private final AvatarView avatar;
	private final LinearLayout content;
	private final PercentLinearLayout voiceContent;
	private final TextView nickname;
	private final TextView textView;
	private final ImageView audioIndicator;
	private final View unreadDot;
	private final View speechRecognizeBtn;
	private final View speechRecognizeLine;
	private final TextView speechRecognizeContent;
	
	/**
	 * Inflates the row with attachToRoot false, so the RecyclerView can attach it itself.
	 */
	public static LeftVoiceMessageViewHolder create(ViewGroup parent) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18859")) {
			return (LeftVoiceMessageViewHolder) change.ipc$dispatch("18859", new Object[]{parent});
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_voice_left, parent, false);
		return new LeftVoiceMessageViewHolder(view);
	}

	private LeftVoiceMessageViewHolder(View itemView) {
		super(itemView);
		avatar = itemView.findViewById(R.id.avatar);
		content = itemView.findViewById(R.id.content);
		voiceContent = itemView.findViewById(R.id.voice_content);
		nickname = itemView.findViewById(R.id.nickname);
		textView = itemView.findViewById(R.id.text);
		audioIndicator = itemView.findViewById(R.id.audio_indicator);
		unreadDot = itemView.findViewById(R.id.unread_dot);
		speechRecognizeBtn = itemView.findViewById(R.id.voice_transfer_txt);
		speechRecognizeLine = itemView.findViewById(R.id.transfer_line);
		speechRecognizeContent = itemView.findViewById(R.id.transfer_content);
		// fileDownloadManager and attachStateListener are inherited fields; the listener is built
		// once per holder, and bindData gives it the current message's URL on each bind.
		fileDownloadManager = new FileDownloadManager(itemView.getContext());
		attachStateListener = new VoiceAttachStateListener(imServiceRef.get(), this);
		itemView.addOnAttachStateChangeListener(attachStateListener);
	}

	@SuppressLint("SetTextI18n")
	@Override
	void bindData(final Message message) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18853")) {
			change.ipc$dispatch("18853", new Object[]{this, message});
			return ;
		}
		final VoiceMessage voiceMessage = (VoiceMessage) message;
		String id = message.getId();
		boolean recognizeEnable = LimooSwitchManager.beUseSpeechRecognize();
		doSelfMemberInfoRefresh(message, false);
		refreshMemberInfo(message);
		// A duration of 12 is shown as 12 followed by a double-quote mark.
		textView.setText(voiceMessage.getDuration() + "\"");
		unreadDot.setVisibility(voiceMessage.isReadByMyself() ? View.GONE : View.VISIBLE);
		// The transfer button shows only while the message is unread and the speech-recognize
		// switch is on; once the message has been read it stays hidden.
		speechRecognizeBtn.setVisibility((voiceMessage.isReadByMyself() || !recognizeEnable) ? View.GONE : View.VISIBLE);
		attachStateListener.setUrl(voiceMessage.getUrl());
		// The bubble width grows with the duration through Utils.calcVoiceWidth, so longer clips
		// get wider rows.
		voiceContent.setWidth(Utils.calcVoiceWidth(voiceMessage.getDuration()));
		loadInternalAudio(voiceMessage, false);
		Map<String, SpeechRecognizeStatus> voiceTransferMap = imServiceRef.get().getVoiceTransferMap();
		// A missing entry gives null, which hides the transfer line and text; this also clears a
		// panel left over from an earlier message in a recycled holder.
		SpeechRecognizeStatus status = Utils.getMapValue(voiceTransferMap, id, null);
		initSpeechRecognizeView(status, recognizeEnable);
		// Listeners are replaced on every bind so that they capture this bind's message instead of
		// the one the recycled holder showed before.
		content.setOnClickListener(new DebouncingOnClickListener() {
			private static transient IpChange $ipChange;

			@Override
			public void doClick(View v) {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "18590")) {
					change.ipc$dispatch("18590", new Object[]{this, v});
					return ;
				}
				playAudio(voiceMessage);
				// Marks the message read both in the service and on the local object, then redraws
				// the dot and button from the local flag.
				imServiceRef.get().markAsRead(voiceMessage);
				voiceMessage.markAsRead();
				unreadDot.setVisibility(voiceMessage.isReadByMyself() ? View.GONE : View.VISIBLE);
				speechRecognizeBtn.setVisibility((voiceMessage.isReadByMyself() || !recognizeEnable) ? View.GONE : View.VISIBLE);
				UTTrackMessage(message, v, true);
			}
		});
		avatar.setOnClickListener(new DebouncingOnClickListener() {
			private static transient IpChange $ipChange;

			@Override
			public void doClick(View v) {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "18624")) {
					change.ipc$dispatch("18624", new Object[]{this, v});
					return ;
				}
				onAvatarAction(v.getContext(), voiceMessage);
			}
		});
		// Final copies so the anonymous listeners below can capture this bind's values.
		final boolean finalRecognizeEnable = recognizeEnable;
		final String id1 = id;
		View.OnClickListener speechClickListener = new View.OnClickListener() {
			private static transient IpChange $ipChange;

			@Override
			public void onClick(View v) {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "19024")) {
					change.ipc$dispatch("19024", new Object[]{this, v});
					return ;
				}
				speechRecognize(v, voiceMessage, id1, finalRecognizeEnable);
			}
		};
		speechRecognizeBtn.setOnClickListener(speechClickListener);
		// Both the button and the transfer text start recognition; tapping the text after status 2
		// starts a new attempt, because that status is neither running nor succeeded.
		speechRecognizeContent.setOnClickListener(speechClickListener);
		if (AppUtils.isShowMsgLongClickWindow() && recognizeEnable) {
			final boolean finalRecognizeEnable1 = recognizeEnable;
			View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
				private static transient IpChange $ipChange;

				@Override
				public boolean onLongClick(final View view) {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "19006")) {
						return (Boolean) change.ipc$dispatch("19006", new Object[]{this, view});
					}
					// The window needs a live Activity, so the long press does nothing when the
					// service reference is missing, is not an Activity, or is finishing; it still
					// returns true.
					if ((null != imServiceRef.get()) && (imServiceRef.get() instanceof Activity) && !((Activity) imServiceRef.get()).isFinishing()) {
						SpeechRecognizeStatus status = Utils.getMapValue(voiceTransferMap, id1, null);
						// 1 means the transfer already succeeded
						final boolean isTransfer = (null == status) || (status.status != 1);
						// isTransfer makes the window offer either a transfer or a removal;
						// removing deletes the shared map entry and redraws with null, which hides
						// the panel.
						MessageViewHelper.showVoiceLongClickWindow(message, (Activity) imServiceRef.get(), content, new MsgWindowItem.MsgWindowItemClickListener() {
							private static transient IpChange $ipChange;

							@Override
							public void onClick(View v, Message message) {
								IpChange change = $ipChange;
								if (AndroidInstantRuntime.support(change, "18993")) {
									change.ipc$dispatch("18993", new Object[]{this, v, message});
									return ;
								}
								if (isTransfer) {
									speechRecognize(view, voiceMessage, id1, finalRecognizeEnable1);
								} else {
									voiceTransferMap.remove(id1);
									initSpeechRecognizeView(null, finalRecognizeEnable1);
								}
							}
						}, isTransfer);
					}
					// Returning true consumes the long press, so the content's click listener does
					// not also play the audio.
					return true;
				}
			};
			content.setOnLongClickListener(longClickListener);
			speechRecognizeContent.setOnLongClickListener(longClickListener);
		}
	}

	/**
	 * Starts or restores speech-to-text for one message, and only runs when the service is a live
	 * Activity and recognition is enabled. Text already stored in the message's remote extension
	 * im_speech_recognizer is used directly and recorded as status 1, with no request. Otherwise
	 * the shared map entry is fetched or created, and a request goes out only when its status is
	 * neither 0 nor 1. For example, after a failure the entry holds 2, so it is set to 0, the
	 * panel redraws at once, and imServiceRef.get().speechRecognize is called.
	 */
	private void speechRecognize(View v, VoiceMessage voiceMessage, String id, boolean recognizeEnable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18877")) {
			change.ipc$dispatch("18877", new Object[]{this, v, voiceMessage, id, recognizeEnable});
			return ;
		}
		if (imServiceRef.get() instanceof Activity && !((Activity) imServiceRef.get()).isFinishing() && recognizeEnable) {
			// Starting a transfer counts as reading the message, so the unread dot and the
			// transfer button are hidden from here on.
			imServiceRef.get().markAsRead(voiceMessage);
			voiceMessage.markAsRead();
			unreadDot.setVisibility(voiceMessage.isReadByMyself() ? View.GONE : View.VISIBLE);
			speechRecognizeBtn.setVisibility((voiceMessage.isReadByMyself()) ? View.GONE : View.VISIBLE);
			Map<String, SpeechRecognizeStatus> voiceTransferMap = imServiceRef.get().getVoiceTransferMap();
			if (null != voiceTransferMap) {
				String transferText = voiceMessage.getRemoteExt("im_speech_recognizer", "");
				if (!TextUtils.isEmpty(transferText)) {
					SpeechRecognizeStatus status = new SpeechRecognizeStatus(id, 1, transferText);
					voiceTransferMap.put(id, status);
					initSpeechRecognizeView(status, true);
				} else {
					SpeechRecognizeStatus status = Utils.getOrInitMapValue(voiceTransferMap, id, new SpeechRecognizeStatus(id));
					// only start a new transfer when none is running and none has succeeded
					if (status.status != 0 && status.status != 1) {
						// The status is set to 0 before the request is made, so a second tap while
						// the request runs finds 0 and sends nothing.
						status.status = 0;
						initSpeechRecognizeView(status, true);
						imServiceRef.get().speechRecognize(voiceMessage);
					}
				}
			}
		}
	}

	/**
	 * Draws the transfer line and text from one status: null or disabled hides both, 0 shows the
	 * running text in grey, 1 shows the recognised text, and 2 shows the retry text in red. Any
	 * other status value leaves the views as they were.
	 */
	private void initSpeechRecognizeView(SpeechRecognizeStatus status, boolean recognizeEnable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18870")) {
			change.ipc$dispatch("18870", new Object[]{this, status, recognizeEnable});
			return ;
		}
		if (null == status || !recognizeEnable) {
			speechRecognizeLine.setVisibility(View.GONE);
			speechRecognizeContent.setVisibility(View.GONE);
		} else {
			switch (status.status) {
				case 0:
					speechRecognizeLine.setVisibility(View.VISIBLE);
					speechRecognizeContent.setVisibility(View.VISIBLE);
					speechRecognizeContent.setText("转换中...");
					speechRecognizeContent.setTextColor(Color.parseColor("#7C889C"));
					break;
				case 1:
					speechRecognizeLine.setVisibility(View.VISIBLE);
					speechRecognizeContent.setVisibility(View.VISIBLE);
					speechRecognizeContent.setText(status.transferText);
					speechRecognizeContent.setTextColor(Color.parseColor("#11192D"));
					break;
				case 2:
					speechRecognizeLine.setVisibility(View.VISIBLE);
					speechRecognizeContent.setVisibility(View.VISIBLE);
					speechRecognizeContent.setText("转换失败，点击重试");
					speechRecognizeContent.setTextColor(Color.parseColor("#F63C28"));
					break;
			}
		}
	}

	@Override
	void doSelfMemberInfoRefresh(final Message message, boolean forceRefresh) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18861")) {
			change.ipc$dispatch("18861", new Object[]{this, message, forceRefresh});
			return ;
		}
		// The avatar is redrawn only when the caller forces it or the message carries member info,
		// so an empty member does not clear an avatar already shown.
		if (forceRefresh || !isEmptyMember(message)) {
			avatar.setData(imageLoader, message.getMemberInfo(), avatarQuality);
		}

		if (!isDealWithNickName(message, nickname)) {
			// Role "A" and name "B" give "A-B"; with an empty role the dash is dropped and only
			// "B" is shown. The result is then cut to MAX_NAME_LEN.
			String nickText = message.getShowRoleName() + (TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-") + message.getOtherShowName();
			nickText = Utils.subString(nickText, MAX_NAME_LEN, true);
			nickname.setText(nickText);
		}
		if (TextUtils.isEmpty(message.getShowRoleName()) && TextUtils.isEmpty(message.getOtherShowName())) {
			nickname.setVisibility(View.GONE);
		} else {
			nickname.setVisibility(View.VISIBLE);
		}
		// Runs last, so whatever it does to the nickname view is not undone by the visibility set
		// just above.
		ChainReadManager.INT().hideNickName(nickname);
	}

	@Override
	public void onStateChanged(int state) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18875")) {
			change.ipc$dispatch("18875", new Object[]{this, state});
			return ;
		}
		switch (state) {
			case 1:
				break;
			case 2:
				audioIndicator.setImageResource(R.drawable.im_ic_voice_left);
				break;
			case 3:
				audioIndicator.setImageResource(R.drawable.im_ic_voice_left_2);
				break;
		}
	}

	@Override
	protected View getMainView() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18867")) {
			return (View) change.ipc$dispatch("18867", new Object[]{this});
		}
		return null;
	}

}

/*
 * Shows an outgoing voice message with optional speech-to-text, using the right-side voice layout.
 * Binding writes the duration label, sizes the bubble from the duration, loads the audio and wires
 * the tap, avatar, transcript and long-press handlers. Transcription state lives in a map owned by
 * the IM service and keyed by message id: 0 means in progress, 1 done with text, 2 failed. So the
 * state survives view recycling, and speechRecognize, initSpeechRecognizeView and the long-press
 * window all read and write that one map. As a player state listener, the holder swaps the speaker
 * icon when playback state changes.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.color.MsgBubbleColor;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.message.window.MessageViewHelper;
import me.ele.im.uikit.message.window.MsgWindowItem;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.AvatarView;
import me.ele.im.uikit.widget.PercentLinearLayout;

public class RightVoiceMessageViewHolder extends BaseMessageViewHolder implements VoicePlayerManager.OnStateChangedListener {
    private static transient IpChange $ipChange;

    /**
     * The views are final and looked up once, because a holder keeps its layout across every
     * message it is reused for.
     */
    private final AvatarView avatar;
    private final LinearLayout content;
    private final PercentLinearLayout voiceContent;
    private final TextView textView;
    private final ImageView audioIndicator;
    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressIndicator;
    private final TextView nickname;
    private final TextView speechRecognizeContent;
    private final View speechRecognizeLine;

    public static RightVoiceMessageViewHolder create(ViewGroup parent) {
        // When the runtime reports a replacement for this method, the call is forwarded there and
        // the body below is skipped.
        if(AndroidInstantRuntime.support($ipChange,"18518")) {
            return (RightVoiceMessageViewHolder) $ipChange.ipc$dispatch("18518",new Object[] {parent});
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_voice_right, parent, false);
        return new RightVoiceMessageViewHolder(view);
    }

    private RightVoiceMessageViewHolder(View itemView) {
        super(itemView);
        avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        content = (LinearLayout) itemView.findViewById(R.id.content);
        voiceContent = (PercentLinearLayout) itemView.findViewById(R.id.voice_content);
        textView = (TextView) itemView.findViewById(R.id.text);
        audioIndicator = (ImageView) itemView.findViewById(R.id.audio_indicator);
        readIndicator = (TextView) itemView.findViewById(R.id.read_indicator);
        sendIndicator = (ImageView) itemView.findViewById(R.id.send_indicator);
        progressIndicator = (ProgressBar) itemView.findViewById(R.id.progress_indicator);
        nickname = (TextView) itemView.findViewById(R.id.nickname);
        speechRecognizeLine = itemView.findViewById(R.id.transfer_line);
        speechRecognizeContent = (TextView) itemView.findViewById(R.id.transfer_content);

        // The download manager and attach listener are made once per holder; each bind only
        // updates the listener's url.
        fileDownloadManager = new FileDownloadManager(itemView.getContext());
        attachStateListener = new VoiceAttachStateListener(imServiceRef.get(), this);
        // The listener follows the item view as it is attached to and detached from the window,
        // and it gets the service context from imServiceRef.
        itemView.addOnAttachStateChangeListener(attachStateListener);

        // Bubble colour is applied once at construction, not on every bind.
        MsgBubbleColor.getInstance().updateColor(content);
    }

    @SuppressLint("SetTextI18n")
    @Override
    void bindData(final Message rawMessage) {
        if(AndroidInstantRuntime.support($ipChange,"18504")) {
            $ipChange.ipc$dispatch("18504",new Object[]{this,rawMessage});
            return;
        }

        final VoiceMessage message = (VoiceMessage) rawMessage;
        final String id = message.getId();
        // The switch is read once per bind and captured by the click handlers below, so a tap uses
        // the value from bind time.
        final boolean recognizeEnable = LimooSwitchManager.beUseSpeechRecognize();

        doSelfMemberInfoRefresh(rawMessage, false);
        refreshMemberInfo(rawMessage);

        // The duration is followed by a double-quote mark, so a duration of 12 shows as 12".
        textView.setText(message.getDuration() + "\"");

        attachStateListener.setUrl(message.getUrl());

        // Bubble width comes from Utils.calcVoiceWidth, so longer messages get wider bubbles.
        voiceContent.setWidth(Utils.calcVoiceWidth(message.getDuration()));

        loadInternalAudio(message, false);

        // The debounced listener drops rapid repeat taps, so a double tap does not start playback
        // twice.
        content.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"18643")) {
                    $ipChange.ipc$dispatch("18643",new Object[] {this,v});
                    return;
                }

                playAudio(message);
                UTTrackMessage(message, v, true);
            }
        });

        if (message.canShowIndicators()) {
            Utils.setupIndicators(this, message, readIndicator, sendIndicator, progressIndicator);
        } else {
            readIndicator.setVisibility(View.GONE);
        }

        Map<String, SpeechRecognizeStatus> map = imServiceRef.get().getVoiceTransferMap();
        // A message with no entry in the map gets null, which hides the transcript views.
        SpeechRecognizeStatus status = Utils.getMapValue(map, id, null);
        initSpeechRecognizeView(status, recognizeEnable);

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"18995")) {
                    $ipChange.ipc$dispatch("18995",new Object[] {this,v});
                    return;
                }
                onAvatarAction(v.getContext(), message);
            }
        });
        if (message.canSelfShowName()) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }

        speechRecognizeContent.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"18752")) {
                    $ipChange.ipc$dispatch("18752",new Object[] {this,v});
                    return;
                }

                speechRecognize(v, message, id, recognizeEnable);
            }
        });

        // Long-press handling is only wired when the app enables the message long-click window.
        if (AppUtils.isShowMsgLongClickWindow()) {
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onLongClick(View v) {
                    if(AndroidInstantRuntime.support($ipChange,"19007")) {
                        return (boolean) $ipChange.ipc$dispatch("19007",new Object[] {this,v});
                    }

                    // The window needs a live Activity to anchor to, so nothing opens when the
                    // service is not one or is finishing.
                    if (imServiceRef.get() instanceof Activity && !((Activity) imServiceRef.get()).isFinishing()) {
                        // The status is read again at press time, because transcription may have
                        // finished since bind.
                        SpeechRecognizeStatus status2 = Utils.getMapValue(map, id, null);
                        // not yet recognized successfully (status 1), so the window offers transfer
                        final boolean isTransfer = status2 == null || status2.status != 1;

                        MessageViewHelper.showVoiceLongClickWindow(message, (Activity) imServiceRef.get(), content,
                                new MsgWindowItem.MsgWindowItemClickListener() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onClick(View view, Message clickedMessage) {
                                        if(AndroidInstantRuntime.support($ipChange,"18695")) {
                                            $ipChange.ipc$dispatch("18695",new Object[] {this,view,clickedMessage});
                                            return;
                                        }
                                        if (isTransfer) {
                                            speechRecognize(v, message, id, recognizeEnable);
                                        } else {
                                            // Removing the entry forgets the transcript, and
                                            // passing null hides the transcript line and text.
                                            map.remove(id);
                                            initSpeechRecognizeView(null, recognizeEnable);
                                        }
                                    }
                                }, isTransfer);
                    }
                    // Returning true consumes the long press even when no window opened, so no
                    // click fires after it.
                    return true;
                }
            };

            // The same listener goes on the bubble and the transcript text, so a long press on
            // either opens the window.
            content.setOnLongClickListener(longClickListener);
            speechRecognizeContent.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Starts or shows transcription for one message and records the state in the service's shared
     * map. It does nothing unless the service is a live Activity and the switch is on. The result
     * of a new request is not handled here; the method only marks the entry as in progress and
     * asks the service to recognize the message.
     */
    private void speechRecognize(View v, VoiceMessage message2, String id2, boolean recognizeSwitch) {
        if(AndroidInstantRuntime.support($ipChange,"18605")) {
            $ipChange.ipc$dispatch("18605",new Object[] {this,v,message2,id2,recognizeSwitch});
            return;
        }

        if (imServiceRef.get() instanceof Activity && !((Activity) imServiceRef.get()).isFinishing()) {
            if (recognizeSwitch) {
                // The message is marked read both through the service and on the local model, so
                // the stored state and the view model agree.
                imServiceRef.get().markAsRead(message2);
                message2.markAsRead();
                Map<String, SpeechRecognizeStatus> map = imServiceRef.get().getVoiceTransferMap();
                if (map != null) {
                    // Text already attached to the message as the "im_speech_recognizer" extension
                    // is used as is, and stored as done (1) with no new request.
                    String remoteText = message2.getRemoteExt("im_speech_recognizer", "");
                    if (!TextUtils.isEmpty(remoteText)) {
                        SpeechRecognizeStatus status = new SpeechRecognizeStatus(id2, 1, remoteText);
                        map.put(id2, status);
                        initSpeechRecognizeView(status, true);
                    } else {
                        // The entry is created only when absent, so repeated taps reuse one status
                        // object held in the map.
                        SpeechRecognizeStatus status2 = Utils.getOrInitMapValue(map, id2,
                                new SpeechRecognizeStatus(id2));
                        // start recognizing unless already in progress (0) or done (1)
                        if (status2.status != 0 && status2.status != 1) {
                            // Moving a failed (2) entry back to 0 before calling the service means
                            // the red "tap to retry" text turns into the in-progress text at once,
                            // and further taps are ignored until the result comes.
                            status2.status = 0;
                            initSpeechRecognizeView(status2, true);
                            imServiceRef.get().speechRecognize(message2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders one transcription state under the bubble. A null status or a disabled switch hides
     * both the divider and the text. Status 0 shows "Converting..." in grey, 2 shows "Conversion
     * failed, tap to retry" in red, and 1 shows the stored transcript in dark text.
     */
    private void initSpeechRecognizeView(SpeechRecognizeStatus status, boolean recognizeSwitch) {
        if(AndroidInstantRuntime.support($ipChange,"18578")) {
            $ipChange.ipc$dispatch("18578",new Object[] {this,status,recognizeSwitch});
            return;
        }

        if (status != null && recognizeSwitch) {
            switch (status.status) {
                case 0:
                    speechRecognizeLine.setVisibility(View.VISIBLE);
                    speechRecognizeContent.setVisibility(View.VISIBLE);
                    speechRecognizeContent.setText("转换中...");
                    speechRecognizeContent.setTextColor(Color.parseColor("#7C889C"));
                    break;
                case 2:
                    speechRecognizeLine.setVisibility(View.VISIBLE);
                    speechRecognizeContent.setVisibility(View.VISIBLE);
                    speechRecognizeContent.setText("转换失败，点击重试");
                    speechRecognizeContent.setTextColor(Color.parseColor("#F63C28"));
                    break;
                case 1:
                    speechRecognizeLine.setVisibility(View.VISIBLE);
                    speechRecognizeContent.setVisibility(View.VISIBLE);
                    speechRecognizeContent.setText(status.transferText);
                    speechRecognizeContent.setTextColor(Color.parseColor("#11192D"));
                    break;
            }
        } else {
            speechRecognizeLine.setVisibility(View.GONE);
            speechRecognizeContent.setVisibility(View.GONE);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message rawMessage, boolean shouldForceRefreshAvatar) {
        if(AndroidInstantRuntime.support($ipChange,"18534")) {
            $ipChange.ipc$dispatch("18534",new Object[] {this,rawMessage, shouldForceRefreshAvatar});
            return;
        }

        if (shouldForceRefreshAvatar || !isEmptyMember(rawMessage)) {
            initUserAvatar(rawMessage);
            avatar.setData(imageLoader, rawMessage.getMemberInfo(), avatarQuality);
        }
        // The display name is cut to MAX_NAME_LEN before it is set, and this runs even when the
        // avatar is skipped.
        nickname.setText(Utils.subString(rawMessage.getSelfShowName(), MAX_NAME_LEN, true));
    }

    @Override
    public void onStateChanged(int newState) {
        if(AndroidInstantRuntime.support($ipChange,"18591")) {
            $ipChange.ipc$dispatch("18591",new Object[] {this,newState});
            return;
        }

        // States 2 and 3 switch between the two speaker frames, so repeated callbacks animate the
        // icon; state 1 leaves it unchanged.
        switch (newState) {
            case 1:
                break;
            case 2:
                audioIndicator.setImageResource(R.drawable.im_ic_voice_right);
                break;
            case 3:
                audioIndicator.setImageResource(R.drawable.im_ic_voice_right_2);
                break;
        }
    }

    @Override
    protected View getMainView() {
        if(AndroidInstantRuntime.support($ipChange,"18569")) {
            return (View) $ipChange.ipc$dispatch("18569",new Object[] {this});
        }
        return null;
    }
}

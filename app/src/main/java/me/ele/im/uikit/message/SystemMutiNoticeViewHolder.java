/*
 * Shows a centred system notice with tappable text, using the shared notice layout. The generic
 * bindData accepts only SystemMultiTextMessage, and it passes the text and click callback to
 * Utils.setClickMessage through a typed overload. A separate NoticeMessage overload builds a
 * clickable contact span at the end of the content, but only for the ELEME role. The constructor
 * sets LinkMovementMethod so the spans actually receive taps.
 */
package me.ele.im.uikit.message;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.R;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.NoticeMessage;
import me.ele.im.uikit.message.model.SystemMultiTextMessage;

public class SystemMutiNoticeViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    private final TextView textView;

    public static SystemMutiNoticeViewHolder create(ViewGroup parent) {
        if(AndroidInstantRuntime.support($ipChange,"18770")) {
            return (SystemMutiNoticeViewHolder) $ipChange.ipc$dispatch("18770",new Object[] {parent});
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_notice, parent, false);
        return new SystemMutiNoticeViewHolder(view);
    }

    private SystemMutiNoticeViewHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.text);
        // Without this movement method, ClickableSpan taps on the TextView would not be delivered.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    void bindData(final Message rawMessage) {
        if(AndroidInstantRuntime.support($ipChange,"18743")) {
            $ipChange.ipc$dispatch("18743",new Object[] {this,rawMessage});
            return;
        }

        // Any other message type, or null, leaves the view untouched, so a reused holder keeps its
        // previous text.
        if (rawMessage == null || !(rawMessage instanceof SystemMultiTextMessage)) {
            return;
        }
        final SystemMultiTextMessage message = (SystemMultiTextMessage) rawMessage;

        if (null == message) {
            return;
        }

        // The static type is SystemMultiTextMessage, so this calls the typed overload below rather
        // than this method again.
        bindData(message);

    }

    @Override
    void doSelfMemberInfoRefresh(Message rawMessage, boolean shouldForceRefreshAvatar) {
        if(AndroidInstantRuntime.support($ipChange,"18777")) {
            $ipChange.ipc$dispatch("18777",new Object[] {this,rawMessage, shouldForceRefreshAvatar});
        }
    }

    public void bindData(final SystemMultiTextMessage message) {
        if(AndroidInstantRuntime.support($ipChange,"18756")) {
            $ipChange.ipc$dispatch("18756",new Object[] {this,message});
            return;
        }

        if (null == message) {
            return;
        }
        Utils.setClickMessage(textView, message, msgCallback);
    }

    public void bindData(final NoticeMessage message) {
        if(AndroidInstantRuntime.support($ipChange,"18761")) {
            $ipChange.ipc$dispatch("18761",new Object[] {this,message});
            return;
        }

        // Other roles get the plain content with no clickable part.
        if (EIMUserManager.INT().getCurrentRoleType() == EIMRoleModel.EIMRoleType.ELEME) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message.getContent());
            // The span is added only when both a phone number and contact text are present.
            if (!TextUtils.isEmpty(message.getPhone()) && !TextUtils.isEmpty(message.getContactContent())) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(@NonNull View view) {
                        if(AndroidInstantRuntime.support($ipChange,"18280")) {
                            $ipChange.ipc$dispatch("18280",new Object[] {this,view});
                            return;
                        }

                        if (msgCallback == null) {
                            return;
                        }
                        // The click sends action code 9 with the order and phone fields as
                        // strings, and numeric fields are converted with String.valueOf.
                        msgCallback.onMsgClick(context, 9, new HashMap<String, String>() {
                            private static final long serialVersionUID = -441242494644394721L;

                            {
                                put("orderId", message.getOrderId());
                                put("phone", message.getPhone());
                                put("calledPhone", message.getCalledPhone());
                                put("buyerPhone", message.getBuyerPhone());
                                put("isAnonymous", String.valueOf(message.getIsAnonymous()));
                                put("calledRole", String.valueOf(message.getCalledRole()));
                                put("createTime", String.valueOf(message.getRawMessage().getCreateTime()));
                            }
                        });
                        UTClickCustomMessage(view, message);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        if(AndroidInstantRuntime.support($ipChange,"18292")) {
                            $ipChange.ipc$dispatch("18292",new Object[] {this,ds});
                            return;
                        }
                        // Only the link colour is set, and super is not called, so the span gets
                        // no underline.
                        ds.setColor(res.getColor(R.color.im_color_ui_link_status));
                    }
                }, message.getContent().length()
                        - message.getContactContent().length(), message.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(message.getContent());
        }
    }


}

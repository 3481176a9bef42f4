/*
 * Shows a system notice line in the chat list. bindData(Message) routes notice messages two ways:
 * reminder notices go to the NoticeMessage overload, which for the ELEME role turns the trailing
 * contact text into a colored clickable span that reports order and phone details through the
 * inherited message callback, while other notices set the text from getNotice directly. Other
 * roles see reminder content as plain text.
 */
package me.ele.im.uikit.message;

import android.text.SpannableStringBuilder;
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

public class NoticeViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;
    private final TextView textView;

    public static NoticeViewHolder create(ViewGroup parent) {
        View itemView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18904")) {
            return (NoticeViewHolder) ipChange.ipc$dispatch("18904", new Object[]{parent});
        }
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_notice, parent, false);
        return new NoticeViewHolder(itemView);
    }

    private NoticeViewHolder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.text);
        // Without LinkMovementMethod, taps on the ClickableSpan set in bindData would not reach
        // its onClick.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    void bindData(Message message) {
        NoticeMessage noticeMessage;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18892")) {
            ipChange.ipc$dispatch("18892", new Object[]{this, message});
            return;
        }
        noticeMessage = (NoticeMessage) message;
        // A null message leaves the previously shown text in place.
        if (noticeMessage != null) {
            if (noticeMessage.isReminderNotice()) {
                // The cast keeps overload resolution on the NoticeMessage version rather than this
                // method.
                bindData((NoticeMessage) noticeMessage);
            } else {
                bindData(noticeMessage.getNotice());
            }
        }
    }

    public void bindData(CharSequence noticeText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18896")) {
            ipChange.ipc$dispatch("18896", new Object[]{this, noticeText});
            return;
        }
        this.textView.setText(noticeText);
    }

    public void bindData(NoticeMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18899")) {
            ipChange.ipc$dispatch("18899", new Object[]{this, message});
        } else if (EIMUserManager.INT().getCurrentRoleType() == EIMRoleModel.EIMRoleType.ELEME) {
            // Span range example: content of length 20 ending with 4 characters of contact text
            // gives start 20 - 4 = 16 and end 20, marking the last 4 characters; this relies on
            // the contact text being the content's suffix.
            SpannableStringBuilder builder = new SpannableStringBuilder(message.getContent());
            // The span is added only when both a phone and contact text are present; otherwise the
            // content shows without a link.
            if (!TextUtils.isEmpty(message.getPhone()) && !TextUtils.isEmpty(message.getContactContent())) {
                ClickableSpan anonymousClickableSpan = new ClickableSpan() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(@NonNull View widget) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18601")) {
                            ipChange.ipc$dispatch("18601", new Object[]{this, widget});
                            return;
                        }
                        // Both the callback and the click tracking call run only when a callback
                        // is set.
                        if (NoticeViewHolder.this.msgCallback != null) {
                            // The map is built at click time, so it reads the message's values
                            // then; createTime comes from the raw message.
                            NoticeViewHolder.this.msgCallback.onMsgClick(NoticeViewHolder.this.context, 9, new HashMap<String, String>() {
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
                            BaseMessageViewHolder.UTClickCustomMessage(widget, message);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18628")) {
                            ipChange.ipc$dispatch("18628", new Object[]{this, ds});
                            return;
                        }
                        // Only the color is set; skipping the superclass call leaves out the
                        // default link underline.
                        ds.setColor(NoticeViewHolder.this.res.getColor(R.color.im_color_ui_link_status));
                    }
                };
                // The clickable contact text sits at the end of the content
                builder.setSpan(anonymousClickableSpan, message.getContent().length() - message.getContactContent().length(), message.getContent().length(), 33);
            }
            this.textView.setText(builder);
        } else {
            this.textView.setText(message.getContent());
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean isNeedScale) {
        IpChange ipChange = $ipChange;
        // Beyond forwarding to a registered replacement, member info refresh does nothing for
        // notices.
        if (AndroidInstantRuntime.support(ipChange, "18905")) {
            ipChange.ipc$dispatch("18905", new Object[]{this, message, Boolean.valueOf(isNeedScale)});
        }
    }
}

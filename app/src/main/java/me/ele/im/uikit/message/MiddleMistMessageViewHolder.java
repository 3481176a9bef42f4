/*
 * Renders a mist-template message in the centered message layout: create inflates the middle
 * layout and wraps it, the constructor points the inherited body container at the bubble frame,
 * and bindData hands mist messages to the shared refreshMist rendering in the parent class. Each
 * method first checks the instant runtime for a replacement registered under its key and, if one
 * exists, forwards the call and skips its own body.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MistMessage;

public class MiddleMistMessageViewHolder extends MistMessageViewHolder {
    private static transient IpChange $ipChange;
    private Context mContext;

    public static MiddleMistMessageViewHolder create(ViewGroup parent) {
        View itemView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18263")) {
            return (MiddleMistMessageViewHolder) ipChange.ipc$dispatch("18263", new Object[]{parent});
        }
        // Passing the parent with attachToRoot false gives the view layout params from the parent
        // without adding it to the parent.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_mist_middle, parent, false);
        return new MiddleMistMessageViewHolder(itemView);
    }

    private MiddleMistMessageViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // refreshMist in the parent clears and fills body, so it must be set here before any bind.
        body = (FrameLayout) itemView.findViewById(R.id.message_bubble);
    }

    @Override
    MessageType getMessageType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18289") ? (MessageType) ipChange.ipc$dispatch("18289", new Object[]{this}) : MessageType.MIDDLE;
    }

    @Override
    void bindData(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18250")) {
            ipChange.ipc$dispatch("18250", new Object[]{this, message});
        } else if (message != null && (message instanceof MistMessage)) {
            refreshMist((MistMessage) message);
            doSelfMemberInfoRefresh(message, false);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean isNeedScale) {
        IpChange ipChange = $ipChange;
        // Beyond forwarding, the body is empty, so the refresh called from bindData changes
        // nothing here.
        if (AndroidInstantRuntime.support(ipChange, "18276")) {
            ipChange.ipc$dispatch("18276", new Object[]{this, message, Boolean.valueOf(isNeedScale)});
        }
    }
}

/*
 * Shows a time separator row between chat messages. bindData casts the message to TimeMessage, so
 * a message of any other type throws ClassCastException, and it sets the prepared label text. The
 * row has no member info, so the member refresh does nothing.
 */
package me.ele.im.uikit.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.TimeMessage;

public class TimeLabelViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;
    private final TextView textView;

    public static TimeLabelViewHolder create(ViewGroup parent) {
        if(AndroidInstantRuntime.support($ipChange,"18791")) {
            return (TimeLabelViewHolder) $ipChange.ipc$dispatch("18791",new Object[] {parent});
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_time, parent, false);
        return new TimeLabelViewHolder(view);
    }

    private TimeLabelViewHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public void bindData(final Message rawMessage) {
        if(AndroidInstantRuntime.support($ipChange,"18789")) {
            $ipChange.ipc$dispatch("18789",new Object[] {this,rawMessage});
            return;
        }

        // The label is already formatted by the message; no date formatting happens here.
        final TimeMessage message = (TimeMessage) rawMessage;
        textView.setText(message.getTimeLabel());
    }

    @Override
    public void doSelfMemberInfoRefresh(Message rawMessage, boolean shouldForceRefreshAvatar) {
        if(AndroidInstantRuntime.support($ipChange,"18798")) {
            $ipChange.ipc$dispatch("18798",new Object[] {this,rawMessage, shouldForceRefreshAvatar});
        }
    }

}

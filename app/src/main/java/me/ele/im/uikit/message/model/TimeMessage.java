/*
 * Represents a time label row in the message list: it belongs to the system member, has no raw
 * message and type 3, and is rendered by a time label view holder.
 */
package me.ele.im.uikit.message.model;

import android.view.ViewGroup;

import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.TimeLabelViewHolder;

public class TimeMessage extends Message implements MessageViewHolder {
    private final String timeLabel;

    public TimeMessage(String timeLabel) {
        super(MemberInfo.SYSTEM_INFO, null, 3);
        this.timeLabel = timeLabel;
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        return TimeLabelViewHolder.create(parent);
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    @Override
    public boolean equals(Object o) {
        // Two time messages are equal when their label strings match; any other object falls back
        // to Message's equality.
        if (o instanceof TimeMessage) {
            return (((TimeMessage) o).getTimeLabel()).equals(this.timeLabel);
        }
        return super.equals(o);
    }
}

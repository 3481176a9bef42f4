package me.ele.im.uikit.message.model;

import android.view.ViewGroup;

import me.ele.im.uikit.message.BaseMessageViewHolder;

/**
 * A message that makes the view holder it is shown in.
 */
public interface MessageViewHolder {

    BaseMessageViewHolder createViewHolder(ViewGroup parent);
}

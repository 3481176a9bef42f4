package me.ele.im.uikit;

import android.view.ViewGroup;

import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.model.Message;

/**
 * 宿主自定义的消息样式：为内置样式之外的消息提供类型、视图和绑定。
 */
public interface EIMMessageListViewAdapter {

    /**
     * @return 大于 0 的自定义类型；0 或更小时使用内置类型
     */
    int getItemViewType(Message message);

    BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * @return true 表示已由宿主绑定，内置的绑定不再执行
     */
    boolean onBindViewHolder(BaseMessageViewHolder holder, Message message, int position);
}

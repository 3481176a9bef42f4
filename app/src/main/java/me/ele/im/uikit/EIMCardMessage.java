package me.ele.im.uikit;

import me.ele.im.uikit.message.model.ReminderMessage;

/**
 * 催单类卡片消息的宿主处理：给出卡片下方的提示文案，并响应卡片按钮的点击。
 */
public interface EIMCardMessage {

    /**
     * @return 提示文案；为空时不显示提示
     */
    String systemTips(ReminderMessage message);

    void responseClick(ReminderMessage message);
}

/*
 * Callbacks through which MessageAccountAdapter hands user actions and tracking events to its
 * owner; the positions passed are indices into the message list, with the header not counted.
 */
package me.ele.message.detailv4;

import androidx.annotation.Keep;

import me.ele.message.detailv4.model.ExposureMsgDetailInfo;

@Keep
public interface OnMsgAccountOperateListener {

    /**
     * 操作消息
     */
    void operateMessage(int position, int type, long messageId);

    /**
     * 曝光及点击埋点
     */
    void trackItem(int position, ExposureMsgDetailInfo messageInfo, boolean exposure);

    /**
     * 点击删除消息
     */
    void clickDelItem(int position, ExposureMsgDetailInfo messageInfo);

    /**
     * 显示删除确认弹窗
     */
    void showDelDialog(int position, ExposureMsgDetailInfo messageInfo);

    /**
     * 点击订阅／已订阅
     */
    void clickSubscribe();
}

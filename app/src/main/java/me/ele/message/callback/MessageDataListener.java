/*
 * A callback for message detail requests that delivers the raw response and the account data
 * separately.
 */
package me.ele.message.callback;

import androidx.annotation.NonNull;

import me.ele.message.detailv4.model.MessageAccountData;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息详情接口回调接口
 */
public interface MessageDataListener {

    void onResponse(int rspCode, MtopResponse response, Object baseOutDo);

    /**
     * Implementations always receive a non-null account data object.
     */
    void onAccountData(@NonNull MessageAccountData messageAccountData);

}

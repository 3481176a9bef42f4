/*
 * Response wrapper whose getData overrides the base type's and returns MessageAccountData; it
 * gives null until setData is called.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 消息大账号或子账号信息
 */
@Keep
public class MtopAlscMessageAccountResponse extends BaseOutDo {

    private MessageAccountData data;

    @Override
    public MessageAccountData getData() {
        return data;
    }

    public void setData(MessageAccountData data) {
        this.data = data;
    }
}

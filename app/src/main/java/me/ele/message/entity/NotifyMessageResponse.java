package me.ele.message.entity;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 消息中心通知消息
 */
@Keep
public class NotifyMessageResponse extends BaseOutDo {

    private static transient IpChange $ipChange;
    private NotifyMessageData data;

    @Override
    public NotifyMessageData getData() {
        if (AndroidInstantRuntime.support($ipChange, "33802")) {
            return (NotifyMessageData) $ipChange.ipc$dispatch("33802", new Object[]{this});
        } else {
            return data;
        }
    }

    public void setData(NotifyMessageData data) {
        if (AndroidInstantRuntime.support($ipChange, "33811")) {
            $ipChange.ipc$dispatch("33811", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}

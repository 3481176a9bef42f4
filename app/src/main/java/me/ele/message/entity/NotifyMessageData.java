package me.ele.message.entity;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class NotifyMessageData extends NotifyMessage {

    private static transient IpChange $ipChange;
    private String setUpImage; // 设置按钮图标 ImageUrl
    private String clearButtonImage;      // 清理未读消息的按钮图标 的 ImageUrl
    private int totalUnreadCount;           // 总未读数
    private String notifyMsgName;           // 获取消息中心通知消息的名称

    public String getSetUpImage() {
        if (AndroidInstantRuntime.support($ipChange, "34126")) {
            return (String) $ipChange.ipc$dispatch("34126", new Object[]{this});
        } else {
            return setUpImage;
        }
    }

    public void setSetUpImage(String setUpImage) {
        if (AndroidInstantRuntime.support($ipChange, "34164")) {
            $ipChange.ipc$dispatch("34164", new Object[]{this, setUpImage});
        } else {
            this.setUpImage = setUpImage;
        }
    }

    public String getClearButtonImage() {
        if (AndroidInstantRuntime.support($ipChange, "34097")) {
            return (String) $ipChange.ipc$dispatch("34097", new Object[]{this});
        } else {
            return clearButtonImage;
        }
    }

    public void setClearButtonImage(String clearButtonImage) {
        if (AndroidInstantRuntime.support($ipChange, "34155")) {
            $ipChange.ipc$dispatch("34155", new Object[]{this, clearButtonImage});
        } else {
            this.clearButtonImage = clearButtonImage;
        }
    }

    public int getTotalUnreadCount() {
        if (AndroidInstantRuntime.support($ipChange, "34139")) {
            return (int) $ipChange.ipc$dispatch("34139", new Object[]{this});
        } else {
            return totalUnreadCount;
        }
    }

    public void setTotalUnreadCount(int totalUnreadCount) {
        if (AndroidInstantRuntime.support($ipChange, "34175")) {
            $ipChange.ipc$dispatch("34175", new Object[]{this, totalUnreadCount});
        } else {
            this.totalUnreadCount = totalUnreadCount;
        }
    }

    public String getNotifyMsgName() {
        if (AndroidInstantRuntime.support($ipChange, "34109")) {
            return (String) $ipChange.ipc$dispatch("34109", new Object[]{this});
        } else {
            return notifyMsgName;
        }
    }

    public void setNotifyMsgName(String notifyMsgName) {
        if (AndroidInstantRuntime.support($ipChange, "34158")) {
            $ipChange.ipc$dispatch("34158", new Object[]{this, notifyMsgName});
        } else {
            this.notifyMsgName = notifyMsgName;
        }
    }
}

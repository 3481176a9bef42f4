package me.ele.message.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.message.util.MessageHelper2;

@Keep
public class NotifyMessage implements Serializable {

    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -5211562893214393478L;
    private boolean isInit = false;
    private List<NotifyItem> notifyMsgs;
    private int notifyMsgUnreadCount; // 通知消息的未读数
    private ExposureBannerInfo marketBanner;
    private String imMsgName;                       // 获取消息中心IM消息名称 如果有则展示，没有则默认聊天消息
    private List<ExposureMsgAccountInfo> exposureMsgAccountInfoList;       // 消息账户信息
    private String msgAccountTotalUnreadCount;

    public void initData(@NonNull NotifyMessage data) {
        if (AndroidInstantRuntime.support($ipChange, "34357")) {
            $ipChange.ipc$dispatch("34357", new Object[]{this, data});
        } else {
            this.isInit = true;
            this.notifyMsgs = data.notifyMsgs;
            this.notifyMsgUnreadCount = data.notifyMsgUnreadCount;
            this.marketBanner = data.marketBanner;
            this.imMsgName = data.imMsgName;
            this.exposureMsgAccountInfoList = data.exposureMsgAccountInfoList;
        }
    }

    public void initData(@NonNull NotifyMessageData data) {
        if (AndroidInstantRuntime.support($ipChange, "34362")) {
            $ipChange.ipc$dispatch("34362", new Object[]{this, data});
        } else {
            this.isInit = true;
            this.notifyMsgs = data.getNotifyMsgs();
            this.notifyMsgUnreadCount = data.getNotifyMsgUnreadCount();
            this.marketBanner = data.getMarketBanner();
            this.imMsgName = data.getImMsgName();
            this.exposureMsgAccountInfoList = data.getExposureMsgAccountInfoList();
            if (marketBanner != null) {
                this.marketBanner.setCurrentTime(System.currentTimeMillis());
            }
        }
    }

    public String getImMsgName() {
        if (AndroidInstantRuntime.support($ipChange, "34324")) {
            return (String) $ipChange.ipc$dispatch("34324", new Object[]{this});
        } else {
            return TextUtils.isEmpty(imMsgName) ? "聊天消息" : this.imMsgName;
        }
    }

    public boolean isHaveMsgAccount() {
        if (AndroidInstantRuntime.support($ipChange, "34368")) {
            return (boolean) $ipChange.ipc$dispatch("34368", new Object[]{this});
        } else {
            return exposureMsgAccountInfoList != null && exposureMsgAccountInfoList.size() > 0;
        }
    }

    public void deleteIMMsgAccount(String MsgAccountCode) {
        if (AndroidInstantRuntime.support($ipChange, "34312")) {
            $ipChange.ipc$dispatch("34312", new Object[]{this, MsgAccountCode});
            return;
        }
        if (TextUtils.isEmpty(MsgAccountCode)) {
            return;
        }
        if (exposureMsgAccountInfoList == null || exposureMsgAccountInfoList.size() == 0) {
            return;
        }
        int index = getMsgAccountIndex(MsgAccountCode);
        if (index >= 0) {
            exposureMsgAccountInfoList.remove(index);
        }
    }

    private int getMsgAccountIndex(String msgAccountCode) {
        if (AndroidInstantRuntime.support($ipChange, "34336")) {
            return (int) $ipChange.ipc$dispatch("34336", new Object[]{this, msgAccountCode});
        }
        int index = -1;
        if (TextUtils.isEmpty(msgAccountCode)) return index;
        if (exposureMsgAccountInfoList == null || exposureMsgAccountInfoList.size() == 0) {
            return index;
        }
        for (int i = 0; i < exposureMsgAccountInfoList.size(); i++) {
            ExposureMsgAccountInfo accountInfo = this.exposureMsgAccountInfoList.get(i);
            if (accountInfo == null) continue;
            if (msgAccountCode.equals(accountInfo.getMsgAccountCode())) {
                index = i;
                break;
            }
        }
        return index;
    }

    public List<MessageData> getMessageInfoData() {
        if (AndroidInstantRuntime.support($ipChange, "34333")) {
            return (List<MessageData>) $ipChange.ipc$dispatch("34333", new Object[]{this});
        }
        if (!isHaveMsgAccount()) return new ArrayList<>();
        List<MessageData> messageData = new ArrayList<>();
        for (ExposureMsgAccountInfo exposureMsgAccountInfo : exposureMsgAccountInfoList) {
            if (exposureMsgAccountInfo == null) continue;
            MessageData messageInfoAccountData = new MessageInfoAccountData(exposureMsgAccountInfo);
            messageData.add(messageInfoAccountData);
        }
        return messageData;
    }

    // 账户信息相关
    public String getMsgAccountTotalUnreadCount() {
        if (AndroidInstantRuntime.support($ipChange, "34344")) {
            return (String) $ipChange.ipc$dispatch("34344", new Object[]{this});
        } else {
            return msgAccountTotalUnreadCount;
        }
    }

    public int getMsgAccountTotalUnread() {
        if (AndroidInstantRuntime.support($ipChange, "34343")) {
            return (int) $ipChange.ipc$dispatch("34343", new Object[]{this});
        } else {
            int tempUnread = 0;
            try {
                tempUnread = Integer.parseInt(msgAccountTotalUnreadCount);
            } catch (Exception e) {
                tempUnread = 0;
            }
            return tempUnread;
        }
    }

    public void setMsgAccountTotalUnreadCount(String msgAccountTotalUnreadCount) {
        if (AndroidInstantRuntime.support($ipChange, "34407")) {
            $ipChange.ipc$dispatch("34407", new Object[]{this, msgAccountTotalUnreadCount});
        } else {
            this.msgAccountTotalUnreadCount = msgAccountTotalUnreadCount;
        }
    }

    public List<ExposureMsgAccountInfo> getExposureMsgAccountInfoList() {
        if (AndroidInstantRuntime.support($ipChange, "34319")) {
            return (List<ExposureMsgAccountInfo>) $ipChange.ipc$dispatch("34319", new Object[]{this});
        } else {
            return exposureMsgAccountInfoList;
        }
    }

    public void setExposureMsgAccountInfoList(List<ExposureMsgAccountInfo> exposureMsgAccountInfoList) {
        if (AndroidInstantRuntime.support($ipChange, "34383")) {
            $ipChange.ipc$dispatch("34383", new Object[]{this, exposureMsgAccountInfoList});
        } else {
            this.exposureMsgAccountInfoList = exposureMsgAccountInfoList;
        }
    }

    public void setImMsgName(String imMsgName) {
        if (AndroidInstantRuntime.support($ipChange, "34390")) {
            $ipChange.ipc$dispatch("34390", new Object[]{this, imMsgName});
        } else {
            this.imMsgName = imMsgName;
        }
    }

    public int getNotifyMsgUnreadCount() {
        if (AndroidInstantRuntime.support($ipChange, "34352")) {
            return (int) $ipChange.ipc$dispatch("34352", new Object[]{this});
        } else {
            return notifyMsgUnreadCount;
        }
    }

    public void setNotifyMsgUnreadCount(int notifyMsgUnreadCount) {
        if (AndroidInstantRuntime.support($ipChange, "34419")) {
            $ipChange.ipc$dispatch("34419", new Object[]{this, notifyMsgUnreadCount});
        } else {
            this.notifyMsgUnreadCount = notifyMsgUnreadCount;
        }
    }

    public List<NotifyItem> getNotifyMsgs() {
        if (AndroidInstantRuntime.support($ipChange, "34354")) {
            return (List<NotifyItem>) $ipChange.ipc$dispatch("34354", new Object[]{this});
        } else {
            return notifyMsgs;
        }
    }

    public void setNotifyMsgs(List<NotifyItem> notifyMsgs) {
        if (AndroidInstantRuntime.support($ipChange, "34432")) {
            $ipChange.ipc$dispatch("34432", new Object[]{this, notifyMsgs});
        } else {
            this.notifyMsgs = notifyMsgs;
        }
    }

    public boolean isSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "34373")) {
            return (boolean) $ipChange.ipc$dispatch("34373", new Object[]{this});
        } else {
            return isInit;
        }
    }

    public boolean isEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "34366")) {
            return (boolean) $ipChange.ipc$dispatch("34366", new Object[]{this});
        } else {
            return isInit && (notifyMsgs == null || notifyMsgs.isEmpty()) && !MessageHelper2.shouldShowBanner(marketBanner);
        }
    }

    public int getNotifyCount() {
        if (AndroidInstantRuntime.support($ipChange, "34346")) {
            return (int) $ipChange.ipc$dispatch("34346", new Object[]{this});
        } else {
            return notifyMsgs != null ? notifyMsgs.size() : 0;
        }
    }

    public ExposureBannerInfo getMarketBanner() {
        if (AndroidInstantRuntime.support($ipChange, "34330")) {
            return (ExposureBannerInfo) $ipChange.ipc$dispatch("34330", new Object[]{this});
        } else {
            return marketBanner;
        }
    }

    public void setMarketBanner(ExposureBannerInfo marketBanner) {
        if (AndroidInstantRuntime.support($ipChange, "34400")) {
            $ipChange.ipc$dispatch("34400", new Object[]{this, marketBanner});
        } else {
            this.marketBanner = marketBanner;
        }
    }

    @Keep
    public static class NotifyItem implements Serializable {

        private static transient IpChange $ipChange;
        private static final long serialVersionUID = -5222562893214393478L;
        private long id;                            // 通知消息
        private String title;                        // 消息标题
        private String body;                         //  消息内容
        private String image;                        // 图片url
        private String url;                        //  跳转url
        private String sendTime;                     // 通知消息发送时间
        private String timestamp;                    // 时间戳
        private String accountName;             // 消息账号名称
        private String accountLogo;            // 消息账号Logo
        private String isShow;                  // 是否显示, 1显示  0不显示
        private String subjectId;               // 主题id

        public long getId() {
            if (AndroidInstantRuntime.support($ipChange, "34128")) {
                return (long) $ipChange.ipc$dispatch("34128", new Object[]{this});
            } else {
                return id;
            }
        }

        public void setId(long id) {
            if (AndroidInstantRuntime.support($ipChange, "34248")) {
                $ipChange.ipc$dispatch("34248", new Object[]{this, id});
            } else {
                this.id = id;
            }
        }

        public String getTitle() {
            if (AndroidInstantRuntime.support($ipChange, "34191")) {
                return (String) $ipChange.ipc$dispatch("34191", new Object[]{this});
            } else {
                return title;
            }
        }

        public void setTitle(String title) {
            if (AndroidInstantRuntime.support($ipChange, "34291")) {
                $ipChange.ipc$dispatch("34291", new Object[]{this, title});
            } else {
                this.title = title;
            }
        }

        public String getBody() {
            if (AndroidInstantRuntime.support($ipChange, "34116")) {
                return (String) $ipChange.ipc$dispatch("34116", new Object[]{this});
            } else {
                return body;
            }
        }

        public void setBody(String body) {
            if (AndroidInstantRuntime.support($ipChange, "34234")) {
                $ipChange.ipc$dispatch("34234", new Object[]{this, body});
            } else {
                this.body = body;
            }
        }

        public String getImage() {
            if (AndroidInstantRuntime.support($ipChange, "34138")) {
                return (String) $ipChange.ipc$dispatch("34138", new Object[]{this});
            } else {
                return image;
            }
        }

        public void setImage(String image) {
            if (AndroidInstantRuntime.support($ipChange, "34257")) {
                $ipChange.ipc$dispatch("34257", new Object[]{this, image});
            } else {
                this.image = image;
            }
        }

        public String getUrl() {
            if (AndroidInstantRuntime.support($ipChange, "34203")) {
                return (String) $ipChange.ipc$dispatch("34203", new Object[]{this});
            } else {
                return url;
            }
        }

        public void setUrl(String url) {
            if (AndroidInstantRuntime.support($ipChange, "34296")) {
                $ipChange.ipc$dispatch("34296", new Object[]{this, url});
            } else {
                this.url = url;
            }
        }

        public String getSendTime() {
            if (AndroidInstantRuntime.support($ipChange, "34168")) {
                return (String) $ipChange.ipc$dispatch("34168", new Object[]{this});
            } else {
                return sendTime;
            }
        }

        public void setSendTime(String sendTime) {
            if (AndroidInstantRuntime.support($ipChange, "34270")) {
                $ipChange.ipc$dispatch("34270", new Object[]{this, sendTime});
            } else {
                this.sendTime = sendTime;
            }
        }

        public String getTimestamp() {
            if (AndroidInstantRuntime.support($ipChange, "34183")) {
                return (String) $ipChange.ipc$dispatch("34183", new Object[]{this});
            } else {
                return timestamp;
            }
        }

        public void setTimestamp(String timestamp) {
            if (AndroidInstantRuntime.support($ipChange, "34283")) {
                $ipChange.ipc$dispatch("34283", new Object[]{this, timestamp});
            } else {
                this.timestamp = timestamp;
            }
        }

        public String getAccountName() {
            if (AndroidInstantRuntime.support($ipChange, "34099")) {
                return (String) $ipChange.ipc$dispatch("34099", new Object[]{this});
            } else {
                return accountName;
            }
        }

        public void setAccountName(String accountName) {
            if (AndroidInstantRuntime.support($ipChange, "34225")) {
                $ipChange.ipc$dispatch("34225", new Object[]{this, accountName});
            } else {
                this.accountName = accountName;
            }
        }

        public String getAccountLogo() {
            if (AndroidInstantRuntime.support($ipChange, "34084")) {
                return (String) $ipChange.ipc$dispatch("34084", new Object[]{this});
            } else {
                return accountLogo;
            }
        }

        public void setAccountLogo(String accountLogo) {
            if (AndroidInstantRuntime.support($ipChange, "34215")) {
                $ipChange.ipc$dispatch("34215", new Object[]{this, accountLogo});
            } else {
                this.accountLogo = accountLogo;
            }
        }

        public void setIsShow(String isShow) {
            if (AndroidInstantRuntime.support($ipChange, "34263")) {
                $ipChange.ipc$dispatch("34263", new Object[]{this, isShow});
            } else {
                this.isShow = isShow;
            }
        }

        public boolean isShow() {
            if (AndroidInstantRuntime.support($ipChange, "34210")) {
                return (boolean) $ipChange.ipc$dispatch("34210", new Object[]{this});
            } else {
                return "1".equals(isShow);
            }
        }

        public String getIsShow() {
            if (AndroidInstantRuntime.support($ipChange, "34156")) {
                return (String) $ipChange.ipc$dispatch("34156", new Object[]{this});
            } else {
                return isShow;
            }
        }

        public String getSubjectId() {
            if (AndroidInstantRuntime.support($ipChange, "34176")) {
                return (String) $ipChange.ipc$dispatch("34176", new Object[]{this});
            } else {
                return subjectId;
            }
        }

        public void setSubjectId(String subjectId) {
            if (AndroidInstantRuntime.support($ipChange, "34279")) {
                $ipChange.ipc$dispatch("34279", new Object[]{this, subjectId});
            } else {
                this.subjectId = subjectId;
            }
        }
    }
}

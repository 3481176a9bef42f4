package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.StringUtils;
import me.ele.message.adapter.UnReadItem;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgEntity implements IMTOPDataObject {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-11116056);
        ReportUtil.addClassCallTime(-350052935);
    }

    public static class Detail implements UnReadItem, IMTOPDataObject {
        private static transient IpChange $ipChange;
        private int accountId;                       //消息对应生活号id
        private String accountName;                  //生活号名称
        private String accountLogo;                  //生活号图标
        private int quantity;                        //消息推送数量
        private int isShow;
        private String pushTitle;                    //推送标题
        private String pushBody;                     //推送副标题
        private String pushImg;                      //推送加大图
        private String pushUrl;                      //推送链接
        private String sendTime;                     //消息发送时间
        private String timestamp;                    //消息的时间戳（秒）
        private int tag;

        static {
            ReportUtil.addClassCallTime(-1809153363);
            ReportUtil.addClassCallTime(-350052935);
            ReportUtil.addClassCallTime(1920938158);
        }

        public int getAccountId() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35975") ? accountId : ((Integer) ipChange.ipc$dispatch("35975", new Object[]{this})).intValue();
        }

        public void setAccountId(int accountId) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36070")) {
                this.accountId = accountId;
            } else {
                ipChange.ipc$dispatch("36070", new Object[]{this, Integer.valueOf(accountId)});
            }
        }

        public String getAccountName() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35996") ? accountName : (String) ipChange.ipc$dispatch("35996", new Object[]{this});
        }

        public void setAccountName(String accountName) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36092")) {
                this.accountName = accountName;
            } else {
                ipChange.ipc$dispatch("36092", new Object[]{this, accountName});
            }
        }

        public String getAccountLogo() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35987") ? accountLogo : (String) ipChange.ipc$dispatch("35987", new Object[]{this});
        }

        public void setAccountLogo(String accountLogo) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36082")) {
                this.accountLogo = accountLogo;
            } else {
                ipChange.ipc$dispatch("36082", new Object[]{this, accountLogo});
            }
        }

        public int getQuantity() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36035") ? quantity : ((Integer) ipChange.ipc$dispatch("36035", new Object[]{this})).intValue();
        }

        public void setQuantity(int quantity) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36150")) {
                this.quantity = quantity;
            } else {
                ipChange.ipc$dispatch("36150", new Object[]{this, Integer.valueOf(quantity)});
            }
        }

        public int getIsShow() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36002") ? isShow : ((Integer) ipChange.ipc$dispatch("36002", new Object[]{this})).intValue();
        }

        public void setIsShow(int isShow) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36106")) {
                this.isShow = isShow;
            } else {
                ipChange.ipc$dispatch("36106", new Object[]{this, Integer.valueOf(isShow)});
            }
        }

        public String getPushTitle() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36027") ? pushTitle : (String) ipChange.ipc$dispatch("36027", new Object[]{this});
        }

        public void setPushTitle(String pushTitle) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36134")) {
                this.pushTitle = pushTitle;
            } else {
                ipChange.ipc$dispatch("36134", new Object[]{this, pushTitle});
            }
        }

        public String getPushBody() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36012") ? pushBody : (String) ipChange.ipc$dispatch("36012", new Object[]{this});
        }

        public void setPushBody(String pushBody) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36114")) {
                this.pushBody = pushBody;
            } else {
                ipChange.ipc$dispatch("36114", new Object[]{this, pushBody});
            }
        }

        public String getPushImg() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36023") ? pushImg : (String) ipChange.ipc$dispatch("36023", new Object[]{this});
        }

        public void setPushImg(String pushImg) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36124")) {
                this.pushImg = pushImg;
            } else {
                ipChange.ipc$dispatch("36124", new Object[]{this, pushImg});
            }
        }

        public String getPushUrl() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36033") ? pushUrl : (String) ipChange.ipc$dispatch("36033", new Object[]{this});
        }

        public void setPushUrl(String pushUrl) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36144")) {
                this.pushUrl = pushUrl;
            } else {
                ipChange.ipc$dispatch("36144", new Object[]{this, pushUrl});
            }
        }

        public String getSendTime() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36039") ? sendTime : (String) ipChange.ipc$dispatch("36039", new Object[]{this});
        }

        public void setSendTime(String sendTime) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36159")) {
                this.sendTime = sendTime;
            } else {
                ipChange.ipc$dispatch("36159", new Object[]{this, sendTime});
            }
        }

        public String getTimestamp() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36057") ? timestamp : (String) ipChange.ipc$dispatch("36057", new Object[]{this});
        }

        public void setTimestamp(String timestamp) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36173")) {
                this.timestamp = timestamp;
            } else {
                ipChange.ipc$dispatch("36173", new Object[]{this, timestamp});
            }
        }

        public int getTag() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36042") ? tag : ((Integer) ipChange.ipc$dispatch("36042", new Object[]{this})).intValue();
        }

        public void setTag(int tag) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "36164")) {
                this.tag = tag;
            } else {
                ipChange.ipc$dispatch("36164", new Object[]{this, Integer.valueOf(tag)});
            }
        }

        @Override // me.ele.message.adapter.UnReadItem
        public boolean isUnRead() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "36066") ? isShow == 1 || quantity > 0 : ((Boolean) ipChange.ipc$dispatch("36066", new Object[]{this})).booleanValue();
        }

        @Override // me.ele.message.adapter.UnReadItem
        public long getTimeMillis() {
            double d;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36051")) {
                return ((Long) ipChange.ipc$dispatch("36051", new Object[]{this})).longValue();
            }
            try {
                if (StringUtils.isNotBlank(this.timestamp)) {
                    d = Double.parseDouble(this.timestamp);
                    return (long) (d * 1000.0d);
                }
                d = 0.0d;
                return (long) (d * 1000.0d);
            } catch (Exception e) {
                Crashlytics.logException(e);
                return 0;
            }
        }

        @Override // me.ele.message.adapter.UnReadItem
        public void clearUnRead(String schemes, boolean isJumpDirectly) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35955")) {
                this.quantity = 0;
                this.isShow = 0;
            } else {
                ipChange.ipc$dispatch("35955", new Object[]{this, schemes, Boolean.valueOf(isJumpDirectly)});
            }
        }
    }

    public static class Top implements IMTOPDataObject {
        private static transient IpChange $ipChange;
        private String id;                       //置顶消息id
        private String accountName;              //生活号名称
        private String accountId;                //生活号id
        private String titleName;
        private String homeImage;                //生活号图标
        private String pushTitle;                //推送标题
        private String pushBody;                 //推送副标题
        private String pushImg;                  //推送加大图
        private String pushUrl;                  //推送链接
        private String sendTime;                 //消息发送时间
        private String readStatus;

        static {
            ReportUtil.addClassCallTime(-938158983);
            ReportUtil.addClassCallTime(-350052935);
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35765") ? id : (String) ipChange.ipc$dispatch("35765", new Object[]{this});
        }

        public void setId(String id) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35866")) {
                this.id = id;
            } else {
                ipChange.ipc$dispatch("35866", new Object[]{this, id});
            }
        }

        public String getTitleName() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35818") ? titleName : (String) ipChange.ipc$dispatch("35818", new Object[]{this});
        }

        public void setTitleName(String titleName) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35937")) {
                this.titleName = titleName;
            } else {
                ipChange.ipc$dispatch("35937", new Object[]{this, titleName});
            }
        }

        public String getHomeImage() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35756") ? homeImage : (String) ipChange.ipc$dispatch("35756", new Object[]{this});
        }

        public void setHomeImage(String homeImage) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35856")) {
                this.homeImage = homeImage;
            } else {
                ipChange.ipc$dispatch("35856", new Object[]{this, homeImage});
            }
        }

        public String getPushTitle() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35789") ? pushTitle : (String) ipChange.ipc$dispatch("35789", new Object[]{this});
        }

        public void setPushTitle(String pushTitle) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35887")) {
                this.pushTitle = pushTitle;
            } else {
                ipChange.ipc$dispatch("35887", new Object[]{this, pushTitle});
            }
        }

        public String getPushBody() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35768") ? pushBody : (String) ipChange.ipc$dispatch("35768", new Object[]{this});
        }

        public void setPushBody(String pushBody) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35875")) {
                this.pushBody = pushBody;
            } else {
                ipChange.ipc$dispatch("35875", new Object[]{this, pushBody});
            }
        }

        public String getPushImg() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35781") ? pushImg : (String) ipChange.ipc$dispatch("35781", new Object[]{this});
        }

        public void setPushImg(String pushImg) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35884")) {
                this.pushImg = pushImg;
            } else {
                ipChange.ipc$dispatch("35884", new Object[]{this, pushImg});
            }
        }

        public String getPushUrl() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35797") ? pushUrl : (String) ipChange.ipc$dispatch("35797", new Object[]{this});
        }

        public void setPushUrl(String pushUrl) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35910")) {
                this.pushUrl = pushUrl;
            } else {
                ipChange.ipc$dispatch("35910", new Object[]{this, pushUrl});
            }
        }

        public String getAccountName() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35745") ? accountName : (String) ipChange.ipc$dispatch("35745", new Object[]{this});
        }

        public void setAccountName(String accountName) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35842")) {
                this.accountName = accountName;
            } else {
                ipChange.ipc$dispatch("35842", new Object[]{this, accountName});
            }
        }

        public String getSendTime() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35814") ? sendTime : (String) ipChange.ipc$dispatch("35814", new Object[]{this});
        }

        public void setSendTime(String sendTime) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35925")) {
                this.sendTime = sendTime;
            } else {
                ipChange.ipc$dispatch("35925", new Object[]{this, sendTime});
            }
        }

        public String getReadStatus() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35806") ? this.readStatus : (String) ipChange.ipc$dispatch("35806", new Object[]{this});
        }

        public void setReadStatus(String readStatus) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35917")) {
                this.readStatus = readStatus;
            } else {
                ipChange.ipc$dispatch("35917", new Object[]{this, readStatus});
            }
        }

        public void setAccountId(String accountId) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "35828")) {
                this.accountId = accountId;
            } else {
                ipChange.ipc$dispatch("35828", new Object[]{this, accountId});
            }
        }

        public String getAccountId() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "35738") ? accountId : (String) ipChange.ipc$dispatch("35738", new Object[]{this});
        }
    }
    private List<Top> notifyTops;            //置顶消息集合
    private List<Detail> notifyAccounts;     //生活号消息集合

    public List<Top> getNotifyTops() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "35640") ? this.notifyTops : (List) ipChange.ipc$dispatch("35640", new Object[]{this});
    }

    public void setNotifyTops(List<Top> notifyTops) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "35657")) {
            this.notifyTops = notifyTops;
        } else {
            ipChange.ipc$dispatch("35657", new Object[]{this, notifyTops});
        }
    }

    public List<Detail> getNotifyAccounts() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "35632") ? this.notifyAccounts : (List) ipChange.ipc$dispatch("35632", new Object[]{this});
    }

    public void setNotifyAccounts(List<Detail> notifyAccounts) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "35649")) {
            this.notifyAccounts = notifyAccounts;
        } else {
            ipChange.ipc$dispatch("35649", new Object[]{this, notifyAccounts});
        }
    }
}

/*
 * Root object that Gson builds from one response. Each of its eleven fields is bound to the JSON
 * key in its @SerializedName, and nested types such as RedPacketInfo, SettingsInfo,
 * QualificationInfo, MineThreeHoursInfo and SuperVipProfileInfo are filled recursively. Any key
 * missing from the response leaves its field null, so readers must null-check each section
 * separately. The accessors do no copying or validation: each asks AndroidInstantRuntime.support
 * whether $ipChange handles its id and delegates to ipc$dispatch if so, otherwise touching the
 * field directly.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class UserHomeData {

    /**
     * Shared by all instances. Because it is static and transient, Gson's default rules never read
     * it from or write it to JSON.
     */
    private static transient IpChange $ipChange = null;

    /**
     * The JSON key activitySignIn maps to a UserStatus2 object.
     */
    @SerializedName("activitySignIn")
    private UserStatus2 activitySignIn;

    /**
     * The type is AccountCard. Its getter and setter sit at the end of the class, out of field
     * order, which does not affect Gson because Gson binds by field and not by method.
     */
    @SerializedName("allowanceInfo")
    private AccountCard allowanceInfo;

    @SerializedName("qualification")
    private QualificationInfo qualification;

    /**
     * Gson builds this list from a JSON array of CampaignBadge objects. An absent key gives null,
     * while an empty array gives an empty list.
     */
    @SerializedName("floors")
    private List<CampaignBadge> floors;

    @SerializedName("mineThreeHours")
    private MineThreeHoursInfo mineThreeHours;

    @SerializedName("redPacketInfo")
    private RedPacketInfo redPacketInfo;

    @SerializedName("settings")
    private SettingsInfo settings;

    @SerializedName("superVipProfileInfo")
    private SuperVipProfileInfo superVipProfileInfo;

    /**
     * The key userMemberInfo maps to a UserVipInfo, and its accessors keep the userMemberInfo
     * name.
     */
    @SerializedName("userMemberInfo")
    private UserVipInfo userMemberInfo;

    @SerializedName("userProfile")
    private UserProfile userProfile;

    /**
     * walletInfo is parsed as a single UserMenuItem, not as a list.
     */
    @SerializedName("walletInfo")
    private UserMenuItem walletInfo;

    static {
        ReportUtil.addClassCallTime(-2014096332);
    }

    /**
     * The cast applies to whatever ipc$dispatch returns, so a handler must return a UserStatus2 or
     * null to avoid a ClassCastException.
     */
    public UserStatus2 getActivitySignIn() {
        IpChange ipChange = $ipChange;
        return (UserStatus2) (AndroidInstantRuntime.support(ipChange, "25177") ? ipChange.ipc$dispatch("25177", new Object[]{this}) : this.activitySignIn);
    }

    public void setActivitySignIn(UserStatus2 userStatus2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25336")) {
            ipChange.ipc$dispatch("25336", new Object[]{this, userStatus2});
        } else {
            this.activitySignIn = userStatus2;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * object's data.
     */
    public List<CampaignBadge> getFloors() {
        IpChange ipChange = $ipChange;
        return (List) (AndroidInstantRuntime.support(ipChange, "25204") ? ipChange.ipc$dispatch("25204", new Object[]{this}) : this.floors);
    }

    /**
     * Keeps the given list reference, so later changes the caller makes to that list are visible
     * through getFloors.
     */
    public void setFloors(List<CampaignBadge> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25347")) {
            ipChange.ipc$dispatch("25347", new Object[]{this, list});
        } else {
            this.floors = list;
        }
    }

    public QualificationInfo getQualification() {
        IpChange ipChange = $ipChange;
        return (QualificationInfo) (AndroidInstantRuntime.support(ipChange, "25227") ? ipChange.ipc$dispatch("25227", new Object[]{this}) : this.qualification);
    }

    public void setQualification(QualificationInfo qualificationInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25372")) {
            ipChange.ipc$dispatch("25372", new Object[]{this, qualificationInfo});
        } else {
            this.qualification = qualificationInfo;
        }
    }

    public MineThreeHoursInfo getMineThreeHours() {
        IpChange ipChange = $ipChange;
        return (MineThreeHoursInfo) (AndroidInstantRuntime.support(ipChange, "25217") ? ipChange.ipc$dispatch("25217", new Object[]{this}) : this.mineThreeHours);
    }

    public void setMineThreeHours(MineThreeHoursInfo mineThreeHoursInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25361")) {
            ipChange.ipc$dispatch("25361", new Object[]{this, mineThreeHoursInfo});
        } else {
            this.mineThreeHours = mineThreeHoursInfo;
        }
    }

    /**
     * Returns null when the response had no redPacketInfo key. In that case there is no needLogin
     * flag or redBadge to read.
     */
    public RedPacketInfo getRedPacketInfo() {
        IpChange ipChange = $ipChange;
        return (RedPacketInfo) (AndroidInstantRuntime.support(ipChange, "25232") ? ipChange.ipc$dispatch("25232", new Object[]{this}) : this.redPacketInfo);
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25391")) {
            ipChange.ipc$dispatch("25391", new Object[]{this, redPacketInfo});
        } else {
            this.redPacketInfo = redPacketInfo;
        }
    }

    public SettingsInfo getSettings() {
        IpChange ipChange = $ipChange;
        return (SettingsInfo) (AndroidInstantRuntime.support(ipChange, "25259") ? ipChange.ipc$dispatch("25259", new Object[]{this}) : this.settings);
    }

    public void setSettings(SettingsInfo settingsInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25404")) {
            ipChange.ipc$dispatch("25404", new Object[]{this, settingsInfo});
        } else {
            this.settings = settingsInfo;
        }
    }

    public SuperVipProfileInfo getSuperVipProfileInfo() {
        IpChange ipChange = $ipChange;
        return (SuperVipProfileInfo) (AndroidInstantRuntime.support(ipChange, "25266") ? ipChange.ipc$dispatch("25266", new Object[]{this}) : this.superVipProfileInfo);
    }

    public void setSuperVipProfileInfo(SuperVipProfileInfo superVipProfileInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25412")) {
            ipChange.ipc$dispatch("25412", new Object[]{this, superVipProfileInfo});
        } else {
            this.superVipProfileInfo = superVipProfileInfo;
        }
    }

    public UserVipInfo getUserMemberInfo() {
        IpChange ipChange = $ipChange;
        return (UserVipInfo) (AndroidInstantRuntime.support(ipChange, "25284") ? ipChange.ipc$dispatch("25284", new Object[]{this}) : this.userMemberInfo);
    }

    public void setUserMemberInfo(UserVipInfo userVipInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25422")) {
            ipChange.ipc$dispatch("25422", new Object[]{this, userVipInfo});
        } else {
            this.userMemberInfo = userVipInfo;
        }
    }

    public UserProfile getUserProfile() {
        IpChange ipChange = $ipChange;
        return (UserProfile) (AndroidInstantRuntime.support(ipChange, "25300") ? ipChange.ipc$dispatch("25300", new Object[]{this}) : this.userProfile);
    }

    public void setUserProfile(UserProfile userProfile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25427")) {
            ipChange.ipc$dispatch("25427", new Object[]{this, userProfile});
        } else {
            this.userProfile = userProfile;
        }
    }

    /**
     * Returns the single UserMenuItem bound from walletInfo, or null if the key was absent.
     */
    public UserMenuItem getWalletInfo() {
        IpChange ipChange = $ipChange;
        return (UserMenuItem) (AndroidInstantRuntime.support(ipChange, "25317") ? ipChange.ipc$dispatch("25317", new Object[]{this}) : this.walletInfo);
    }

    public void setWalletInfo(UserMenuItem userMenuItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25436")) {
            ipChange.ipc$dispatch("25436", new Object[]{this, userMenuItem});
        } else {
            this.walletInfo = userMenuItem;
        }
    }

    public AccountCard getAllowanceInfo() {
        IpChange ipChange = $ipChange;
        return (AccountCard) (AndroidInstantRuntime.support(ipChange, "25197") ? ipChange.ipc$dispatch("25197", new Object[]{this}) : this.allowanceInfo);
    }

    /**
     * As in every setter here, the dispatch path passes the instance and the argument together in
     * an Object array of {this, accountCard}, while the getters pass only {this}.
     */
    public void setAllowanceInfo(AccountCard accountCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25446")) {
            ipChange.ipc$dispatch("25446", new Object[]{this, accountCard});
        } else {
            this.allowanceInfo = accountCard;
        }
    }
}

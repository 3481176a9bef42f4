/*
 * Holds one account's profile as Gson maps it from JSON through the @SerializedName keys, and
 * exposes it through getters, setters and a few derived checks: anonymity from the id, brand
 * membership from an enum, and super VIP from a status code. A new or guest instance starts with
 * userId at ANONYMOUS_ID, so it reads as anonymous until a real id is set. Every method first asks
 * AndroidInstantRuntime whether the static $ipChange hook supports that method's id. If it does,
 * the call goes to ipc$dispatch with this and any arguments boxed in an Object array, and the
 * result is cast back; otherwise the method's own body runs.
 */
package me.ele.service.account.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;

import me.ele.service.CommonUtils2;

@Key("User")
public class User implements Serializable {
    /**
     * Static hook shared by all instances; while it is null or does not support a method id, each
     * method runs its own body. Because it is static, it is not part of the serialized state.
     */
    private static transient IpChange $ipChange;

    /**
     * Fixed so that Java serialization can read earlier serialized User objects as long as this
     * value stays the same; changing it makes such data fail to load.
     */
    private static final long serialVersionUID = -5306835097625342182L;
    /**
     * Default and guest id; isAnonymous treats it the same as any id of zero or below.
     */
    public static final long ANONYMOUS_ID = 886;

    /**
     * Gson builds the object through the no-argument constructor, so when the JSON has no user_id
     * the id stays ANONYMOUS_ID and the user reads as anonymous.
     */
    @SerializedName("user_id")
    private long userId = ANONYMOUS_ID;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;
    @SerializedName("supervip_status")
    private int superVipStatus;
    @SerializedName("brand_member_new")
    private BrandMember brandMember;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("is_mobile_valid")
    private boolean isMobileValid;
    @SerializedName("is_email_valid")
    private boolean isEmailValid;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("point")
    private int point;
    @SerializedName("real_point")
    private int realPoint;
    /**
     * Filled from the columns JSON array, because UserCenterConfig is itself a list of columns.
     */
    @SerializedName("columns")
    private UserCenterConfig userConfig;
    @SerializedName("delivery_card_expire_days")
    private int deliveryCardExpireDays;
    @SerializedName("balance")
    private double balance;
    @SerializedName("tips")
    private RichText2 userTip;
    @SerializedName("gift_amount")
    private int giftAmount;
    @SerializedName("extraInfo")
    private UserProfile extraInfo;

    /**
     * Gson maps the JSON strings "0" and "1" onto these constants; isBrandMember only checks for
     * MEMBER.
     */
    public enum BrandMember {
        @SerializedName("0") NO_MEMBER, @SerializedName("1") MEMBER;
    }

    /**
     * Returns a fresh instance on each call rather than a shared one; its id is ANONYMOUS_ID, so
     * isAnonymous() on it is true.
     */
    public static User getGuestInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151289")) {
            return (User) ipChange.ipc$dispatch("151289", new Object[0]);
        }
        User user = new User();
        user.userId = ANONYMOUS_ID;
        return user;
    }

    public User() {
    }

    /**
     * Stores the given id as it is; passing ANONYMOUS_ID, zero or a negative id still gives an
     * anonymous user.
     */
    public User(long userId) {
        this.userId = userId;
    }

    public boolean isAnonymous() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151336")) {
            return ((Boolean) ipChange.ipc$dispatch("151336", new Object[]{this})).booleanValue();
        }
        // Example: a default User has id 886 and is anonymous; User(0) and User(-5) are anonymous
        // through the second test; User(42) is not. Both tests read through getUserId, so whatever
        // that getter returns, including through its $ipChange hook, decides the result.
        return ANONYMOUS_ID == getUserId() || getUserId() <= 0;
    }

    public long getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151315")) {
            return ((Long) ipChange.ipc$dispatch("151315", new Object[]{this})).longValue();
        }
        return userId;
    }

    public void setUserId(long userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151400")) {
            ipChange.ipc$dispatch("151400", new Object[]{this, Long.valueOf(userId)});
            return;
        }
        this.userId = userId;
    }

    public String getUsername() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151324")) {
            return (String) ipChange.ipc$dispatch("151324", new Object[]{this});
        }
        return username;
    }

    public void setUsername(String username) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151404")) {
            ipChange.ipc$dispatch("151404", new Object[]{this, username});
            return;
        }
        this.username = username;
    }

    public String getEmail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151278")) {
            return (String) ipChange.ipc$dispatch("151278", new Object[]{this});
        }
        return email;
    }

    public void setEmail(String email) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151370")) {
            ipChange.ipc$dispatch("151370", new Object[]{this, email});
            return;
        }
        this.email = email;
    }

    public boolean hasEmail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151329")) {
            return ((Boolean) ipChange.ipc$dispatch("151329", new Object[]{this})).booleanValue();
        }
        return CommonUtils2.isEmpty(email);
    }

    public int getPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151298")) {
            return ((Integer) ipChange.ipc$dispatch("151298", new Object[]{this})).intValue();
        }
        return point;
    }

    /**
     * No setter exists, so realPoint comes only from the real_point JSON value; it is kept apart
     * from point, which setPoint changes.
     */
    public int getRealPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151303")) {
            return ((Integer) ipChange.ipc$dispatch("151303", new Object[]{this})).intValue();
        }
        return realPoint;
    }

    public void setPoint(int point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151382")) {
            ipChange.ipc$dispatch("151382", new Object[]{this, Integer.valueOf(point)});
            return;
        }
        this.point = point;
    }

    public String getMobile() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151292")) {
            return (String) ipChange.ipc$dispatch("151292", new Object[]{this});
        }
        return mobile;
    }

    public void setMobile(String mobile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151377")) {
            ipChange.ipc$dispatch("151377", new Object[]{this, mobile});
            return;
        }
        this.mobile = mobile;
    }

    public String getAvatar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151265")) {
            return (String) ipChange.ipc$dispatch("151265", new Object[]{this});
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151357")) {
            ipChange.ipc$dispatch("151357", new Object[]{this, avatar});
            return;
        }
        this.avatar = avatar;
    }

    public double getBalance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151269")) {
            return ((Double) ipChange.ipc$dispatch("151269", new Object[]{this})).doubleValue();
        }
        return balance;
    }

    public void setBalance(double balance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151361")) {
            ipChange.ipc$dispatch("151361", new Object[]{this, Double.valueOf(balance)});
            return;
        }
        this.balance = balance;
    }

    public int getGiftAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151286")) {
            return ((Integer) ipChange.ipc$dispatch("151286", new Object[]{this})).intValue();
        }
        return giftAmount;
    }

    public boolean isMobileValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151347")) {
            return ((Boolean) ipChange.ipc$dispatch("151347", new Object[]{this})).booleanValue();
        }
        return isMobileValid;
    }

    public void setMobileValid(boolean isMobileValid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151378")) {
            ipChange.ipc$dispatch("151378", new Object[]{this, Boolean.valueOf(isMobileValid)});
            return;
        }
        this.isMobileValid = isMobileValid;
    }

    public boolean isEmailValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151345")) {
            return ((Boolean) ipChange.ipc$dispatch("151345", new Object[]{this})).booleanValue();
        }
        return isEmailValid;
    }

    public boolean isBrandMember() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151340")) {
            return ((Boolean) ipChange.ipc$dispatch("151340", new Object[]{this})).booleanValue();
        }
        // Null when brand_member_new was missing, which gives false, as NO_MEMBER does.
        return brandMember == BrandMember.MEMBER;
    }

    public UserCenterConfig getUserConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151311")) {
            return (UserCenterConfig) ipChange.ipc$dispatch("151311", new Object[]{this});
        }
        return userConfig;
    }

    /**
     * Replaces the whole column list; lookups cached inside the old UserCenterConfig are not
     * carried over, and the new one scans its own columns on first use.
     */
    public void setUserConfig(UserCenterConfig userConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151395")) {
            ipChange.ipc$dispatch("151395", new Object[]{this, userConfig});
            return;
        }
        this.userConfig = userConfig;
    }

    public int getDeliveryCardExpireDays() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151275")) {
            return ((Integer) ipChange.ipc$dispatch("151275", new Object[]{this})).intValue();
        }
        return deliveryCardExpireDays;
    }

    public void setSuperVipStatus(int superVipStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151391")) {
            ipChange.ipc$dispatch("151391", new Object[]{this, Integer.valueOf(superVipStatus)});
            return;
        }
        this.superVipStatus = superVipStatus;
    }

    /**
     * Only status 3 counts; any other value gives false, whether it comes from setSuperVipStatus
     * or from supervip_status, and that includes the default 0.
     */
    public boolean isSuperVip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151352")) {
            return ((Boolean) ipChange.ipc$dispatch("151352", new Object[]{this})).booleanValue();
        }
        return superVipStatus == 3;
    }

    public RichText2 getUserTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151320")) {
            return (RichText2) ipChange.ipc$dispatch("151320", new Object[]{this});
        }
        return userTip;
    }

    public UserProfile getExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151282")) {
            return (UserProfile) ipChange.ipc$dispatch("151282", new Object[]{this});
        }
        return extraInfo;
    }

    public void setExtraInfo(UserProfile extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151374")) {
            ipChange.ipc$dispatch("151374", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }
}

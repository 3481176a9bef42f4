/*
 * One account entry in a follow list: avatar, nickname, follow state, publish count, type,
 * havanaIdString, a current-user flag, vLogo and paging markers. Its accessors share one pattern:
 * if the static $ipChange handler supports the method's key, the call goes to ipc$dispatch with
 * the receiver first; otherwise the private field is read or written. The three int constants name
 * follow states whose values match the codes listed for mutualAttention, though no method here
 * compares against them.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowInfo implements IMTOPDataObject {
    private static transient IpChange $ipChange;
    /**
     * Values 0, 1 and 2 line up with the codes in mutualAttention's comment, so callers can
     * compare getMutualAttention() against these constants rather than bare numbers.
     */
    public static final int FOLLOW_STATE_DISFOLLOW = 0; // 未关注
    public static final int FOLLOW_STATE_FOLLOW = 1; // 关注
    public static final int FOLLOW_STATE_FOLLOW_EACH_OTHER = 2; //相互关注
    private String beginId;
    private String beginTimeStamp;
    private String headPic; // 头像
    private String nickName; // 昵称
    /**
     * Defaults to 0, which equals FOLLOW_STATE_DISFOLLOW, when never set.
     */
    private int mutualAttention; // 是否关注 关注状态 1关注 0未关注 2相互关注
    private int publishCount; // 发btml数量
    private String type;
    private String havanaIdString;
    /**
     * Defaults to false until setCurrentUser is called.
     */
    private boolean currentUser; // 是否是当前用户本人
    private String vLogo;

    static {
        ReportUtil.addClassCallTime(84818400);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getHavanaIdString() {
        if (AndroidInstantRuntime.support($ipChange, "40526")) {
            return (String) $ipChange.ipc$dispatch("40526", new Object[]{this});
        }
        return havanaIdString;
    }

    public boolean isCurrentUser() {
        if (AndroidInstantRuntime.support($ipChange, "40575")) {
            return ((Boolean) $ipChange.ipc$dispatch("40575", new Object[]{this}))
                .booleanValue();
        }
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        if (AndroidInstantRuntime.support($ipChange, "40598")) {
            // currentUser is boxed because dispatch receives the receiver and the arguments
            // together in one Object array.
            $ipChange.ipc$dispatch("40598", new Object[]{this, Boolean.valueOf(currentUser)});
            return;
        }
        this.currentUser = currentUser;
    }

    public void setHavanaIdString(String havanaIdString) {
        if (AndroidInstantRuntime.support($ipChange, "40606")) {
            $ipChange.ipc$dispatch("40606", new Object[]{this, havanaIdString});
            return;
        }
        this.havanaIdString = havanaIdString;
    }

    public String getBeginId() {
        if (AndroidInstantRuntime.support($ipChange, "40511")) {
            return (String) $ipChange.ipc$dispatch("40511", new Object[]{this});
        }
        return beginId;
    }

    public String getBeginTimeStamp() {
        if (AndroidInstantRuntime.support($ipChange, "40518")) {
            return (String) $ipChange.ipc$dispatch("40518", new Object[]{this});
        }
        return beginTimeStamp;
    }

    /**
     * Returns the stored string as is; null when never set, with no default substituted.
     */
    public String getHeadPic() {
        if (AndroidInstantRuntime.support($ipChange, "40530")) {
            return (String) $ipChange.ipc$dispatch("40530", new Object[]{this});
        }
        return headPic;
    }

    public int getMutualAttention() {
        // The handler's Object result is cast to Integer and unboxed; a null there would throw
        // NullPointerException.
        if (AndroidInstantRuntime.support($ipChange, "40539")) {
            return ((Integer) $ipChange.ipc$dispatch("40539", new Object[]{this})).intValue();
        }
        return mutualAttention;
    }

    public String getNickName() {
        if (AndroidInstantRuntime.support($ipChange, "40543")) {
            return (String) $ipChange.ipc$dispatch("40543", new Object[]{this});
        }
        return nickName;
    }

    public int getPublishCount() {
        if (AndroidInstantRuntime.support($ipChange, "40553")) {
            return ((Integer) $ipChange.ipc$dispatch("40553", new Object[]{this})).intValue();
        }
        return publishCount;
    }

    public String getType() {
        if (AndroidInstantRuntime.support($ipChange, "40557")) {
            return (String) $ipChange.ipc$dispatch("40557", new Object[]{this});
        }
        return type;
    }

    public void setBeginId(String beginId) {
        if (AndroidInstantRuntime.support($ipChange, "40585")) {
            $ipChange.ipc$dispatch("40585", new Object[]{this, beginId});
            return;
        }
        this.beginId = beginId;
    }

    public void setBeginTimeStamp(String beginTimeStamp) {
        if (AndroidInstantRuntime.support($ipChange, "40593")) {
            $ipChange.ipc$dispatch("40593", new Object[]{this, beginTimeStamp});
            return;
        }
        this.beginTimeStamp = beginTimeStamp;
    }

    public void setHeadPic(String headPic) {
        if (AndroidInstantRuntime.support($ipChange, "40609")) {
            $ipChange.ipc$dispatch("40609", new Object[]{this, headPic});
            return;
        }
        this.headPic = headPic;
    }

    /**
     * No range check: a value outside 0 to 2 is stored as given and matches none of the
     * FOLLOW_STATE constants.
     */
    public void setMutualAttention(int mutualAttention) {
        if (AndroidInstantRuntime.support($ipChange, "40621")) {
            $ipChange.ipc$dispatch("40621", new Object[]{this, Integer.valueOf(mutualAttention)});
            return;
        }
        this.mutualAttention = mutualAttention;
    }

    public void setNickName(String nickName) {
        if (AndroidInstantRuntime.support($ipChange, "40628")) {
            $ipChange.ipc$dispatch("40628", new Object[]{this, nickName});
            return;
        }
        this.nickName = nickName;
    }

    /**
     * Accepts any int without checking; a negative count is stored and returned unchanged.
     */
    public void setPublishCount(int publishCount) {
        if (AndroidInstantRuntime.support($ipChange, "40634")) {
            $ipChange.ipc$dispatch("40634", new Object[]{this, Integer.valueOf(publishCount)});
            return;
        }
        this.publishCount = publishCount;
    }

    public void setType(String type) {
        if (AndroidInstantRuntime.support($ipChange, "40643")) {
            $ipChange.ipc$dispatch("40643", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * The method names keep the field's lower-case v, getvLogo and setvLogo, so callers must use
     * that exact spelling.
     */
    public String getvLogo() {
        if (AndroidInstantRuntime.support($ipChange, "40565")) {
            return (String) $ipChange.ipc$dispatch("40565", new Object[]{this});
        }
        return vLogo;
    }

    public void setvLogo(String vLogo) {
        if (AndroidInstantRuntime.support($ipChange, "40653")) {
            $ipChange.ipc$dispatch("40653", new Object[]{this, vLogo});
            return;
        }
        this.vLogo = vLogo;
    }
}

/*
 * Models one IM group member, either by wrapping an AIMGroupMember passed to the constructor or by
 * holding values filled in through setters. getId, getEIMUserId and getLimit read the wrapped
 * member first and use local fields only when it is absent. Every other getter reads only its
 * local field, and getRole also turns a null role into UNDEF. Most methods first ask
 * AndroidInstantRuntime whether the static $ipChange handles their string key; if it does, the
 * call is forwarded there and the local body is skipped.
 */
package me.ele.im.base.entity;

import com.alibaba.dingpaas.aim.AIMGroupMember;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.user.EIMUserId;

public class EIMGroupMemberImpl implements EIMGroupMember {

    static {
        // Registers the class with ReportUtil under two numeric keys when the class is loaded,
        // before any instance exists.
        ReportUtil.addClassCallTime(348112417);
        ReportUtil.addClassCallTime(1938425953);
    }

    public EIMGroupMemberImpl() {
    }

    /**
     * The wrapped member takes precedence only in getId, getEIMUserId and getLimit. No setter
     * changes it, so after this constructor setId and setLimit are overridden whenever the wrapped
     * data supplies a value.
     */
    public EIMGroupMemberImpl(AIMGroupMember aimGroupMember) {
        this.aimGroupMember = aimGroupMember;
    }

    @Override
    public Object getRawGroupMember() {
        // When support reports that $ipChange covers this key, ipc$dispatch receives this plus any
        // arguments and its result is returned. Otherwise the plain body below runs, and the same
        // pattern repeats in each guarded method.
        if (AndroidInstantRuntime.support($ipChange, "67229")) {
            return $ipChange.ipc$dispatch("67229", new Object[]{this});
        }
        // Returns the wrapped AIM object, which is null after the no-argument constructor or when
        // null was passed in.
        if (aimGroupMember != null) {
            return aimGroupMember;
        }

        return null;
    }

    private AIMGroupMember aimGroupMember;

    /**
     * Set only through setGroupId; the wrapped member is never consulted for it.
     */
    private String groupId;

    @Override
    public String getGroupId() {
        if (AndroidInstantRuntime.support($ipChange, "67206")) {
            return (String) $ipChange.ipc$dispatch("67206", new Object[]{this});
        }
        return groupId;
    }

    public void setGroupId(String groupId) {
        if (AndroidInstantRuntime.support($ipChange, "67262")) {
            $ipChange.ipc$dispatch("67262", new Object[]{this, groupId});
            return;
        }
        this.groupId = groupId;
    }

    private String id;

    @Override
    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "67210")) {
            return (String) $ipChange.ipc$dispatch("67210", new Object[]{this});
        }
        // uid is null-checked before getUid() is called on it. For example, a wrapped member with
        // uid "u1" makes getId return "u1" even after setId("u2"); only without a wrapped uid is
        // "u2" returned.
        if (aimGroupMember != null && aimGroupMember.uid != null) {
            return aimGroupMember.uid.getUid();
        }
        return id;
    }

    /**
     * Stays 0 until setJoinTime is called, even when a wrapped member is present.
     */
    private long joinTime;

    @Override
    public long getJoinTime() {
        if (AndroidInstantRuntime.support($ipChange, "67214")) {
            return (long) $ipChange.ipc$dispatch("67214", new Object[]{this});
        }
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        if (AndroidInstantRuntime.support($ipChange, "67270")) {
            $ipChange.ipc$dispatch("67270", new Object[]{this, joinTime});
            return;
        }
        this.joinTime = joinTime;
    }

    @Override
    public EIMUserId getEIMUserId() {
        if (AndroidInstantRuntime.support($ipChange, "67198")) {
            return (EIMUserId) $ipChange.ipc$dispatch("67198", new Object[]{this});
        }
        // Builds a new EIMUserId on each call from the wrapped uid's uid field and its domain.
        // Otherwise it falls back to the one-argument form with the local id, which may still be
        // null.
        if (aimGroupMember != null && aimGroupMember.uid != null) {
            return new EIMUserId(aimGroupMember.uid.uid, aimGroupMember.getUid().domain);
        }

        return new EIMUserId(id);
    }

    public void setId(String id) {
        if (AndroidInstantRuntime.support($ipChange, "67265")) {
            $ipChange.ipc$dispatch("67265", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    private String nickName;

    @Override
    public String getNickName() {
        if (AndroidInstantRuntime.support($ipChange, "67220")) {
            return (String) $ipChange.ipc$dispatch("67220", new Object[]{this});
        }
        if (nickName != null) {
            return nickName;
        }
        return null;
    }

    public void setNickName(String nickName) {
        if (AndroidInstantRuntime.support($ipChange, "67283")) {
            $ipChange.ipc$dispatch("67283", new Object[]{this, nickName});
            return;
        }
        this.nickName = nickName;
    }

    private String avatar;

    @Override
    public String getAvatar() {
        if (AndroidInstantRuntime.support($ipChange, "67194")) {
            return (String) $ipChange.ipc$dispatch("67194", new Object[]{this});
        }
        if (avatar != null) {
            return avatar;
        }
        return null;
    }

    public void setAvatar(String avatar) {
        if (AndroidInstantRuntime.support($ipChange, "67255")) {
            $ipChange.ipc$dispatch("67255", new Object[]{this, avatar});
            return;
        }
        this.avatar = avatar;
    }

    /**
     * The caller's list is kept by reference and returned as is by getUrlDispatchModels.
     */
    private List<MsgTargetUrl2> urlDispatchModels;

    public void setUrlDispatchModels(List<MsgTargetUrl2> urlDispatchModels) {

        if (AndroidInstantRuntime.support($ipChange, "67301")) {
            $ipChange.ipc$dispatch("67301", new Object[]{this, urlDispatchModels});
            return;
        }

        this.urlDispatchModels = urlDispatchModels;
    }

    @Override
    public List<MsgTargetUrl2> getUrlDispatchModels() {
        if (AndroidInstantRuntime.support($ipChange, "67247")) {
            return (List<MsgTargetUrl2>) $ipChange.ipc$dispatch("67247", new Object[]{this});
        }


        return urlDispatchModels;
    }

    private EIMGroupMemberTypeEnum limit;

    @Override
    public EIMGroupMemberTypeEnum getLimit() {
        if (AndroidInstantRuntime.support($ipChange, "67217")) {
            return (EIMGroupMemberTypeEnum) $ipChange.ipc$dispatch("67217", new Object[]{this});
        }

        // Converts the wrapped member's numeric role value through
        // EIMGroupMemberTypeEnum.forNumber. The code needs role and its nested role to be set
        // whenever a wrapped member exists, and a value set via setLimit is then ignored.
        if (aimGroupMember != null) {
            return EIMGroupMemberTypeEnum.forNumber(aimGroupMember.role.role.getValue());
        }

        return limit;
    }

    private EIMGroupMemberRoleEnum role;

    @Override
    public EIMGroupMemberRoleEnum getRole() {
        if (AndroidInstantRuntime.support($ipChange, "67240")) {
            return (EIMGroupMemberRoleEnum) $ipChange.ipc$dispatch("67240", new Object[]{this});
        }

        // Replaces null with UNDEF and stores it, so this getter never returns null. A later
        // setRole(null) clears it again, and the next call restores UNDEF.
        if (role == null) {
            role = EIMGroupMemberRoleEnum.UNDEF;
        }

        return role;
    }

    public void setRole(EIMGroupMemberRoleEnum role) {
        if (AndroidInstantRuntime.support($ipChange, "67297")) {
            $ipChange.ipc$dispatch("67297", new Object[]{this, role});
            return;
        }
        this.role = role;
    }

    public void setLimit(EIMGroupMemberTypeEnum limit) {
        if (AndroidInstantRuntime.support($ipChange, "67276")) {
            $ipChange.ipc$dispatch("67276", new Object[]{this, limit});
            return;
        }
        this.limit = limit;
    }

    /**
     * Held apart from role and limit, with nothing here keeping them in step; it defaults to 0.
     */
    private int rawRoleTypeValue;

    public void setRawRoleTypeValue(int rawRoleTypeValue) {
        if (AndroidInstantRuntime.support($ipChange, "67292")) {
            $ipChange.ipc$dispatch("67292", new Object[]{this, rawRoleTypeValue});
            return;
        }
        this.rawRoleTypeValue = rawRoleTypeValue;
    }

    public int getRawRoleTypeValue() {
        if (AndroidInstantRuntime.support($ipChange, "67234")) {
            return (int) $ipChange.ipc$dispatch("67234", new Object[]{this});
        }

        return rawRoleTypeValue;
    }

    private String nickNamePinYin;

    @Override
    public String getNickNamePinYin() {
        if (AndroidInstantRuntime.support($ipChange, "67222")) {
            return (String) $ipChange.ipc$dispatch("67222", new Object[]{this});
        }
        return nickNamePinYin;
    }

    public void setNickNamePinYin(String nickNamePinYin) {
        if (AndroidInstantRuntime.support($ipChange, "67287")) {
            $ipChange.ipc$dispatch("67287", new Object[]{this, nickNamePinYin});
            return;
        }
        this.nickNamePinYin = nickNamePinYin;
    }

    /**
     * Separate from id: getUserId returns only this field and never consults the wrapped member,
     * unlike getId.
     */
    private String userId;

    @Override
    public String getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "67250")) {
            return (String) $ipChange.ipc$dispatch("67250", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        if (AndroidInstantRuntime.support($ipChange, "67304")) {
            $ipChange.ipc$dispatch("67304", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    private String ext;

    @Override
    public String getExt() {
        if (AndroidInstantRuntime.support($ipChange, "67202")) {
            return (String) $ipChange.ipc$dispatch("67202", new Object[]{this});
        }
        return ext;
    }

    public void setExt(String ext) {

        if (AndroidInstantRuntime.support($ipChange, "67258")) {
            $ipChange.ipc$dispatch("67258", new Object[]{this, ext});
            return;
        }

        this.ext = ext;
    }

    /**
     * The signed-in IM user this member was read for (the owner, not the member's own id).
     */
    private String eimUserId;

    /**
     * Unlike the other setters, this one assigns directly and has no dispatch check.
     */
    public void setEimUserId(String eimUserId) {
        this.eimUserId = eimUserId;
    }

    /**
     * Static, so one hook serves every instance; the per-key support check decides which methods
     * it takes over.
     */
    private static transient IpChange $ipChange;
}

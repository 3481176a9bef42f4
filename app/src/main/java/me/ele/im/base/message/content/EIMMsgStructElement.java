/*
 * Holds one mention entry: the mentioned user id, a fallback nickname and a flag for mentioning
 * everyone. It is filled either by the three-argument constructor or through its public fields.
 * The getters pass the values through, except getUid, which never returns null.
 */
package me.ele.im.base.message.content;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.user.EIMUserId;

public class EIMMsgStructElement {
    private static transient IpChange $ipChange;
    public String defaultNick;
    /**
     * Private, unlike the other fields, so after the no-argument constructor it stays false.
     */
    private boolean isAtAll;
    public EIMUserId uid;

    public EIMMsgStructElement(EIMUserId uid, String defaultNick, boolean isAtAll) {
        this.uid = uid;
        this.defaultNick = defaultNick;
        this.isAtAll = isAtAll;
    }

    public EIMMsgStructElement() {
    }

    public EIMUserId getUid() {
        EIMUserId uid;
        IpChange ipChange = $ipChange;
        // Returns a fresh empty EIMUserId when uid is null, so callers can dereference the result;
        // the substitute is not stored back.
        return !AndroidInstantRuntime.support(ipChange, "22068") ? ((uid = this.uid) == null ? new EIMUserId() : uid) : (EIMUserId) ipChange.ipc$dispatch("22068", new Object[]{this});
    }

    public String getDefaultNick() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "22065") ? this.defaultNick : (String) ipChange.ipc$dispatch("22065", new Object[]{this});
    }

    public boolean isAtAll() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "22070") ? this.isAtAll : ((Boolean) ipChange.ipc$dispatch("22070", new Object[]{this})).booleanValue();
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22074")) {
            return (String) ipChange.ipc$dispatch("22074", new Object[]{this});
        }
        // Reads the raw field, so an unset uid prints as null here even though getUid never
        // returns null.
        return "EIMMsgStructElement{uid=" + this.uid + ", defaultNick='" + this.defaultNick + '\'' + ", isAtAll=" + this.isAtAll + '}';
    }
}

/*
 * Defines the known status codes and converts status strings into the IM kit's member status.
 */
package me.ele.im.limoo.status;

import android.text.TextUtils;

import me.ele.im.uikit.MemberInfo;

public enum StatusType {

    UNKNOWN(0, "UNKNOWN", "未知"),//未知
    ONLINE(1, "ONLINE", "在线"),//在线
    BUSY(2, "BUSY", "忙碌"),//忙碌
    OFFLINE(3, "OFFLINE", "离线");//离线

    /**
     * A numeric code that transformFromString never reads, since it compares only the name
     * strings.
     */
    public int value;
    public String name;
    public String nameDisc;

    StatusType(int value, String name, String desc) {
        this.value = value;
        this.name = name;
        this.nameDisc = desc;
    }

    /**
     * Only exact, case-sensitive matches of ONLINE's or BUSY's name give those statuses; null,
     * empty, "UNKNOWN", "OFFLINE" or other text such as "online" all yield OFFLINE.
     */
    public static MemberInfo.MemberStatus transformFromString(String status) {
        if (TextUtils.isEmpty(status)) {
            return MemberInfo.MemberStatus.OFFLINE;
        }

        if (ONLINE.name.equals(status)) {
            return MemberInfo.MemberStatus.ONLINE;
        } else if (BUSY.name.equals(status)) {
            return MemberInfo.MemberStatus.BUSY;
        } else {
            return MemberInfo.MemberStatus.OFFLINE;
        }
    }

}

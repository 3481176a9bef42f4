/*
 * Turns the shop and rider status codes in the bundle into two member statuses, restaurant first,
 * then rider.
 */
package me.ele.im.core.setting;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.uikit.EIMemberStatusListener;
import me.ele.im.uikit.MemberInfo;

public class MemberStatusLoader implements EIMemberStatusListener {

    @Override
    public List<Status> onLoad(Bundle bundle) {
        // getInt gives 0 for a missing key, so absent codes map to ONLINE for both roles.
        int shopStatus = bundle.getInt("shopStatus");
        int riderStatus = bundle.getInt("riderStatus");
        List<Status> statusList = new ArrayList<>();
        // 1 maps to BUSY, 2 to OFFLINE, and any other value, including 0, to ONLINE.
        switch (shopStatus) {
            default:
                statusList.add(new Status(MemberInfo.RoleType.RESTAURANT, MemberInfo.MemberStatus.ONLINE));
                break;
            case 1:
                statusList.add(new Status(MemberInfo.RoleType.RESTAURANT, MemberInfo.MemberStatus.BUSY));
                break;
            case 2:
                statusList.add(new Status(MemberInfo.RoleType.RESTAURANT, MemberInfo.MemberStatus.OFFLINE));
                break;
        }

        // For the rider only 2 means OFFLINE; 1 still counts as ONLINE.
        if (riderStatus != 2) {
            statusList.add(new Status(MemberInfo.RoleType.KNIGHT, MemberInfo.MemberStatus.ONLINE));
        } else {
            statusList.add(new Status(MemberInfo.RoleType.KNIGHT, MemberInfo.MemberStatus.OFFLINE));
        }
        return statusList;
    }
}

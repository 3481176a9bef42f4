/*
 * Converts the shop and rider status integers from a bundle into exactly two member statuses,
 * restaurant first, then rider.
 */
package me.ele.im.core.setting;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.uikit.EIMemberStatusListener;
import me.ele.im.uikit.MemberInfo;

public class MemberStatusListener implements EIMemberStatusListener {

    @Override
    public List<Status> onLoad(Bundle bundle) {
        // Missing keys read as 0, which maps to ONLINE for both roles.
        int shopStatus = bundle.getInt("shopStatus");
        int riderStatus = bundle.getInt("riderStatus");
        List<Status> statuses = new ArrayList<>();
        // Shop 1 is BUSY, 2 is OFFLINE and anything else is ONLINE, while the rider is OFFLINE
        // only for 2. So shopStatus 1 with riderStatus 1 gives a BUSY restaurant and an ONLINE
        // rider.
        switch (shopStatus) {
            case 1:
                statuses.add(new Status(MemberInfo.RoleType.RESTAURANT, MemberInfo.MemberStatus.BUSY));
                break;
            case 2:
                statuses.add(new Status(MemberInfo.RoleType.RESTAURANT, MemberInfo.MemberStatus.OFFLINE));
                break;
            default:
                statuses.add(new Status(MemberInfo.RoleType.RESTAURANT, MemberInfo.MemberStatus.ONLINE));
                break;
        }
        if (riderStatus == 2) {
            statuses.add(new Status(MemberInfo.RoleType.KNIGHT, MemberInfo.MemberStatus.OFFLINE));
        } else {
            statuses.add(new Status(MemberInfo.RoleType.KNIGHT, MemberInfo.MemberStatus.ONLINE));
        }
        return statuses;
    }
}

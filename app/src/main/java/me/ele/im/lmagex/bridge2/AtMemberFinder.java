/*
 * Finds the first member in the shared member list whose role name equals the given role, and
 * builds an at-mention model from that role and the member's id and domain.
 */
package me.ele.im.lmagex.bridge2;

import android.text.TextUtils;

import java.util.List;

import me.ele.im.base.user.EIMUserId;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.text.TextAtModel;

public class AtMemberFinder {

    public static TextAtModel findTextAtModel(String roleType) {
        List<MemberInfo> memberInfoList = MemberManager.INT().getMemberList();
        // A null list, an empty list, an empty role or no matching member all give null.
        if (memberInfoList != null && memberInfoList.size() > 0 && !TextUtils.isEmpty(roleType)) {
            for (MemberInfo memberInfo : memberInfoList) {
                if (memberInfo != null && memberInfo.roleType != null && roleType.equals(memberInfo.roleType.roleName())) {
                    return new TextAtModel(roleType, new EIMUserId(memberInfo.id, memberInfo.domain));
                }
            }
        }
        return null;
    }

}

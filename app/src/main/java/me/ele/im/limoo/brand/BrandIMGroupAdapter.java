/*
 * Receives group-member add, delete and update callbacks and mirrors them into a MemberManager for
 * a single conversation. Each callback first calls the base handler. It then narrows the incoming
 * members to this conversation with BrandUtils.getCurCidMember and converts them to MemberInfo
 * through the shared MemberManager.INT() instance. Finally it applies the result to the manager
 * passed to the constructor, stopping early whenever a step yields an empty list.
 */
package me.ele.im.limoo.brand;

import android.content.Intent;

import java.util.List;

import me.ele.im.base.EIMGroupAdapter;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;

public class BrandIMGroupAdapter extends EIMGroupAdapter {

    private final String userId;
    private final MemberManager memberManager;
    private final String conversationId;
    private final Intent data;

    /**
     * memberManager may be null; in that case the callbacks still run the filtering and conversion
     * but apply nothing.
     */
    public BrandIMGroupAdapter(MemberManager memberManager, Intent data, String conversationId, String userId) {
        this.data = data;
        this.userId = userId;
        this.conversationId = conversationId;
        this.memberManager = memberManager;
    }

    @Override
    public String getEimUserId() {
        return userId;
    }

    @Override
    public void onMemberAdd(List<EIMGroupMember> list) {
        super.onMemberAdd(list);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // When BrandUtils.isAddRobot reports the added list as a robot addition, the whole batch
        // is skipped, including any other members in it.
        if (BrandUtils.isAddRobot(list)) {
            return;
        }
        // Members that belong to other conversations are dropped here. If none remain, the method
        // stops before any conversion happens.
        List<EIMGroupMember> eimGroupMembers = BrandUtils.getCurCidMember(list, conversationId);
        if (CollectionUtils.isEmpty(eimGroupMembers)) {
            return;
        }
        // Conversion always goes through the singleton, while the result is applied to the
        // injected manager.
        List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(eimGroupMembers, conversationId);
        if (CollectionUtils.isEmpty(memberInfos)) {
            return;
        }
        if (memberManager != null) {
            memberManager.addMemberList(memberInfos);
        }
    }

    @Override
    public void onMemberDel(List<EIMGroupMember> list) {
        super.onMemberDel(list);
        // Unlike onMemberAdd, there is no robot check here, so deletions go through the
        // conversation filter alone.
        List<EIMGroupMember> eimGroupMembers = BrandUtils.getCurCidMember(list, conversationId);
        if (CollectionUtils.isEmpty(eimGroupMembers)) {
            return;
        }
        List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(eimGroupMembers, conversationId);
        if (CollectionUtils.isEmpty(memberInfos)) {
            return;
        }
        if (memberManager != null) {
            memberManager.removeMemberList(memberInfos);
        }
    }

    @Override
    public void onMemberUpdate(List<EIMGroupMember> list) {
        super.onMemberUpdate(list);
        List<EIMGroupMember> eimGroupMembers = BrandUtils.getCurCidMember(list, conversationId);
        if (CollectionUtils.isEmpty(eimGroupMembers)) {
            return;
        }
        List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(eimGroupMembers, conversationId);
        if (CollectionUtils.isEmpty(memberInfos)) {
            return;
        }
        if (memberManager != null) {
            // Updates follow the same filter-and-convert path, ending in an update call on the
            // manager.
            memberManager.UpdateMemberList(memberInfos);
        }
    }

    @Override
    public void onAnnountChanged(String content) {
        super.onAnnountChanged(content);
    }
}

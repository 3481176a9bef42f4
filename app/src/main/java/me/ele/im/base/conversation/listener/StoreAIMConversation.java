/*
 * Holds an AIMConversation together with the account id it belongs to, and offers static helpers
 * that build such wrappers in bulk and narrow conversation, group and member lists to one account
 * id. The three filters share the same rules. A blank id returns the input list itself, a null or
 * empty input returns a new empty list, and null elements are skipped.
 */
package me.ele.im.base.conversation.listener;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMConversation;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;

public class StoreAIMConversation {
    private AIMConversation aimConversation;
    /**
     * Assigned after construction through setEimUserId and null until then.
     */
    private String eimUserId;

    public StoreAIMConversation(AIMConversation aimConversation) {
        this.aimConversation = aimConversation;
    }

    public AIMConversation getAimConversation() {
        return aimConversation;
    }

    public void setEimUserId(String eimUserId) {
        this.eimUserId = eimUserId;
    }

    public String getEimUserId() {
        return eimUserId;
    }

    public static ArrayList<StoreAIMConversation> parseList(String eimUserId, ArrayList<AIMConversation> convList) {
        ArrayList<StoreAIMConversation> arrayList = new ArrayList<>();
        // Null or empty input yields a fresh empty list, never null. Elements are wrapped without
        // a null check, so a null entry becomes a wrapper holding null.
        if (convList == null || convList.size() == 0) return arrayList;
        for (AIMConversation aimConversation : convList) {
            StoreAIMConversation storeAIMConversation = new StoreAIMConversation(aimConversation);
            // Every wrapper in one call gets the same account id.
            storeAIMConversation.setEimUserId(eimUserId);
            arrayList.add(storeAIMConversation);
        }
        return arrayList;
    }

    public static List<EIMConversation> filterList(String eimUserId, List<EIMConversation> convList) {
        // With no id to match, no filtering happens and the same list object, possibly null, is
        // returned.
        if (TextUtils.isEmpty(eimUserId)) return convList;
        ArrayList<EIMConversation> arrayList = new ArrayList<>();
        if (convList == null || convList.size() == 0) return arrayList;

        for (EIMConversation conv : convList) {
            if (conv == null) continue;
            // Example: for id "u1" and input [conv(u1), null, conv(u2)], the null is skipped and
            // the result holds only conv(u1).
            if (eimUserId.equals(conv.getEimUserId())) {
                arrayList.add(conv);
            }
        }
        return arrayList;
    }

    public static List<EIMGroup> filterGroupList(String eimUserId, List<EIMGroup> groupList) {
        if (TextUtils.isEmpty(eimUserId)) return groupList;
        ArrayList<EIMGroup> arrayList = new ArrayList<>();
        if (groupList == null || groupList.size() == 0) return arrayList;

        for (EIMGroup group : groupList) {
            if (group == null) continue;
            // Groups are matched on their own getEimUserId, exactly as conversations are.
            if (eimUserId.equals(group.getEimUserId())) {
                arrayList.add(group);
            }
        }
        return arrayList;
    }

    public static List<EIMGroupMember> filterGroupMemberList(String eimUserId, List<EIMGroupMember> groupMemberList) {
        if (TextUtils.isEmpty(eimUserId)) return groupMemberList;
        ArrayList<EIMGroupMember> arrayList = new ArrayList<>();
        if (groupMemberList == null || groupMemberList.size() == 0) return arrayList;

        for (EIMGroupMember groupMember : groupMemberList) {
            if (groupMember == null) continue;
            // Members are matched by comparing getId() with the given id, while the other two
            // filters compare getEimUserId().
            if (eimUserId.equals(groupMember.getId())) {
                arrayList.add(groupMember);
            }
        }
        return arrayList;
    }
}

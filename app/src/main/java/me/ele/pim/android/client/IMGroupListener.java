package me.ele.pim.android.client;

import java.util.List;

import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.group.IMGroup;

/**
 * Callbacks for group changes; the membership callbacks receive whole lists of group members.
 */
public interface IMGroupListener {
    void onCreate(IMGroup aGroup);

    void onDismiss(IMGroup aGroup);

    void onUpate(IMGroup aGroup);

    void onMemberAdd(List<IMGroupMember> aUserList);

    void onMemberDel(List<IMGroupMember> userList);

}

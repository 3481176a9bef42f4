package me.ele.im.limoo.activity.member;

import android.view.View;

import java.util.List;

/**
 * Told by MemberAdapter which members a tapped row selects.
 */
public interface IMemberClickListener {

    void onItemClick(View view, List<GroupMember> groupMembers);
}

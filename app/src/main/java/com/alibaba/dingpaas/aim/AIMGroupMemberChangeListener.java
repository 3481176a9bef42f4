package com.alibaba.dingpaas.aim;

import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMGroupMemberChangeListener {

    void onAddedMembers(ArrayList<AIMGroupMember> members);

    void onRemovedMembers(ArrayList<AIMGroupMember> members);

    void onUpdatedMembers(ArrayList<AIMGroupMember> members);
}

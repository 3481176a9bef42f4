/*
 * Holds one group's fields plus two member lists, and turns group lifecycle events into store
 * writes and listener callbacks through the IMState it is handed. Each on* method writes to
 * imState.getIMStore() first and only then calls the matching imState.mNotification method. A
 * thrown SDKStoreException is printed and skips every later step of that method. Member events
 * take two steps: a caller fills changedMemberList, then onMemberAdd or onMemberDel stores that
 * batch, folds it into memberList and clears it, so the instance is ready for the next batch.
 * onUpdate also puts this instance into imState.mGroupMap under its id, replacing any earlier
 * entry.
 */
package me.ele.pim.android.client.group;

import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMGroupMemberTypeEnum;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class IMGroupImpl implements IMGroup {

    private static final String TAG = "IMGroupImpl";

    private IMGroupImpl mThis = this;

    private String id;

    private String name;

    private int type;

    private int memeberCount;

    private IMGroupMemberTypeEnum limit;

    private String nickName;

    private boolean gagFlag;

    private long createTime;

    private long updateTime;

    /**
     * Members as this instance knows them; onCreate stores the whole list, and onMemberAdd and
     * onMemberDel grow or shrink it by the pending batch.
     */
    private List<IMGroupMember> memberList = new ArrayList<>();

    /**
     * Pending batch for the next member event; onMemberAdd and onMemberDel clear it after a
     * successful store write, while onMemberUpdate leaves it as is.
     */
    private List<IMGroupMember> changedMemberList = new ArrayList<>();

    private boolean memModified;

    private String ext;

    private boolean valid;

    private boolean delete;

    /**
     * Inserts the group row before its members, so if insertGroup throws, no members are inserted
     * and no create notification fires. It does not touch imState.mGroupMap; GroupCreateAction
     * registers the group separately afterwards.
     */
    public void onCreate(IMState imState) {

        PIMLogUtil.i(TAG, "群创建,id" + this.getId());
        try {
            imState.getIMStore().insertGroup(this);
            imState.getIMStore().insertGroupMember(memberList);
            imState.mNotification.notifyGroupCreate(this);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the stored group by id and then notifies listeners with this same instance; no
     * in-memory map entry is changed here.
     */
    public void onDelete(IMState imState) {
        PIMLogUtil.i(TAG, "群删除,id" + this.getId());
        try {
            imState.getIMStore().deleteGroup(this.getId());
            imState.mNotification.notifyGroupDelete(mThis);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }

    public void onUpdate(IMState imState) {
        PIMLogUtil.i(TAG, "群更新,id" + this.getId());
        try {
            imState.getIMStore().updateGroup(this);
            imState.mNotification.notifyGroupUpdate(this);
            // Runs only after the store write and the notification both succeed, so a store
            // failure leaves the previously cached group in the map.
            imState.mGroupMap.put(this.getId(), this);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加群成员
     *
     * @param imState
     */
    public void onMemberAdd(IMState imState) {
        // A null or empty batch returns before any store or notification call, so listeners hear
        // nothing for it.
        if (changedMemberList == null || changedMemberList.size() == 0) {
            return;
        }
        try {
            imState.getIMStore().insertGroupMember(changedMemberList);
            memberList.addAll(changedMemberList);
            changedMemberList.clear();
            // Listeners get the whole merged memberList, not just the batch; for example, 3
            // existing members plus 2 added gives a 5-element list.
            imState.mNotification.notifyGroupMemberAdd(memberList);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }

    public void onMemberDel(IMState imState) {
        if (changedMemberList == null || changedMemberList.size() == 0) {
            return;
        }
        try {
            imState.getIMStore().deleteGroupMember(changedMemberList);
            // Drops every entry of memberList that equals a batch entry under
            // IMGroupMember.equals, so that method decides which members leave memory.
            memberList.removeAll(changedMemberList);
            changedMemberList.clear();
            imState.mNotification.notifyGroupMemberDel(memberList);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }

    public void onMemberUpdate(IMState imState) {
        if (changedMemberList == null || changedMemberList.size() == 0) {
            return;
        }
        try {
            // Only the store is changed here; memberList keeps its entries, and the notification
            // passes memberList as it currently stands.
            imState.getIMStore().updateGroupMember(changedMemberList);
            imState.mNotification.notifyGroupMemberUpdate(memberList);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "IMGroupImpl{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", memeberCount=" + memeberCount +
                ", limit=" + limit +
                ", nickName='" + nickName + '\'' +
                ", gagFlag=" + gagFlag +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", memberList=" + memberList +
                ", changedMemberList=" + changedMemberList +
                ", memModified=" + memModified +
                ", ext='" + ext + '\'' +
                ", valid=" + valid +
                ", delete=" + delete +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMemeberCount() {
        return memeberCount;
    }

    public void setMemeberCount(int memeberCount) {
        this.memeberCount = memeberCount;
    }

    public IMGroupMemberTypeEnum getLimit() {
        return limit;
    }

    public void setLimit(IMGroupMemberTypeEnum limit) {
        this.limit = limit;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isGagFlag() {
        return gagFlag;
    }

    public void setGagFlag(boolean gagFlag) {
        this.gagFlag = gagFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stores the given list reference, so later member adds and removes change the caller's list
     * too.
     */
    public void setMemberList(List<IMGroupMember> memberList) {
        this.memberList = memberList;
    }

    public List<IMGroupMember> getChangedMemberList() {
        return changedMemberList;
    }

    public void setChangedMemberList(List<IMGroupMember> changedMemberList) {
        this.changedMemberList = changedMemberList;
    }

    public boolean isMemModified() {
        return memModified;
    }

    public void setMemModified(boolean memModified) {
        this.memModified = memModified;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}

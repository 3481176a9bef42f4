package me.ele.pim.android.client.conversation;

import java.io.Serializable;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.utils.PIMLogUtil;

/**
 * The conversation the IM client keeps in its store and in IMState: a plain holder of the stored
 * columns and of the latest message.
 */
public class IMConversationImpl implements IMConversation, Serializable {

    private static final String TAG = "IMConversationImpl";

    private String id;
    private IMConversationTypeEnum type;
    private String name;
    private IMMessage message;
    private int unReadCount;
    private String draft;
    private boolean topFlag;
    private String at;
    private long createTime;
    private long updateTime;
    private String simSpell;
    private String fullSpeall;
    private String fullSpeallSplit;
    private int allPeopleNum;
    private int lifeCycle;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public IMConversationTypeEnum getType() {
        return type;
    }

    public void setType(IMConversationTypeEnum type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    @Override
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public String getDraft() {
        return draft;
    }


    @Override
    public boolean isTopFlag() {
        return topFlag;
    }

    public void setTopFlag(boolean topFlag) {
        this.topFlag = topFlag;
    }

    @Override
    public String getAt() {
        return at;
    }


    @Override
    public long getCreateTime() {
        return createTime;
    }


    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getSimSpell() {
        return simSpell;
    }


    @Override
    public String getFullSpeall() {
        return fullSpeall;
    }


    @Override
    public String getFullSpeallSplit() {
        return fullSpeallSplit;
    }


    @Override
    public int getAllPeopleNum() {
        return allPeopleNum;
    }

    public void setAllPeopleNum(int allPeopleNum) {
        this.allPeopleNum = allPeopleNum;
    }

    @Override
    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    /**
     * A new conversation: stored, added to the state's conversation list, then the create
     * notification. If the store insert throws, neither of the others happens.
     */
    public void onCreate(IMState imState) {
        PIMLogUtil.i(TAG, "会话创建,id" + this.getId());
        try {
            imState.getIMStore().insertConversation(this);
            imState.registConversation(this);
            imState.mNotification.notifyConversationCreate(this);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * A changed conversation, e.g. a new latest message: stored, then the update notification.
     */
    public void onUpate(IMState imState) {
        PIMLogUtil.i(TAG, "会话更新,id" + this.getId());
        try {
            imState.getIMStore().updateConversation(this);
            imState.mNotification.notifyConversationUpdate(this);
        } catch (SDKStoreException e) {
            e.printStackTrace();
        }
    }
}

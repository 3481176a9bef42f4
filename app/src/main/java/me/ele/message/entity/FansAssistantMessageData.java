package me.ele.message.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.message.adapter.IMMessage;
import me.ele.message.util.MessageHelper2;

/**
 * Folds muted fan-group conversations into one summary entry whose imMessage uses
 * CHAT_FANS_ASSISTANT_ID.
 */
@Keep
public class FansAssistantMessageData extends MessageData {
    public static final String CHAT_FANS_ASSISTANT_ID = "chat_fans_assistant_id";
    /**
     * Sender labels removed from a preview such as "商家: hi". Matching is exact, so any other label
     * stays in the text.
     */
    private final List<String> prefix = Arrays.asList("商家", "骑士", "我");
    // 消息列表
    private List<MessageData> fansMessages = new ArrayList<>();
    // 临时删除的会话 ID
    private final List<String> tempRemovedList = new ArrayList<>();


    public FansAssistantMessageData() {
        super(101);
    }

    /**
     * Copies only from a valid source (summary set, list non-empty). Otherwise this object keeps
     * its current messages.
     */
    public void init(FansAssistantMessageData fansAssistantMessageData) {
        if (fansAssistantMessageData != null && fansAssistantMessageData.isValid()) {
            fansMessages.clear();
            fansMessages.addAll(fansAssistantMessageData.fansMessages);
            resetData();
        }
    }

    /**
     * Rebuilds the summary from fansMessages. With an empty list, or a newest item without
     * imMessage, the previous summary is left as it was.
     */
    public void resetData() {
        if (!fansMessages.isEmpty()) {

            // 按时间进行排序
            Collections.sort(fansMessages, new Comparator<MessageData>() {
                @Override
                public int compare(MessageData m1, MessageData m2) {
                    // Null items compare equal, so sorting never throws, but where they end up is
                    // not defined.
                    if (m1 != null && m2 != null) {
                        return Long.compare(m2.getTimeMillis(), m1.getTimeMillis());
                    }
                    return 0;
                }
            });

            // 取最新的
            MessageData messageData = MessageHelper2.getItemOrNull(fansMessages, 0);
            if (messageData != null && messageData.imMessage != null) {

                // 设置未读数量
                int unReadCount = 0;
                for (MessageData item : fansMessages) {
                    if (item == null || item.imMessage == null) {
                        continue;
                    }
                    // Only positive counts are added: 3, -1 and 2 give 5.
                    if (item.imMessage.getUnReadCount() > 0) {
                        unReadCount += item.imMessage.getUnReadCount();
                    }
                }

                long timeMillis = messageData.getTimeMillis();
                int version = messageData.imMessage.getImVersion();
                String desc = getShopName(messageData.imMessage.getGroupName(), messageData.imMessage.getContent());
                // Reusing the existing object keeps references held elsewhere current.
                if (imMessage == null) {
                    imMessage = new IMMessage(CHAT_FANS_ASSISTANT_ID, "群助手", "https://gw.alicdn.com/imgextra/i4/O1CN01n6K7W22A8Q4M4XjUc_!!6000000008158-2-tps-120-120.png", unReadCount, desc, timeMillis, true, version);
                } else {
                    imMessage.init(CHAT_FANS_ASSISTANT_ID, "群助手", "https://gw.alicdn.com/imgextra/i4/O1CN01n6K7W22A8Q4M4XjUc_!!6000000008158-2-tps-120-120.png", unReadCount, desc, timeMillis, true, version);
                }
            }
        }
    }

    /**
     * Builds the preview. For example, group "Shop福利粉丝群" with content "骑士: hi" gives "Shop:hi".
     * Null or empty content leaves only the group part.
     */
    private String getShopName(String groupName, String content) {
        String group = "";
        if (!TextUtils.isEmpty(groupName)) {
            if (groupName.contains("福利粉丝群")) {
                groupName = groupName.substring(0, groupName.indexOf("福利粉丝群")) + ":";
            } else if (groupName.contains("会员粉丝群")) {
                groupName = groupName.substring(0, groupName.indexOf("会员粉丝群")) + ":";
            } else {
                groupName = groupName + ":";
            }
            group = groupName;
        }
        if (!TextUtils.isEmpty(content)) {
            String[] contents = content.split(": ");
            // Content containing more than one ": " splits into over two parts and is kept whole.
            if (contents != null && contents.length == 2 && contents[0] != null && contents[1] != null && prefix.contains(contents[0])) {
                content = contents[1];
            }
        } else {
            content = "";
        }
        return group + content;
    }

    /**
     * Returns true when the list changed. The summary is not rebuilt here, so call resetData
     * afterwards.
     */
    public boolean updateIMMessage(MessageData messageData) {
        if (messageData != null && messageData.imMessage != null && !TextUtils.isEmpty(messageData.getIMId())) {

            // Conversations removed locally stay hidden until setRemovedList or removeIMMessage
            // drops their id.
            if (tempRemovedList.contains(messageData.getIMId())) {
                return false;
            }

            // Dropping the old entry first keeps one entry per id. It is added back only while it
            // is a muted fan group.
            MessageData existMessageData = findExistItem(messageData.imMessage.getId());
            boolean removed = false;
            if (existMessageData != null) {
                fansMessages.remove(existMessageData);
                removed = true;
            }

            if (messageData.imMessage.isFansGroup() && messageData.imMessage.isMute()) {
                fansMessages.add(messageData);
                removed = true;
            }

            return removed;
        }
        return false;
    }

    public boolean updateIMMessage(IMMessage imMessage) {
        return updateIMMessage(new MessageData(101, imMessage));
    }

    public boolean removeIMMessage(String imId) {
        if (!TextUtils.isEmpty(imId)) {

            // A pending local removal is used up here and the list is left unchanged.
            if (tempRemovedList.remove(imId)) {
                return false;
            }

            MessageData existMessageData = findExistItem(imId);
            boolean removed = false;
            if (existMessageData != null) {
                fansMessages.remove(existMessageData);
                removed = true;
            }
            return removed;
        } else {
            return false;
        }
    }

    private MessageData findExistItem(String imId) {
        if (!fansMessages.isEmpty() && !TextUtils.isEmpty(imId)) {
            for (MessageData item : fansMessages) {
                if (item == null || item.imMessage == null) {
                    continue;
                }

                if (imId.equals(item.imMessage.getId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Keeps tempRemovedList. isValid is false afterwards.
     */
    public void clear() {
        fansMessages.clear();
        imMessage = null;
    }

    /**
     * Replaces the whole set. A null or empty list clears it.
     */
    public void setRemovedList(List<String> removedList) {
        tempRemovedList.clear();
        if (removedList != null && !removedList.isEmpty()) {
            tempRemovedList.addAll(removedList);
        }
    }

    /**
     * Returns the live list, so changes made through it skip sorting and the summary.
     */
    public List<MessageData> getFansMessages() {
        return fansMessages;
    }

    /**
     * Stores the reference, so later updates change the caller's list. A null list makes later
     * calls throw.
     */
    public void setFansMessages(List<MessageData> fansMessages) {
        this.fansMessages = fansMessages;
    }

    public boolean isValid() {
        return imMessage != null && !fansMessages.isEmpty();
    }
}

/*
 * Models an AI reply message that is shown with a typewriter effect. The constructor parses the
 * custom-content JSON into AIMessageData. initData then overlays status and feedback values and an
 * item list, taken from remote-extension entries whose keys start with "data". currentIndex and
 * currentItem track how far the text-like item has been revealed. isComplete, isStop and
 * resetCurrentData read or rewind that progress. The static getBriefContent builds a one-line
 * summary straight from a raw message.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;

import me.ele.im.base.EIMClient;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LeftAIMessageViewHolder;
import me.ele.im.uikit.message.Utils;

public class AIMessage extends Message implements MessageViewHolder {

    @SuppressWarnings("unused")
    private static final String TAG = "AILog";
    public String messageId;
    public String cId;
    public String uId;
    public AIMessageData data;

    public int currentIndex = 0;// 打字机效果，展示字符串的目前位置
    public AIItem currentItem;

    /**
     * Local stop flag; once set through setStop, initData returns early and isStop reports true.
     */
    private boolean isStop;

    public AIMessage(MemberInfo member, EIMMessage rawMessage) {
        super(member, rawMessage, 22);
        messageId = getId();
        cId = getConvId();
        // Captured once at construction from the client's current user.
        uId = EIMClient.getCurrentUserId();
        init(rawMessage);
    }

    private void init(EIMMessage message) {
        try {
            // Only custom content is parsed; any parse failure is swallowed and leaves data null.
            if (message != null && message.getContent() instanceof EIMCustomContentImpl) {
                String json = ((EIMCustomContentImpl) message.getContent()).getData();
                if (!TextUtils.isEmpty(json)) {
                    data = JSONObject.parseObject(json, AIMessageData.class);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void initData() {
        EIMMessage message = getRawMessage();
        // A stopped message is not refreshed, which keeps the stored data from being overwritten.
        if (message == null || !(message.getContent() instanceof EIMCustomContentImpl) || isStop) {
            return;
        }

        try {
            // Retries the parse in case the constructor left data null.
            if (data == null) {
                init(message);
            }

            if (data == null) {
                return;
            }
            Map<String, String> extra = message.getRemoteExtension();
            if (data != null && extra != null && !extra.isEmpty()) {
                // Missing or unparseable values become -1 and are clamped to 0 below; for example,
                // a status of "abc" gives -1, which is stored as 0.
                int feedback = Utils.parseInt(extra.get("feedBack"), -1);
                int status = Utils.parseInt(extra.get("status"), -1);

                data.setStatus(Math.max(status, 0));
                data.setFeedBack(Math.max(feedback, 0));

                // Keys follow the map's own iteration order. When several text or HTML items
                // exist, currentItem ends up as the last one met, whereas getBriefContent takes
                // the first.
                Set<String> keys = extra.keySet();
                List<AIItem> list = new ArrayList<>();
                for (String k : keys) {
                    if (k != null && k.startsWith("data")) {
                        AIItem item = Utils.transferToAiItem(extra.get(k));
                        if (item != null) {
                            if (item.getType() == AIItem.TYPE_TEXT || item.getType() == AIItem.TYPE_HTML) {
                                currentItem = item;
                            }
                            list.add(item);
                        }
                    }
                }
                // The list is rebuilt from scratch on every call rather than merged.
                data.setList(list);

            }
        } catch (Throwable t) {

        }
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        return LeftAIMessageViewHolder.create(parent);
    }


    /**
     * Returns defV when the message is null or the key is empty.
     */
    private static String getExtendValue(EIMMessage message, String key, @NonNull String defV) {
        if (message != null && !TextUtils.isEmpty(key)) {
            return message.getRemoteExt(key, defV);
        }
        return defV;
    }

    public static String getBriefContent(EIMMessage message) {
        String content = "";
        if (message != null) {
            try {
                Map<String, String> extra = message.getRemoteExtension();
                if (extra != null && !extra.isEmpty()) {
                    Set<String> keys = extra.keySet();

                    AIItem itemText = null;
                    // Stops at the first text or HTML item; other item types are not used for the
                    // summary.
                    for (String k : keys) {
                        if (k != null && k.startsWith("data")) {
                            AIItem item = Utils.transferToAiItem(extra.get(k));
                            if (item != null && (item.getType() == AIItem.TYPE_TEXT || item.getType() == AIItem.TYPE_HTML)) {
                                itemText = item;
                                break;
                            }
                        }
                    }

                    if (itemText != null) {
                        content = itemText.getBriefContent();
                    }
                    String status = extra.get("status");
                    // A status of "0" with no text yet yields the waiting placeholder; any other
                    // status leaves the summary empty.
                    if (TextUtils.isEmpty(content) && "0".equals(status)) {
                        content = "内容等待中...";
                    }
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return content;
    }


    /**
     * Debug dump; a serialization error is appended to the text instead of being thrown.
     */
    private String toJson() {
        StringBuilder sb = new StringBuilder();
        try {
            String msgId = messageId != null ? messageId : "null";
            sb.append("@@@@@@@@ messageId:" + msgId);
            sb.append(" aiData: " + JSON.toJSONString(data));
            sb.append("\n");
            if (currentItem != null) {
                sb.append(" currentItem: " + JSON.toJSONString(currentItem));
                sb.append("\n");
            } else {
                sb.append(" currentItem: null");
            }
            sb.append(" currentIndex:" + currentIndex);
        } catch (Throwable t) {
            t.printStackTrace();
            sb.append(" error:" + t.getMessage());
        }
        sb.append("\n");
        return sb.toString();
    }

    public boolean isComplete() {
        // Complete when currentIndex has been set to the Integer.MAX_VALUE sentinel, or when
        // status is 1 and typing has not advanced past index 0.
        return currentIndex == Integer.MAX_VALUE || (data != null && data.getStatus() == 1 && currentIndex == 0);
    }

    public boolean isStop() {
        // Stopped either locally or because the data status is 2.
        return isStop || (data != null && data.getStatus() == 2);
    }

    public void setStop() {
        this.isStop = true;
    }

    public void resetCurrentData() {
        // Does nothing when initData found no text or HTML item; otherwise it hands currentIndex
        // to that item.
        if (currentItem != null) {
            currentItem.resetCurrentText(currentIndex);
        }
    }

}

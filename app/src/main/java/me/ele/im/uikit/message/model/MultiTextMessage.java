/*
 * Holds a text message with a list of clickable items, each carrying its own content and target
 * URLs, filled either from a JSON payload or directly by a caller; isUrl records which path built
 * it.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.MemberInfo;

public class MultiTextMessage extends CustomMessage {

    public String content;

    public List<TextClickItem> textMsgList;

    private boolean isUrl = false;

    /**
     * Gson parses the payload into a temporary instance whose content and item list are copied; a
     * malformed or empty payload leaves both null and isUrl false.
     */
    public MultiTextMessage(MemberInfo memberInfo, EIMMessage eimMessage) {
        super(memberInfo, eimMessage, 15);
        if (eimMessage != null) {
            String data = ((EIMCustomContentImpl) eimMessage.getContent()).getData();
            if (!TextUtils.isEmpty(data)) {
                MultiTextMessage textMessage = null;

                try {
                    textMessage = GsonUtils.singleton().fromJson(data, MultiTextMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (textMessage != null) {
                    content = textMessage.content;
                    textMsgList = textMessage.textMsgList;
                }
            }
        }
    }

    /**
     * Only this constructor sets isUrl, so isUrl is true exactly for messages built from explicit
     * parameters.
     */
    public MultiTextMessage(MemberInfo memberInfo, String content, List<TextClickItem> textMsgList, EIMMessage eimMessage) {
        super(memberInfo, eimMessage, 15);
        this.content = content;
        this.textMsgList = textMsgList;
        this.isUrl = true;
    }

    public String getContent() {
        return content;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public List<TextClickItem> getClickMsgList() {
        return textMsgList;
    }

    public static class TextClickItem {
        public List<MsgTargetUrl> targetUrlList;
        public String content;
    }
}

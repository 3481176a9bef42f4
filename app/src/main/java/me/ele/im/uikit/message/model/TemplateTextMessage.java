/*
 * Builds a template text message from a raw chat message: the JSON string in its custom content is
 * parsed into a temporary instance of this same class, and the template fields, including
 * inherited ones such as title, icon and target urls, are copied onto this object. Empty or
 * malformed JSON leaves every field at its default.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.MemberInfo;

public class TemplateTextMessage extends CustomMessage {
    public int type;
    public String schemaUrl;
    public String titleColor;
    public String titleSize;

    public List<TemplateTextBean.TextKV> kvs;
    public TemplateTextBean.TextStyle style;
    public shopCard shopCard;

    static public class shopCard {
        public String shopIcon;
        public String shopName;
        public String shopDes1;
        public String shopDes2;
        public String bottomLeft;
        public String bottomRight;
    }

    public TemplateTextMessage(MemberInfo memberInfo, EIMMessage rawMessage) {
        super(memberInfo, rawMessage, 14);
        // With no raw message, only the superclass setup runs.
        if (rawMessage == null) {
            return;
        }
        TemplateTextMessage tempMsg = null;
        // Assumes the content is custom content; any other content type fails this cast.
        EIMCustomContentImpl customContent = (EIMCustomContentImpl) rawMessage.getContent();
        String jsonData = customContent.getData();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                tempMsg = GsonUtils.singleton().fromJson(jsonData, TemplateTextMessage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // A constructor cannot replace itself, so parsed values are copied field by field; fields
        // not listed here are not carried over.
        if (tempMsg != null) {
            this.type = tempMsg.type;
            this.title = tempMsg.title;
            this.icon = tempMsg.icon;
            this.bgColor = tempMsg.bgColor;
            this.schemaUrl = tempMsg.schemaUrl;
            this.extra = tempMsg.extra;
            this.targetUrls = tempMsg.targetUrls;
            this.urlDispatchModels = tempMsg.urlDispatchModels;
            this.kvs = tempMsg.kvs;
            this.style = tempMsg.style;
            this.titleColor = tempMsg.titleColor;
            this.titleSize = tempMsg.titleSize;
            this.shopCard = tempMsg.shopCard;
        }
    }
}

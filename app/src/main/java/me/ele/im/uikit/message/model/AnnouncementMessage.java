/*
 * Builds an announcement chat message from an EIMMessage whose custom content carries a JSON
 * string. The constructor parses that JSON with Gson into a temporary instance of this same class
 * and copies its defaultData and urlDispatchModels. It then scans defaultData.content for URLs:
 * parseHttpUrls finds them through Utils.extractUrls, and getClickItem wraps each one in a
 * TextClickItem with six MsgTargetUrl targets. Empty data, malformed JSON, missing defaultData or
 * content without URLs leave the related fields null.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.Utils;
import me.ele.im.uikit.MemberInfo;

public class AnnouncementMessage extends Message {


    public AnnouncementMsgData defaultData;

    public List<MsgTargetUrl2> urlDispatchModels;

    public List<TextClickItem> textClickItemList;

    public AnnouncementMessage(MemberInfo memberInfo, EIMMessage message) {
        super(memberInfo, message, 18);
        if (message != null) {
            EIMCustomContentImpl customContent = (EIMCustomContentImpl) message.getContent();
            String data = customContent.getData();
            if (!TextUtils.isEmpty(data)) {
                AnnouncementMessage bean = null;
                try {
                    // Parsing into AnnouncementMessage itself lets Gson fill whichever fields
                    // match the JSON keys, but only defaultData and urlDispatchModels are taken
                    // from the result.
                    bean = GsonUtils.singleton().fromJson(data, AnnouncementMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    defaultData = bean.defaultData;
                    urlDispatchModels = bean.urlDispatchModels;
                    if (defaultData != null) {
                        String content = defaultData.content;
                        if (!TextUtils.isEmpty(content)) {
                            List<TextClickItem> textClickItems = parseHttpUrls(content);
                            // Stays null when the content holds no URLs, because parseHttpUrls
                            // returns null in that case.
                            this.textClickItemList = textClickItems;
                        }
                    }

                }
            }

        }
    }

    private List<TextClickItem> parseHttpUrls(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<String> urls = Utils.extractUrls(content);
        if (urls != null && !urls.isEmpty()) {
            return getClickItem(urls);
        }
        return null;
    }


    /**
     * Creates one TextClickItem per URL, in list order, so a URL that appears twice in the text
     * yields two items.
     */
    private List<TextClickItem> getClickItem(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        List<TextClickItem> list = new ArrayList<>();
        for (String s : urls) {
            TextClickItem textClickItem = new TextClickItem();
            textClickItem.content = s;
            textClickItem.targetUrlList = new ArrayList<>();
            // Every item gets the same URL under six codes, added in the order 10, 30, 31, 40, 20,
            // 21.
            textClickItem.targetUrlList.add(new MsgTargetUrl(10, s));
            textClickItem.targetUrlList.add(new MsgTargetUrl(30, s));
            textClickItem.targetUrlList.add(new MsgTargetUrl(31, s));
            textClickItem.targetUrlList.add(new MsgTargetUrl(40, s));
            textClickItem.targetUrlList.add(new MsgTargetUrl(20, s));
            textClickItem.targetUrlList.add(new MsgTargetUrl(21, s));

            list.add(textClickItem);
        }
        return list;
    }


    /**
     * Mirrors the defaultData JSON object, and Gson fills its fields by matching names. Only
     * content is read in this class.
     */
    public static class AnnouncementMsgData {
        public String title;
        public String content;
        public String icon;
        public String background;
    }

    public static class TextClickItem {
        public String content;
        public List<MsgTargetUrl> targetUrlList;
    }
}

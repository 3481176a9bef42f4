/*
 * Turns a custom message whose data is JSON into a leave-info card. The constructor parses the raw
 * content's data string with Gson into a temporary LeaveInfoMessage and copies its card fields
 * onto itself. The nested static classes give the shape of the nested JSON objects, such as the
 * activity picture, activity list, phone block, submit button and modification tip, several of
 * which carry visibility rules as lists of MultiTerminalProtocol.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.entity.MultiTerminalProtocol;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.MemberInfo;

public class LeaveInfoMessage extends Message {
    private static final String TAG = "LeaveInfoMessage";

    public String shortTitle;
    public String cardsType;
    public String industryType;
    public ActivityPicData activityPicData;
    public PhoneInfo phoneInfo;
    public SubmitBtn submitBtn;
    public ModifyTip modifyTip;
    public ActivityListData activityListData;
    public String mainTitle;
    public String titleIcon;
    public String subTitle;

    public LeaveInfoMessage(MemberInfo sender, EIMMessage rawMessage) {
        // The read-status argument is fixed at 19 for every instance.
        super(sender, rawMessage, 19);

        // A null raw message leaves every card field null.
        if (rawMessage != null) {
            // The content must be an EIMCustomContentImpl; any other type throws
            // ClassCastException, which is not caught here.
            EIMCustomContentImpl eimCustomContent = (EIMCustomContentImpl) rawMessage.getContent();
            String content = eimCustomContent.getData();
            LeaveInfoMessage message = null;
            // Empty data skips parsing, and malformed JSON is only printed. In both cases message
            // stays null, so the fields keep their null defaults.
            if (!TextUtils.isEmpty(content)) {
                LogUtil2.d(TAG, content);
                try {
                    message = GsonUtils.singleton().fromJson(content, LeaveInfoMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Fields are copied one by one, so a new card field must be added both as a field and
            // here, or its parsed value is dropped.
            if (message != null) {
                this.shortTitle = message.shortTitle;
                this.cardsType = message.cardsType;
                this.industryType = message.industryType;
                this.titleIcon = message.titleIcon;
                this.mainTitle = message.mainTitle;
                this.activityPicData = message.activityPicData;
                this.activityListData = message.activityListData;
                this.phoneInfo = message.phoneInfo;
                this.subTitle = message.subTitle;
                this.submitBtn = message.submitBtn;
                this.modifyTip = message.modifyTip;
            }
        }
    }


    /**
     * List block with a background value and its items, each with icon, title and content text.
     */
    public static class ActivityListData {
        public String background;
        public List<ListItem> list;

        public static class ListItem {
            public String icon;
            public String title;
            public String content;
        }
    }

    /**
     * Picture block. widthHeightRatio is kept as text, and urlDispatchModels has the same shape as
     * the links CustomMessage.getTargetUrl2 resolves.
     */
    public static class ActivityPicData {
        public String picUrl;
        public String widthHeightRatio;
        public List<MsgTargetUrl2> urlDispatchModels;
    }

    /**
     * Phone block holding the number, an edit-button title with its links, and visibility rules.
     */
    public static class PhoneInfo {
        public String phone;
        public ModifyBtnTitle modifyBtnTitle;
        public List<MultiTerminalProtocol> visible;

        public static class ModifyBtnTitle {
            public String title;
            public List<ActionUrl> actionUrl;

            /**
             * Adds two URL strings to the fields inherited from MultiTerminalProtocol.
             */
            public static class ActionUrl extends MultiTerminalProtocol {
                public String  url1;
                public String url2;
            }
        }
    }

    /**
     * Submit button links in dispatch-model form, plus its visibility rules.
     */
    public static class SubmitBtn {
        public List<MsgTargetUrl2> actionUrl;
        public List<MultiTerminalProtocol> visible;
    }

    /**
     * The modification tip carries only visibility rules here.
     */
    public static class ModifyTip {
        public List<MultiTerminalProtocol> visible;
    }

    /**
     * Title and enabled flag for a submit button.
     */
    public static class RemoteSubmitBtn {
        public String title;
        public boolean enable;
    }

    /**
     * Content text, colour and icon for a modification tip.
     */
    public static class RemoteModifyTip {
        public String content;
        public String color;
        public String icon;
    }
}

package com.taobao.taolive.sdk.model.message;

import android.text.SpannableString;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A line of the room's chat: a comment, or a notice that someone entered, followed or bought. */
public class ChatMessage {

    public enum MessageType {
        TXT,
        ENTER,
        FOLLOW,
        TRADE
    }

    public MessageType mType = MessageType.TXT;
    public long mMessageId;
    public long mTimestamp;
    public long mUserId;
    public String mUserNick;
    public String mUserIcon;
    /** Colour resource of the nick. */
    public int mNickColor;
    public String mContent;
    public List<SpannableString> mSpannableContent;
    public List<SpannableString> mCommentIcons;
    public SpannableString mFansLight;
    public JSONObject mExtraParams;
    public boolean isAnchor;
    /** Whether the line is shown on screen as it arrives. */
    public boolean isOnScreen;
    /** How the line is drawn, such as its "enhancedType". */
    public HashMap<String, String> renders = new HashMap<>();
    /** Objects that the room attaches to the line. */
    public HashMap<String, Object> userData = new HashMap<>();
    /** Who entered, for ENTER lines; consecutive ENTER lines are merged into one. */
    public ArrayList<EnterUser> mEnterUsers = new ArrayList<>();

    public static class EnterUser {
        public String name;
    }
}

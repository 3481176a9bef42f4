/*
 * Decides whether the current chat is in negative-rating mode from the signed-in user's role type
 * and the active conversation's group type. It also reports whether that mode is switched on
 * through the conversation's remote extension. A single lazily created instance holds a nickname
 * that callers set and read. Every check reads the current user and conversation when it is
 * called, so results follow whichever conversation is active at that moment.
 */
package me.ele.im.uikit.negativerating;

import android.text.TextUtils;

import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.user.EIMUserManager;

/**
 * 负评模式管理
 */
public class NegativeRatingManager {


    public boolean isNegative() {
        // True only when the current role is one of these three and the conversation's group type
        // is UN.
        return NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.NAPOS)
                || NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.ELEME)
                || NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.CHAT_BUY_C);
    }


    public boolean isNegativeRating(EIMRoleModel.EIMRoleType role) {
        // A role mismatch returns false before the conversation is read.
        if (EIMUserManager.INT().getCurrentRoleType() != role) {
            return false;
        }
        if (EIMConvManager.getInstance().getConversation().getGroupType() == EIMBizGroupType.UN) {
            return true;
        }

        return false;
    }

    public boolean isNapos() {
        if (EIMUserManager.INT().getCurrentRoleType() == EIMRoleModel.EIMRoleType.NAPOS) {
            return true;
        }

        return false;
    }

    public boolean isNegativeRating() {
        // Unlike the role-specific overload, any role counts here; only the group type is checked.
        if (EIMConvManager.getInstance().getConversation().getGroupType() == EIMBizGroupType.UN) {
            return true;
        }

        return false;
    }

    private static class Holder {
        /**
         * Created once, when getInstance first loads Holder; JVM class initialization makes this
         * lazy without explicit locking.
         */
        private static final NegativeRatingManager INSTANCE = new NegativeRatingManager();
    }

    public static final NegativeRatingManager getInstance() {
        return NegativeRatingManager.Holder.INSTANCE;
    }

    private NegativeRatingManager() {
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * Stored on the singleton, so every caller sees the last value set; it is null until the first
     * set.
     */
    private String mNickName;

    public boolean isNegativeRatingsOpen() {
        String isNegativeRating = getExtensionValue("isNegativeRatingsOpen");
        // A missing or empty extension, including when there is no conversation, counts as open;
        // otherwise only the exact string "1" means open.
        if (TextUtils.isEmpty(isNegativeRating)) {
            return true;
        } else {
            return "1".equals(isNegativeRating);
        }
    }

    private String getExtensionValue(String key) {
        EIMConversation conv = EIMConvManager.getInstance().getConversation();
        if (conv != null) {
            return conv.getRemoteExt(key, "");
        }
        return "";
    }
}

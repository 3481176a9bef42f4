/*
 * Builds and fires the Intent that opens BrandIMActivity, the chat screen. Callers get a Builder
 * from builder(), chain setters that each write one or more Intent extras, and call build().
 * build() refuses any Intent without a conversation id. The resulting BrandIMLaunchIntent keeps a
 * reference to the Builder, so intent() and launch() read the same Intent object and the same
 * optional activity-options Bundle. A static listener slot lets a running screen accept later
 * Bundle updates through updateCustomData().
 */
package me.ele.im.limoo.brand;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.material.EIMPreSaleToolBarLoader;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.mist.EIMMistParseAdapter;
import me.ele.im.base.rank.EIMUserRankLoader;
import me.ele.im.base.recognizer.EIMSpeechRecognizerLoader;
import me.ele.im.limoo.member.EIMAvatorLoaderAdapter;
import me.ele.im.limoo.messagereply.EIMMessageReplyListener;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.EIMAvatarExCallback;
import me.ele.im.uikit.EIMBitmapLoaderAdapter;
import me.ele.im.uikit.EIMCardMessage;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMGroupKickoutCallback;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMLeaveInfoPhone;
import me.ele.im.uikit.EIMMessageListViewAdapter;
import me.ele.im.uikit.EIMNavigationCallback;
import me.ele.im.uikit.EIMPermissionsCallback;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.callback.EIMMsgTransmitCallback;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.ReminderMessageBean;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.message.model.TemplateTextBean;
import me.ele.im.uikit.message.window.LongClickMenuItem;
import me.ele.im.uikit.shortcut.EIMShortCutClickListener;

public class BrandIMLaunchIntent {

    public static final String MESSAGE_REPLY_STATUS = "me.ele,im.msg.extra.reply.status";

    private Builder mBuilder;

    /**
     * Private so that instances come only from Builder.build(), which has already checked that the
     * conversation id is present.
     */
    private BrandIMLaunchIntent(final Builder builder) {
        mBuilder = builder;
    }

    /**
     * Builds the Intent from the given context and starts it in one step. intent(context) runs
     * before the null checks in startActivity, so those checks only guard the Intent and options
     * path.
     */
    public void launch(Context context) {
        startActivity(context, intent(context));
    }

    /**
     * Passes the Builder's options Bundle as activity options when setOptions supplied one, and
     * uses the plain overload otherwise. A null context or Intent makes this a silent no-op.
     */
    public void startActivity(Context context, Intent intent) {

        if (context == null || intent == null) {
            return;
        }

        if (mBuilder.options != null) {
            context.startActivity(intent, mBuilder.options);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Returns the Builder's own Intent, not a copy, so each call modifies and hands back the same
     * object. Setters called after build() still change what is launched. FLAG_ACTIVITY_NEW_TASK
     * is added whenever the context is not an Activity, such as an Application or Service context,
     * because Android cannot start an activity from those contexts without a new task. The
     * component is then forced to BrandIMActivity, overriding any component already set on a
     * caller-supplied Intent.
     */
    public Intent intent(Context context) {
        Intent i = mBuilder.mIntent;
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        i.setComponent(new ComponentName(context, BrandIMActivity.class));
        return i;
    }

    //--------------------------------------------------------------------
    // update data interface
    //--------------------------------------------------------------------
    private static BaseIMActivity.IUpdateCustonBundleListener mUpdateCustonBundleListener;

    /**
     * Sets the single static listener that updateCustomData forwards to. A new call replaces the
     * previous listener, and passing null disables updates.
     */
    protected static void setUpdateCustonBundleListener(BaseIMActivity.IUpdateCustonBundleListener listener) {
        mUpdateCustonBundleListener = listener;
    }

    /**
     * Hands the Bundle to the registered listener and reports whether it was delivered. It returns
     * false and does nothing when the Bundle is null or no listener has been set. It is
     * synchronized on the class, so concurrent updates reach the listener one at a time.
     */
    public static synchronized boolean updateCustomData(Bundle bundle) {
        if (bundle != null && mUpdateCustonBundleListener != null) {
            mUpdateCustonBundleListener.onUpdateIntent(bundle);
            return true;
        }
        return false;
    }

    /**
     * Same as builder(null), which starts from a fresh, empty Intent.
     */
    public static Builder builder() {
        return builder(null);
    }

    public static Builder builder(Intent intent) {
        return new Builder(intent);
    }

    /**
     * Collects launch settings directly as extras on one Intent. Most setters take a Class and
     * store only its name as a String, so an implementation type, not an instance, is carried
     * through the Intent. Each setter returns this for chaining. Calling a setter twice overwrites
     * the earlier value under the same key.
     */
    public static class Builder {

        /**
         * The single Intent that every setter writes into and that BrandIMLaunchIntent later
         * launches.
         */
        private final Intent mIntent;
        private ArrayList<Bundle> mMenuItems;
        private ArrayList<LongClickMenuItem> mLongClickMenus;
        private ArrayList<Bundle> mExtraPanelItems;
        /**
         * Kept on the Builder rather than in the Intent, because activity options are passed
         * separately to Context.startActivity.
         */
        private Bundle options;

        /**
         * A caller-supplied Intent is reused as-is, so its existing extras and flags survive and
         * are mutated in place. A null argument yields a new empty Intent.
         */
        private Builder(Intent intent) {
            mIntent = intent != null ? intent : new Intent();
        }

        public Builder setImVersion(int bjUrl) {
            this.mIntent.putExtra("me.ele.im.extra.IM_VERSION", 2);
            return this;
        }

        public Builder setMessageReceiverEnable(boolean enable) {
            mIntent.putExtra("me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", enable);
            return this;
        }

        public Builder setHideInputBarLayout(boolean hide) {
            mIntent.putExtra("me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT", hide);
            return this;
        }

        public Builder setTitle(String title){
            mIntent.putExtra("me.ele.im.extra.TITLE", title);
            return this;
        }

        public Builder setForceShowTitle(boolean forceShow) {
            mIntent.putExtra("me.ele.im.extra.be.force.show.TITLE", forceShow);
            return this;
        }

        public Builder setShowAtRole(String role) {
            mIntent.putExtra("me.ele.im.extra.SHOW_AT_ROLE", role);
            return this;
        }

        public Builder setShowRoleInNickName(boolean b) {
            mIntent.putExtra("me.ele.im.extra.SHOW_ROLE_IN_NICKNAME", b);
            return this;
        }

        public Builder setScene(String scene) {
            mIntent.putExtra("me.ele.im.extra.SCENE", scene);
            return this;
        }

        public Builder setLimooExt(String ext) {
            mIntent.putExtra("me.ele.im.extra.LIMOO_EXT", ext);
            return this;
        }

        public Builder setChatType(String type) {
            mIntent.putExtra("me.ele.im.extra.CHAT_TYPE", type);
            return this;
        }

        public Builder setLocateMsg(EIMMessage msg) {
            mIntent.putExtra("me.ele.im.extra.key_locate_msg", msg);
            return this;
        }

        public Builder setOverflowIcon(Bitmap bm) {
            mIntent.putExtra("me.ele.im.extra.OVERFLOW_ICON", bm);
            return this;
        }

        /**
         * Writes the same NAVIGATION_CALLBACK key as setNavigationCallback, so whichever of the
         * two is called last decides the stored class name.
         */
        public Builder setOverflowCallback(Class<? extends EIMNavigationCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.NAVIGATION_CALLBACK", klass.getName());
            return this;
        }

        public Builder setCustomData(Bundle bundle) {
            mIntent.putExtra("me.ele.im.extra.CUSTOM_DATA", bundle);
            return this;
        }

        public Builder setPopUpCallBack(Class<? extends EIMPopUpCallBack> klass) {
            mIntent.putExtra("me.ele.im.extra.SHOW_POP", klass.getName());
            return this;
        }

        public Builder setMsgReplyListener(Class<? extends EIMMessageReplyListener> klass) {
            mIntent.putExtra(MESSAGE_REPLY_STATUS, klass.getName());
            return this;
        }

        public Builder setImageLoaderAdapter(Class<? extends EIMImageLoaderAdapter> klass) {
            mIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", klass.getName());
            return this;
        }

        public Builder setMistLoadAdapter(Class<? extends EIMMistParseAdapter> klass) {
            mIntent.putExtra("me.ele.im.extra.MIST_LOADER_ADAPTER", klass.getName());
            return this;
        }

        public Builder setAvatorImageLoaderAdapter(Class<? extends EIMAvatorLoaderAdapter> klass) {
            mIntent.putExtra("me.ele.im.extra.AVATOR_IMAGE_LOADER_ADAPTER", klass.getName());
            return this;
        }

        public Builder setBitmapLoaderAdapter(Class<? extends EIMBitmapLoaderAdapter> klass) {
            mIntent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", klass.getName());
            return this;
        }

        public Builder setShortCutClickListener(Class<? extends EIMShortCutClickListener> klass) {
            mIntent.putExtra("me.ele.im.extra.SHORT_CUT_CLICK_LISTENER", klass.getName());
            return this;
        }

        public Builder setMessageAdapter(Class<? extends EIMessageAdapter> klass) {
            mIntent.putExtra("me.ele.im.extra.MESSAGE_ADAPTER", klass.getName());
            return this;
        }

        public Builder setPreSaleToolBarDataLoader(Class<? extends EIMPreSaleToolBarLoader> klass) {
            mIntent.putExtra("me.ele.im.extra.PRESALE_TOOL_BAR_LOADER", klass.getName());
            return this;
        }

        public Builder setSpeechRecognizerDataLoader(Class<? extends EIMSpeechRecognizerLoader> klass) {
            mIntent.putExtra("me.ele.im.extra.SPEECH_RECOGNIZER_LOADER", klass.getName());
            return this;
        }

        public Builder setUserRankDataLoader(Class<? extends EIMUserRankLoader> klass) {
            mIntent.putExtra("me.ele.im.extra.USER_RANK_LOADER", klass.getName());
            return this;
        }

        public Builder setBottomDataLoader(Class<? extends EIMBrandBottomLoader> klass) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_BRAND_BOTTOM_LOADER", klass.getName());
            return this;
        }

        /**
         * The enabled flag and its explanatory text are always written together, so one call fully
         * replaces both values.
         */
        public Builder setMessagingEnable(boolean enable, String info) {
            mIntent.putExtra("me.ele.im.extra.MESSAGING_ENABLE", enable);
            mIntent.putExtra("me.ele.im.extra.MESSAGING_DISABLE_INFO", info);
            return this;
        }

        /**
         * Writes the user id, conversation id and conversation type as three separate extras. The
         * conversation id is the value build() checks, so an empty cid here makes build() throw.
         */
        public Builder setConversation(String imUserId, String cid, int type) {
            mIntent.putExtra("me.ele.im.extra.EIM_USER_ID", imUserId);
            mIntent.putExtra("me.ele.im.extra.CONVERSATION_ID", cid);
            mIntent.putExtra("me.ele.im.extra.CONVERSATION_TYPE", type);
            return this;
        }

        public Builder setIndustryType(String type) {
            mIntent.putExtra("me.ele.im.extra.INDUSTRY_TYPE", type);
            return this;
        }

        public Builder setTrackerCallback(Class<? extends EIMTrackerCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.TRACKER_CALLBACK", klass.getName());
            return this;
        }

        public Builder setClassLoader(Class<? extends EIMClassLoader> klass) {
            mIntent.putExtra("me.ele.im.extra.CLASS_LOADER", klass.getName());
            return this;
        }

        public Builder setNavigationCallback(Class<? extends EIMNavigationCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.NAVIGATION_CALLBACK", klass.getName());
            return this;
        }

        public Builder setAvatarCallback(Class<? extends EIMAvatarCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.AVATAR_CALLBACK", klass.getName());
            return this;
        }

        public Builder setPermissionCallback(Class<? extends EIMPermissionsCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK", klass.getName());
            return this;
        }

        public Builder setAvatarExCallback(Class<? extends EIMAvatarExCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.AVATAR_CALLBACK_EX", klass.getName());
            return this;
        }

        public Builder setGroupKickoutAndDissmisCallback(Class<? extends EIMGroupKickoutCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.GROUP_KICKOUT_CALLBACK", klass.getName());
            return this;
        }

        public Builder setMsgCallback(Class<? extends EIMMsgCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.CUSTOM_MSG_CALLBACK", klass.getName());
            return this;
        }

        public Builder setMessageTransmitCallback(Class<? extends EIMMsgTransmitCallback> klass) {
            mIntent.putExtra("me.ele.im.extra.MSG_FORWARD_CALLBACK", klass.getName());
            return this;
        }

        public Builder setCardMessageCallBack(Class<? extends EIMCardMessage> klass) {
            mIntent.putExtra("me.ele.im.extra.CARD_MESSAGE_CLICK", klass.getName());
            return this;
        }

        public Builder setCardMessageContent(ReminderMessageBean reminderMessageBean) {
            mIntent.putExtra("me.ele.im.extra.CARD_MESSAGE_CONTENT", reminderMessageBean);
            return this;
        }

        public Builder setRefreshCount(int refreshCount) {
            mIntent.putExtra("me.ele.im.extra.REFRESH_COUNT", refreshCount);
            return this;
        }

        /**
         * A null role model leaves the Intent untouched rather than clearing earlier values.
         * Otherwise the four role fields are copied one by one as whatever values the getters
         * return.
         */
        public Builder setRoleInfo(EIMRoleModel roleModel) {
            if (roleModel == null) {
                return this;
            }

            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_SELF_SHOW_NAME", roleModel.getSelfShowName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_OTHER_SHOW_NAME", roleModel.getOtherShowName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_NAME", roleModel.getRoleName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE", roleModel.getRoleType());
            return this;
        }

        /**
         * Stores the string "true" or "false", not a boolean extra, so a reader must use
         * getStringExtra for this key. For example, setShowSelfNickname(false) stores "false", and
         * getBooleanExtra on it would return its default.
         */
        public Builder setShowSelfNickname(boolean enable) {
            mIntent.putExtra("imsdk_can_self_show_name", enable ? "true" : "false");
            return this;
        }

        /**
         * Also stored as a "true" or "false" string rather than a boolean, like
         * setShowSelfNickname.
         */
        public Builder setShowIndicators(boolean enable) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_CAN_SHOW_INDICATORS", enable ? "true" : "false");
            return this;
        }

        /**
         * Stored as a long extra, so a reader must use getLongExtra. getIntExtra on this key would
         * find a type mismatch and return its default.
         */
        public Builder setNoSendNoticeTimeout(long timeout) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_NO_SEND_NOTICE_TIMEOUT", timeout);
            return this;
        }

        public Builder setNoReplayNoticeTimeout(long timeout) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_NO_REPLAY_NOTICE_TIMEOUT", timeout);
            return this;
        }

        public Builder setShardingKey(String key) {
            mIntent.putExtra("me.ele.im.extra.SHARDING_KEY", key);
            return this;
        }

        public Builder setMessageListViewAdapter(Class<? extends EIMMessageListViewAdapter> klass) {
            mIntent.putExtra("me.ele.im.extra.MESSAGE_LISTVIEW_ADAPTER ", klass.getName());
            return this;
        }

        public Builder setShopInfo(ShopInfoBean shopInfoMessage) {
            mIntent.putExtra("me.ele.im.extra.SHOPINFO_MESSAGE_CONTENT", shopInfoMessage);
            return this;
        }

        public Builder setIMCardOderInfo(IMCardOderInfo oderInfo) {
            mIntent.putExtra("me.ele.im.extra.IMCARDODERINFO_MESSAGE_CONTENT", oderInfo);
            return this;
        }

        public Builder setTemplateTextMessage(TemplateTextBean templateTextBean) {
            mIntent.putExtra("me.ele.im.extra.TEMPLATE_TEXT_MESSAGE_CONTENT", templateTextBean);
            return this;
        }

        public Builder setEIMLeaveInfoPhone(Class<? extends EIMLeaveInfoPhone> klass) {
            mIntent.putExtra("me.ele.im.extra.LEAVE_INFO_PHONE", klass.getName());
            return this;
        }


        public Builder setExtraParams(String extraParams) {
            mIntent.putExtra("url-params", extraParams);
            return this;
        }

        /**
         * Nothing is written to the Intent here. startActivity later picks this Bundle to choose
         * between the two Context.startActivity overloads.
         */
        public Builder setOptions(Bundle options) {
            this.options = options;
            return this;
        }

        /**
         * Copies the collected list fields into the Intent, then validates, then wraps the
         * Builder. The menu and panel lists are added whenever they are non-null, even if empty.
         * The long-click list is added only when it holds at least one item.
         */
        public BrandIMLaunchIntent build() {
            if (mMenuItems != null) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.MENU_ITEMS", mMenuItems);
            }

            if (mLongClickMenus != null && mLongClickMenus.size() > 0) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.LONG_CLICK_MENU_ITEMS", mLongClickMenus);
            }

            if (mExtraPanelItems != null) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.PANEL_ITEMS", mExtraPanelItems);
            }


            // TextUtils.isEmpty treats a missing extra (null) and "" alike. For example,
            // setConversation("u1", "", 1) and never calling setConversation both reach this
            // branch. The error is logged before the exception propagates.
            if (TextUtils.isEmpty(mIntent.getStringExtra("me.ele.im.extra.CONVERSATION_ID"))) {
                LogMsg.buildMsg("conversation Id can not be NULL!!!").e().submit();
                throw new RuntimeException("conversation Id can not be NULL!!!");
            }

            return new BrandIMLaunchIntent(this);
        }

    }
}

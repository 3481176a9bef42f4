/*
 * Collects chat-screen launch settings into an Intent as string-keyed extras and starts the AI
 * chat activity with them. A caller gets a Builder from builder(), chains setters that each write
 * an extra at once, and finishes with build(). Callback, adapter and loader types are stored as
 * class-name strings, not instances. build() attaches the accumulated menu, long-click and panel
 * lists and throws when no conversation id is present. The built object points the intent at
 * AIIMActivity or a given receiver class and starts it, passing the builder's options bundle when
 * one was set, while a static listener lets updateCustomData forward a fresh custom bundle.
 */
package me.ele.im.limoo.ai;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.ai.EIMAIOperateLoader;
import me.ele.im.base.ai.EIMAiMenuClick;
import me.ele.im.base.ai.EIMAiToastShow;
import me.ele.im.base.ai.EIMFirstEnterAdapter;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.material.EIMCommonLoader;
import me.ele.im.base.material.EIMCouponsToolBarLoader;
import me.ele.im.base.material.EIMGroupActivityToolBarLoader;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.material.EIMMembershipToolBarLoader;
import me.ele.im.base.material.EIMPreSaleToolBarLoader;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.mist.EIMMistParseAdapter;
import me.ele.im.base.phrase.EIMOperatePhraseCallback;
import me.ele.im.base.rank.EIMUserRankLoader;
import me.ele.im.base.recognizer.EIMSpeechRecognizerLoader;
import me.ele.im.limoo.PhoneMenuManager;
import me.ele.im.limoo.activity.LIMMenuCallback;
import me.ele.im.limoo.member.EIMAvatorLoaderAdapter;
import me.ele.im.limoo.messagereply.EIMMessageReplyListener;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMAnnouncementCallback;
import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.EIMAvatarExCallback;
import me.ele.im.uikit.EIMBannerView;
import me.ele.im.uikit.EIMBitmapLoaderAdapter;
import me.ele.im.uikit.EIMCardMessage;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMGroupKickoutCallback;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMLeaveInfoPhone;
import me.ele.im.uikit.EIMMenuCallback;
import me.ele.im.uikit.EIMMessageListViewAdapter;
import me.ele.im.uikit.EIMNavigationCallback;
import me.ele.im.uikit.EIMPanelCallback;
import me.ele.im.uikit.EIMPermissionsCallback;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.EIMRailView;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.callback.EIMMsgTransmitCallback;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.ReminderMessageBean;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.message.model.TemplateTextBean;
import me.ele.im.uikit.message.window.LongClickMenuItem;
import me.ele.im.uikit.message.window.LongClickMenuItemCallBack;
import me.ele.im.uikit.shortcut.EIMShortCutClickListener;

/**
 * AI版本的入口意图
 */
public class AIIMLaunchIntent {


    /**
     * Key under which setMsgReplyListener stores the listener's class name; public so the
     * receiving side can read the same key.
     */
    public static final String MESSAGE_REPLY_STATUS = "me.ele,im.msg.extra.reply.status";

    /**
     * Public rail keys, written by setRailViewImpl and setRailCustomData, so readers and writers
     * share one spelling.
     */
    public static final String EXTRA_RAIL_VIEW_IMPL = "me.ele.im.extra.RAIL_VIEW_IMPL";
    public static final String EXTRA_RAIL_DATA = "me.ele,im.extra.RAIL_DATA";
    /**
     * 调用动作面板的类型
     */
    public enum MenuType {
        CALL_USER,
        CALL_KNIGHT,
        CALL_NAPOS,
        CALL_EBAI,
        CALL_SERVICE,
        OTHER;
    }


    /**
     * Scalar settings go straight into mIntent as each setter runs, while the three list-valued
     * settings are kept in fields and attached only when build() runs.
     */
    public static class Builder {
        /**
         * Every setter writes into this one Intent; when the caller supplied one, its existing
         * action, flags and extras carry over and may be overwritten by setters using the same
         * key.
         */
        private final Intent mIntent;
        /**
         * Shared by all addMenuItem overloads, addKeyBoadMenuItem and addPhoneMenuItem, in call
         * order; it is created on the first addition, so non-null here always means at least one
         * item.
         */
        private ArrayList<Bundle> mMenuItems;

        /**
         * Holds only items whose icon name, title and command were all non-empty.
         */
        private ArrayList<LongClickMenuItem> mLongClickMenus;
        private ArrayList<Bundle> mExtraPanelItems;
        /**
         * Never written into the intent; it is handed to Context.startActivity as the second
         * argument when launching.
         */
        private Bundle options;

        /**
         * Reached only through the static builder() methods; a null intent is replaced by a new
         * empty Intent so setters never see null.
         */
        private Builder(final Intent intent) {
            mIntent = (intent != null) ? intent : new Intent();
        }

        public Builder setImVersion(int imVersion) {
            mIntent.putExtra("me.ele.im.extra.IM_VERSION", 2);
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

        public Builder setTitle(String title) {
            mIntent.putExtra("me.ele.im.extra.TITLE", title);
            return this;
        }


        public Builder setShowAtRole(String androidPattern) {
            mIntent.putExtra("me.ele.im.extra.SHOW_AT_ROLE", androidPattern);
            return this;
        }

        public Builder setShowRoleInNickName(boolean show) {
            mIntent.putExtra("me.ele.im.extra.SHOW_ROLE_IN_NICKNAME", show);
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

        public Builder setChatType(String chatType) {
            mIntent.putExtra("me.ele.im.extra.CHAT_TYPE", chatType);
            return this;
        }

        public Builder setLocateMsg(EIMMessage msg) {
            mIntent.putExtra("me.ele.im.extra.key_locate_msg", msg);
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            mIntent.putExtra("me.ele.im.extra.SUB_TITLE", subTitle);
            return this;
        }

        /**
         * Wraps the bitmap in a Bundle under the same ICON key the menu items use, whereas
         * setOverflowIcon stores its bitmap directly, so readers of the two extras must unwrap
         * them differently.
         */
        public Builder setCloseButton(Bitmap closeButton) {
            Bundle info = new Bundle();
            info.putParcelable("me.ele.im.action.ICON", closeButton);
            mIntent.putExtra("me.ele.im.extra.CLOSE_BUTTON", info);
            return this;
        }

        public Builder setOverflowIcon(Bitmap icon) {
            mIntent.putExtra("me.ele.im.extra.OVERFLOW_ICON", icon);
            return this;
        }

        /**
         * Delegates to the full overload with an empty action and type OTHER; msg ends up under
         * the TIPS key, not the TITLE key, which receives tips.
         */
        public Builder addMenuItem(int titleRes, Bitmap icon, String tips, boolean overflow, String msg) {
            return addMenuItem(titleRes, "", icon, tips, overflow, MenuType.OTHER, msg);
        }

        /**
         * Same as the overload above but with an empty TIPS value.
         */
        public Builder addMenuItem(int titleRes, Bitmap icon, String tips, boolean overflow) {
            return addMenuItem(titleRes, "", icon, tips, overflow, MenuType.OTHER, "");
        }



        public Builder setTitleBarImageURl(String url){
            mIntent.putExtra("me.ele.im.extra.bar.image.url", url);
            return this;
        }


        /**
         * Action-based entry: with no title resource the ID is set to -1, and the action string is
         * what identifies the item.
         */
        public Builder addMenuItem(String action, Bitmap icon, String tips, boolean overflow) {
            return addMenuItem(-1, action, icon, tips, overflow, MenuType.OTHER, "");
        }

        /**
         * Builds its bundle directly instead of delegating: ID is always -1, OVERFLOW always true,
         * TIPS always empty, and msg goes under a keyboard-operate key that no other menu variant
         * writes.
         */
        public Builder addKeyBoadMenuItem(String action, Bitmap icon, String tips, String msg) {
            if (mMenuItems == null) {
                mMenuItems = new ArrayList<>();
            }
            Bundle info = new Bundle();
            info.putInt("me.ele.im.action.ID", -1);
            info.putString("me.ele.im.action.ACTION", action);
            info.putParcelable("me.ele.im.action.ICON", icon);
            info.putString("me.ele.im.action.TITLE", tips);
            info.putBoolean("me.ele.im.action.OVERFLOW", true);
            info.putSerializable("me.ele.im.action.TYPE", MenuType.OTHER);
            info.putString("me.ele.im.action.TIPS", "");
            info.putString("me.ele.im.action.keyboard.oprate", msg);
            mMenuItems.add(info);
            return this;
        }

        /**
         * Writes no ACTION key and forces OVERFLOW to false; it also passes tips to the
         * PhoneMenuManager singleton at call time, before build(), so that shared state is updated
         * even if build() later throws.
         */
        public Builder addPhoneMenuItem(int titleRes, Bitmap icon, String tips) {
            if (mMenuItems == null) {
                mMenuItems = new ArrayList<>();
            }

            Bundle info = new Bundle();
            info.putInt("me.ele.im.action.ID", titleRes);
            info.putParcelable("me.ele.im.action.ICON", icon);
            info.putString("me.ele.im.action.TITLE", tips);
            info.putBoolean("me.ele.im.action.OVERFLOW", false);
            info.putSerializable("me.ele.im.action.TYPE", MenuType.OTHER);
            info.putString("me.ele.im.action.TIPS", "");
            mMenuItems.add(info);
            PhoneMenuManager.getInstance().setMenuTitle(tips);
            return this;
        }

        public Builder addMenuItem(int titleRes, Bitmap icon, String tips, boolean overflow, MenuType type) {
            return addMenuItem(titleRes, "", icon, tips, overflow, type, "");
        }

        /**
         * Writes every key, null values included, so readers always find each key present.
         * Example: (R.string.x, "", icon, "Call", false, CALL_USER, "") yields ID=R.string.x,
         * ACTION="", TITLE="Call", OVERFLOW=false, TYPE=CALL_USER, TIPS="".
         */
        public Builder addMenuItem(int titleRes, String action, Bitmap icon, String tips, boolean overflow, MenuType type,
                String msg) {

            if (mMenuItems == null) {
                mMenuItems = new ArrayList<>();
            }

            Bundle info = new Bundle();
            info.putInt("me.ele.im.action.ID", titleRes);
            info.putString("me.ele.im.action.ACTION", action);
            info.putParcelable("me.ele.im.action.ICON", icon);
            info.putString("me.ele.im.action.TITLE", tips);
            info.putBoolean("me.ele.im.action.OVERFLOW", overflow);
            info.putSerializable("me.ele.im.action.TYPE", type);
            info.putString("me.ele.im.action.TIPS", msg);
            mMenuItems.add(info);
            return this;
        }

        /**
         * If any of the three strings is null or empty the call adds nothing and reports nothing;
         * for example ("copy", "Copy", "") is dropped.
         */
        public Builder addLongClickMenuItem(String iconName, String title, String command) {
            if (!(TextUtils.isEmpty(iconName) || TextUtils.isEmpty(title) || TextUtils.isEmpty(command))) {
                if (mLongClickMenus == null) {
                    mLongClickMenus = new ArrayList<>();
                }
                mLongClickMenus.add(new LongClickMenuItem(iconName, title, command));
            }
            return this;
        }

        /**
         * A null class is ignored here, unlike most class setters below, which call getName()
         * directly and so throw NullPointerException on null.
         */
        public Builder setLongClickMenuItemCallback(Class<? extends LongClickMenuItemCallBack> clazz) {
            if (clazz != null) {
                mIntent.putExtra("me.ele.im.extra.LONG_CLICK_MENU_ITEM_CALLBACK", clazz.getName());
            }
            return this;
        }




        /**
         * Panel entries are plain string bundles; the icon is passed as a string, not a Bitmap as
         * in the menu items.
         */
        public Builder addExtraPanelItem(String title, String action, String icon) {
            if (mExtraPanelItems == null) {
                mExtraPanelItems = new ArrayList<>();
            }


            Bundle info = new Bundle();
            info.putString("me.ele.im.extra.panel_TEXT", title);
            info.putString("me.ele.im.extra.panel_ACTION", action);
            info.putString("me.ele.im.extra.panel_ICON", icon);


            mExtraPanelItems.add(info);
            return this;
        }

        public Builder setCustomData(Bundle data) {
            mIntent.putExtra("me.ele.im.extra.CUSTOM_DATA", data);
            return this;
        }

        /**
         * Only the class's name string goes into the intent; this and the similar setters below
         * throw NullPointerException when clazz is null.
         */
        public Builder setBannerViewImpl(Class<? extends EIMBannerView> clazz) {
            mIntent.putExtra("me.ele.im.extra.BANNER_VIEW_IMPL", clazz.getName());
            return this;
        }



        public Builder setPopUpCallBack(Class<? extends EIMPopUpCallBack> clazz){
            mIntent.putExtra("me.ele.im.extra.SHOW_POP", clazz.getName());
            return this;
        }
        public Builder setRailViewImpl(Class<? extends EIMRailView> clazz) {
            mIntent.putExtra(EXTRA_RAIL_VIEW_IMPL, clazz.getName());
            return this;
        }
        /**
         * Stored under the public EXTRA_RAIL_DATA key, beside the rail view class set above.
         */
        public Builder setRailCustomData(Bundle data) {
            mIntent.putExtra(EXTRA_RAIL_DATA, data);
            return this;
        }


        public Builder setMsgReplyListener(Class<? extends EIMMessageReplyListener> listener){
            mIntent.putExtra(MESSAGE_REPLY_STATUS, listener.getName());
            return this;

        }

        public Builder setImageLoaderAdapter(Class<? extends EIMImageLoaderAdapter> imageLoaderAdapter) {
            mIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", imageLoaderAdapter.getName());
            return this;
        }


        public Builder setMistLoadAdapter(Class<? extends EIMMistParseAdapter> mistLoaderAdapter){
            mIntent.putExtra("me.ele.im.extra.MIST_LOADER_ADAPTER", mistLoaderAdapter.getName());
            return this;
        }

        public Builder setAvatorImageLoaderAdapter(Class<? extends EIMAvatorLoaderAdapter> avatorImageLoaderAdapter){
            mIntent.putExtra("me.ele.im.extra.AVATOR_IMAGE_LOADER_ADAPTER", avatorImageLoaderAdapter.getName());
            return this;
        }

        public Builder setBitmapLoaderAdapter(Class<? extends EIMBitmapLoaderAdapter> imageLoaderAdapter) {
            mIntent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", imageLoaderAdapter.getName());
            return this;
        }

        public Builder setShortCutClickListener(Class<? extends EIMShortCutClickListener> shortCutClickListener) {
            mIntent.putExtra("me.ele.im.extra.SHORT_CUT_CLICK_LISTENER", shortCutClickListener.getName());
            return this;
        }

        public Builder setMessageAdapter(Class<? extends EIMessageAdapter> messageAdapter) {
            mIntent.putExtra("me.ele.im.extra.MESSAGE_ADAPTER", messageAdapter.getName());
            return this;
        }


        public Builder setFixedPhrases(ArrayList<String> phases) {
            mIntent.putStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES", phases);
            return this;
        }

        /**
         * The extension box, fixed phrases and toolbar setters all accept any EIMMaterialLoader
         * subclass, so only the extra key decides which slot a loader fills.
         */
        public Builder setExtensionBoxLoader(Class<? extends EIMMaterialLoader> extensionLoaderj) {
            mIntent.putExtra("me.ele.im.extra.EXTENSION_BOX_LOADER", extensionLoaderj.getName());
            return this;
        }

        public Builder setFixedPhrasesLoader(Class<? extends EIMMaterialLoader> fixedPhrasesLoader) {
            mIntent.putExtra("me.ele.im.extra.FIXED_PHRASES_LOADER", fixedPhrasesLoader.getName());
            return this;
        }


        public Builder setFirstEnterLoader(Class<? extends EIMFirstEnterAdapter> firstLoader){
            mIntent.putExtra("me.ele.im.extra.FIRST_ENTER_ADAPTER", firstLoader.getName());
            return this;
        }

        public Builder setAiMenuClick(Class<? extends EIMAiMenuClick> aiMenuClick){
            mIntent.putExtra("me.ele.im.extra.AI_MENU_CLICK", aiMenuClick.getName());
            return this;
        }

        public Builder setAiToastShow(Class<? extends EIMAiToastShow> aiToastShow){
            mIntent.putExtra("me.ele.im.extra.AI_TOAST_SHOW", aiToastShow.getName());
            return this;
        }


        public Builder setToolBarDataLoader(Class<? extends EIMMaterialLoader> extraToolBarDataLoader) {
            mIntent.putExtra("me.ele.im.extra.TOOL_BAR_LOADER", extraToolBarDataLoader.getName());
            return this;
        }

        public Builder setPreSaleToolBarDataLoader(Class<? extends EIMPreSaleToolBarLoader> extraPreSaleToolBarLoader) {
            mIntent.putExtra("me.ele.im.extra.PRESALE_TOOL_BAR_LOADER", extraPreSaleToolBarLoader.getName());
            return this;
        }


        public Builder setCouponsToolBarDataLoader(Class<? extends EIMCouponsToolBarLoader> extraCouponsToolBarDataLoader) {
            mIntent.putExtra("me.ele.im.extra.COUPONS_TOOL_BAR_LOADER", extraCouponsToolBarDataLoader.getName());
            return this;
        }

        public Builder setGroupActivityToolBarDataLoader(
            Class<? extends EIMGroupActivityToolBarLoader> extraGroupActivityToolBarLoader) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_GROUP_ACTIVITY_TOOL_BAR_LOADER", extraGroupActivityToolBarLoader.getName());
            return this;
        }

        public Builder setMembershipToolBarDataLoader(Class<? extends EIMMembershipToolBarLoader> extraMembershipToolBarDataLoader) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_MEMBERSHIP_TOOL_BAR_LOADER", extraMembershipToolBarDataLoader.getName());
            return this;
        }

        public Builder setCommonLoader(Class<? extends EIMCommonLoader> extraGroupActivityToolBarLoader) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_COMMON_LOADER", extraGroupActivityToolBarLoader.getName());
            return this;
        }

        public Builder setSpeechRecognizerDataLoader(
            Class<? extends EIMSpeechRecognizerLoader> speechRecognizerDataLoader) {
            mIntent.putExtra("me.ele.im.extra.SPEECH_RECOGNIZER_LOADER", speechRecognizerDataLoader.getName());
            return this;
        }

        public Builder setAIOperateLoader(Class<? extends EIMAIOperateLoader> aiOperateLoader) {
            mIntent.putExtra("me.ele.im.extra.AI_OPERATE_LOADER", aiOperateLoader.getName());
            return this;
        }

        public Builder setUserRankDataLoader(
            Class<? extends EIMUserRankLoader> userRankDataLoader) {
            mIntent.putExtra("me.ele.im.extra.USER_RANK_LOADER", userRankDataLoader.getName());
            return this;
        }

        /**
         * Stored as an int extra; a reader must use the int getter with the same key.
         */
        public Builder setCustomPhrasesCount(int count) {
            mIntent.putExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT", count);
            return this;
        }

        public Builder setShowPhrasePanel(boolean show){
            mIntent.putExtra("me.ele.im.extra.SHOW_PHRASE_PANEL", show);
            return this;
        }


        public Builder setShowPhraseIcon(boolean showPhraseIcon){
            mIntent.putExtra("me.ele.im.extra.SHOW_PHRASE_ICON", showPhraseIcon);
            return this;
        }


        public Builder setShowShortCut(boolean showShortCut) {
            mIntent.putExtra("me.ele.im.extra.SHOW_SHORT_CUT_BAR", showShortCut);
            return this;
        }


        public Builder setShowAtPanel(boolean showAtPanel) {
            mIntent.putExtra("me.ele.im.extra.SHOW_AT_PANEL", showAtPanel);
            return this;
        }

        public Builder setInputHint(String inputHint) {
            mIntent.putExtra("me.ele.im.extra.INPUT_HINT_TEXT", inputHint);
            return this;
        }


        public Builder setForceShowTitle(boolean fshow) {
            mIntent.putExtra("me.ele.im.extra.be.force.show.TITLE", fshow);
            return this;
        }


        public Builder setForbiddenInvalid(boolean forbidden) {
            mIntent.putExtra("me.ele.im.extra.be.Forbidden.Invalid", forbidden);
            return this;
        }

        /**
         * 表示会话可使用状态
         *
         * @param enableMessaging 是否可发出消息
         * @param disableMessagingInfo 不可以发消息表示内容
         * @return builder
         */
        public Builder setMessagingEnable(boolean enableMessaging, String disableMessagingInfo) {
            mIntent.putExtra("me.ele.im.extra.MESSAGING_ENABLE", enableMessaging);
            mIntent.putExtra("me.ele.im.extra.MESSAGING_DISABLE_INFO", disableMessagingInfo);
            return this;
        }

        /**
         * The conversation id written here is the value build() checks; passing null or an empty
         * string makes build() throw just as if this were never called.
         */
        public Builder setConversation(String userId, String conversationId, int conversationType) {
            mIntent.putExtra("me.ele.im.extra.EIM_USER_ID", userId);
            mIntent.putExtra("me.ele.im.extra.CONVERSATION_ID", conversationId);
            mIntent.putExtra("me.ele.im.extra.CONVERSATION_TYPE", conversationType);
            return this;
        }

        public Builder setIndustryType(String industryType) {
            mIntent.putExtra("me.ele.im.extra.INDUSTRY_TYPE", industryType);
            return this;
        }

        /**
         * Still writes the tracker extra despite the deprecation marker.
         */
        @Deprecated
        public Builder setTrackerCallback(Class<? extends EIMTrackerCallback> clazz) {
            mIntent.putExtra("me.ele.im.extra.TRACKER_CALLBACK", clazz.getName());
            return this;
        }

        public Builder setClassLoader(Class<? extends EIMClassLoader> clazz){
            mIntent.putExtra("me.ele.im.extra.CLASS_LOADER", clazz.getName());
            return this;
        }


        public Builder setMenuCallback(Class<? extends EIMMenuCallback> clazz) {
            mIntent.putExtra("me.ele.im.extra.MENU_CALLBACK", clazz.getName());
            return this;
        }


        public Builder setLoadPhraseCallback(Class<? extends EIMOperatePhraseCallback> clazz){
            mIntent.putExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK", clazz.getName());
            return this;
        }

        public Builder setLMenuCallback(Class<? extends LIMMenuCallback> clazz){
            mIntent.putExtra("me.ele.im.extra.LMENU_CALLBACK", clazz.getName());
            return this;
        }


        public Builder setPanelCallback(Class<? extends EIMPanelCallback> clazz){
            mIntent.putExtra("me.ele.im.extra.PANEL_CALLBACK", clazz.getName());
            return this;
        }


        public Builder setNavigationCallback(Class<? extends EIMNavigationCallback> clazz){
            mIntent.putExtra("me.ele.im.extra.NAVIGATION_CALLBACK", clazz.getName());
            return this;
        }

        public Builder setAvatarCallback(Class<? extends EIMAvatarCallback> clazz) {
            mIntent.putExtra("me.ele.im.extra.AVATAR_CALLBACK", clazz.getName());
            return this;
        }


        public Builder setPermissionCallback(Class<? extends EIMPermissionsCallback> clazz){
            mIntent.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK", clazz.getName());
            return this;
        }

        public Builder setAvatarExCallback(Class<? extends EIMAvatarExCallback> clazz) {
            mIntent.putExtra("me.ele.im.extra.AVATAR_CALLBACK_EX", clazz.getName());
            return this;
        }

        /**
         * 群被解散或者被踢出群聊时，调用的回调类
         *
         * @param clazz callback的开发方类实现
         * @return
         */
        public Builder setGroupKickoutAndDissmisCallback(Class<? extends EIMGroupKickoutCallback> clazz) {
            mIntent.putExtra("me.ele.im.extra.GROUP_KICKOUT_CALLBACK", clazz.getName());
            return this;
        }

        public Builder setAnnouncementCallback(Class<? extends EIMAnnouncementCallback> clazz){
            mIntent.putExtra("me.ele.im.extra.ANNOUNCEMNET_CALLBACK_EX", clazz.getName());
            return this;
        }



        public Builder setMsgCallback(Class<? extends EIMMsgCallback> clazz){
            mIntent.putExtra("me.ele.im.extra.CUSTOM_MSG_CALLBACK", clazz.getName());
            return this;
        }

        public Builder setMessageTransmitCallback(Class<? extends EIMMsgTransmitCallback> clazz ){
            mIntent.putExtra("me.ele.im.extra.MSG_FORWARD_CALLBACK", clazz.getName());
            return this;
        }


        public Builder setCardMessageCallBack(Class<? extends EIMCardMessage> clazz) {
            mIntent.putExtra("me.ele.im.extra.CARD_MESSAGE_CLICK", clazz.getName());
            return this;
        }

        public Builder setCardMessageContent(ReminderMessageBean bean) {
            mIntent.putExtra("me.ele.im.extra.CARD_MESSAGE_CONTENT", bean);
            return this;
        }

        /**
         * 设置刷新次数
         *
         * @param refreshCount 刷新次数
         * @return
         */
        public Builder setRefreshCount(int refreshCount) {
            // Stored as an int extra under the refresh count key.
            mIntent.putExtra("me.ele.im.extra.REFRESH_COUNT", refreshCount);
            return this;
        }

        /**
         * 写入角色的展示名称、角色名与角色类型，roleModel 为空时不做处理
         *
         * @return
         */
        public Builder setRoleInfo(EIMRoleModel roleModel) {
            // A null model leaves any role extras from an earlier call in place; otherwise all
            // four values are written, replacing earlier ones.
            if (roleModel == null) {
                return this;
            }
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_SELF_SHOW_NAME", roleModel.getSelfShowName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_OTHER_SHOW_NAME", roleModel.getOtherShowName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_NAME", roleModel.getRoleName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE", roleModel.getRoleType());
            return this;
        }

        public Builder setShowSelfNickname(boolean showSelfNickname) {
            // Stored as the strings "true" or "false" rather than a boolean, so readers must use
            // getStringExtra; this key also lacks the shared key prefix.
            mIntent.putExtra("imsdk_can_self_show_name", showSelfNickname ? "true" : "false");
            return this;
        }

        public Builder setShowIndicators(boolean show) {
            // Also stored as a "true" or "false" string, not a boolean extra.
            mIntent.putExtra("me.ele.im.extra.EXTRA_CAN_SHOW_INDICATORS", show ? "true" : "false");
            return this;
        }

        public Builder setNoSendNoticeTimeout(long duration) {
            // Stored as a long extra; reading it as an int would not find the value.
            mIntent.putExtra("me.ele.im.extra.EXTRA_NO_SEND_NOTICE_TIMEOUT", duration);
            return this;
        }

        public Builder setNoReplayNoticeTimeout(long duration) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_NO_REPLAY_NOTICE_TIMEOUT", duration);
            return this;
        }


        public Builder setShardingKey(String shardingKey){
            mIntent.putExtra("me.ele.im.extra.SHARDING_KEY", shardingKey);
            return this;
        }

        public Builder setMessageListViewAdapter(Class<? extends EIMMessageListViewAdapter> clazz){
            mIntent.putExtra("me.ele.im.extra.MESSAGE_LISTVIEW_ADAPTER ", clazz.getName());
            return this;
        }


        public Builder setShopInfo(ShopInfoBean shopInfoBean){
            mIntent.putExtra("me.ele.im.extra.SHOPINFO_MESSAGE_CONTENT", shopInfoBean);
            return this;
        }

        public Builder setIMCardOderInfo(IMCardOderInfo cardOderInfo){
            mIntent.putExtra("me.ele.im.extra.IMCARDODERINFO_MESSAGE_CONTENT", cardOderInfo);

            return  this;
        }

        public Builder setTemplateTextMessage(TemplateTextBean templateTextBean){
            mIntent.putExtra("me.ele.im.extra.TEMPLATE_TEXT_MESSAGE_CONTENT", templateTextBean);
            return this;
        }

        public Builder setEIMLeaveInfoPhone(Class<? extends EIMLeaveInfoPhone> clazz){
            mIntent.putExtra("me.ele.im.extra.LEAVE_INFO_PHONE", clazz.getName());
            return this;
        }


        public Builder setExtraParams(String message) {
            // Raw string under the bare "url-params" key, without the shared prefix.
            mIntent.putExtra("url-params", message);
            return this;
        }

        /**
         * @param options 附带的参数
         * @return
         */
        public Builder setOptions(Bundle options) {
            // Kept on the builder only; startActivity reads it through mBuilder when launching.
            this.options = options;
            return this;
        }

        /**
         * Lists are attached before the conversation id is checked, so a build() that throws has
         * still modified the intent. Each call wraps the same builder and intent, so repeated
         * builds share one Intent.
         */
        public AIIMLaunchIntent build() {

            if (mMenuItems != null) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.MENU_ITEMS", mMenuItems);
            }

            // The long-click list is attached only when non-empty, since addLongClickMenuItem can
            // create nothing; the other two lists are non-empty whenever they exist.
            if (mLongClickMenus != null && mLongClickMenus.size() > 0) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.LONG_CLICK_MENU_ITEMS", mLongClickMenus);
            }


            if (mExtraPanelItems != null){
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.PANEL_ITEMS", mExtraPanelItems);
            }

            // TextUtils.isEmpty is true for both a missing id and an empty string; the error is
            // logged before the exception so it is recorded even if the caller catches the
            // exception.
            if (TextUtils.isEmpty(mIntent.getStringExtra("me.ele.im.extra.CONVERSATION_ID"))) {
                LogMsg.buildMsg("conversation Id can not be NULL!!!").e().submit();
                throw new RuntimeException("conversation Id can not be NULL!!!");
            }
            return new AIIMLaunchIntent(this);
        }
    }

    /**
     * Gives access to the builder's intent and options; both intent() methods return that same
     * Intent object, not a copy.
     */
    private Builder mBuilder;

    /**
     * Static, so one listener serves every instance in the process; it is set through
     * setUpdateCustonBundleListener and read by updateCustomData.
     */
    private static BaseIMActivity.IUpdateCustonBundleListener mUpdateCustonBundleListener;

    private AIIMLaunchIntent(final Builder builder) {
        mBuilder = builder;
    }

    /**
     * Requires a non-null context, because intent(context) builds a ComponentName from it before
     * startActivity checks for null.
     */
    public void launch(final Context context) {
        startActivity(context, intent(context));
    }

    public void startActivity(final Context context, final Intent intent) {
        // Silently does nothing when either argument is null; with options present they are passed
        // as the activity options bundle.
        if (context != null && intent != null) {
            if (mBuilder.options != null) {
                context.startActivity(intent, mBuilder.options);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Targets the given receiver class instead of AIIMActivity; the new-task flag is needed when
     * starting an activity from a non-Activity context, and because the intent is shared the flag
     * stays set for later calls.
     */
    public Intent intent(final Context context, final Class<?> receiver) {
        final Intent ret = mBuilder.mIntent;
        if (!(context instanceof Activity)) {
            ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ret.setComponent(new ComponentName(context, receiver));
        return ret;
    }

    public Intent intent(final Context context) {
        final Intent ret = mBuilder.mIntent;
        if (!(context instanceof Activity)) {
            ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Default target; a later call to the receiver variant replaces this component on the same
        // shared Intent.
        ret.setComponent(new ComponentName(context, AIIMActivity.class));
        return ret;
    }

    /**
     * Replaces any previously registered listener; passing null disables updateCustomData.
     */
    protected static void setUpdateCustonBundleListener(
            BaseIMActivity.IUpdateCustonBundleListener listener) {
        mUpdateCustonBundleListener = listener;
    }

    /**
     * Returns true only after forwarding a non-null bundle to a registered listener, and false
     * when the bundle is null or no listener is set; synchronized on the class, so concurrent
     * updates reach the listener one at a time.
     */
    public static synchronized boolean updateCustomData(Bundle customData) {
        if (customData != null && mUpdateCustonBundleListener != null) {
            mUpdateCustonBundleListener.onUpdateIntent(customData);
            return true;
        }
        return false;
    }

    public static Builder builder() {
        // Same as builder(intent) with null, so a fresh empty Intent is used.
        return builder(null);
    }

    /**
     * Entry point for callers that already hold an Intent; its existing contents become the
     * starting point for the builder's extras.
     */
    public static Builder builder(final Intent intent) {
        return new Builder(intent);
    }

}
